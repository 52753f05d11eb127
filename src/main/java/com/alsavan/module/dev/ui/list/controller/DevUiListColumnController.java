/*
 * Serves the list-column endpoints under /devUiListColumn, and every route requires role dev:list.
 * The two page routes let the list or form service prepare the request and then return a shared
 * template view. The data routes delegate to DevUiListColumnService. They wrap the outcome with
 * renderResult, a success flag and a localized message from DevI18nTool, and writes also add an
 * Operating tag. remoteExist is the one route that answers with a bare string instead of a
 * renderResult envelope.
 */
package com.alsavan.module.dev.ui.list.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiListColumn;
import com.alsavan.module.dev.ui.list.service.DevUiListColumnService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 列表显示字段 Controller
 */

@Controller
@RequestMapping("/devUiListColumn")
public class DevUiListColumnController extends BaseController<DevUiListColumn> {

    /**
     * Handles the record reads and writes, button setup and script generation for every data route
     * here.
     */
    @Autowired
    private DevUiListColumnService devUiListColumnService;
    /**
     * Used only by toList to prepare the shared list page.
     */
    @Autowired
    private DevUiListService devUiListService;
    /**
     * Used only by toForm to prepare the shared form page.
     */
    @Autowired
    private DevUiFormService devUiFormService;


    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // Passes the request and this controller to readyDataSetRequest before the fixed view name
        // is returned, so the generic template gets what it needs for this entity.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }


    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toForm")
    public String toForm(Integer id,HttpServletRequest request) {
        // Same pattern as toList, but it uses the form service and returns the form template.
        devUiFormService.readyDataSetRequest(request,this);
        return "generate-templates/form_templates2";
    }


    /**
     * 新增默认按钮
     * @param listId
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/addAllBtn")
    @ResponseBody
    public String addAllBtn(Integer listId){
        // The service does all the insert work, and the reply carries only the flag and the
        // message, with no data.
        devUiListColumnService.addAllBtn(listId);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }

    /**
     * 列表数据查询
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        // The filter map holds every request parameter as sent, with no renaming or defaults.
        List<Map<String,Object>> listDevUiListColumn = devUiListColumnService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),listDevUiListColumn);
    }

    /**
     * 列表数据查询(分页)
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String,Object> map){
        // Rows and total come from the same service method. This call passes (true,false) and
        // returns only the page rows, while findPageTotal passes (false,true) and returns only the
        // count.
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListColumnService.findPageList(map,true,false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getList());
    }

    /**
     * 列表数据查询(分页)
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String,Object> map){
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListColumnService.findPageList(map,false,true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getTotal());
    }

    /**
     * 根据主键ID查询一条或多条数据(多条数据不获取删除数据)
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id){
        DevUiListColumn devUiListColumn = new DevUiListColumn();
        // A comma in id selects the multi-record path. For example, "7" parses to 7 for a single
        // lookup, while "3,5" goes unparsed to getByIds. id must be non-null, and without a comma
        // it must parse as an int, or parseInt throws.
        if(id.indexOf(",")==-1){
            devUiListColumn.setId(Integer.parseInt(id));
            DevUiListColumn devUiListColumnResult =  devUiListColumnService.getById(devUiListColumn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListColumnResult);
        }else{
            // Status 0 on the probe object is the filter that the multi-record lookup receives.
            devUiListColumn.setStatus(0);
            List<DevUiListColumn> devUiListColumnResult =  devUiListColumnService.getByIds(id,devUiListColumn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListColumnResult);
        }
    }


    /**
     * 生成脚本
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/generateScript")
    @ResponseBody
    public String generateScript(DevUiListColumn devUiListColumn){
        // generateScript and generateOperateScript share this service call and differ only in the
        // flag, which is false here and true there.
        String script = devUiListColumnService.generateScript(devUiListColumn,false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),script);
    }

    /**
     * 生成脚本
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/generateOperateScript")
    @ResponseBody
    public String generateOperateScript(DevUiListColumn devUiListColumn){
        String script = devUiListColumnService.generateScript(devUiListColumn,true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),script);
    }

    /**
     * 保存DevUiListColumn
     * @param devUiListColumn
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DevUiListColumn devUiListColumn){
        // A null id means a new record, so it is inserted and tagged Add. Otherwise the record is
        // updated by id and tagged Update. Either way the submitted object itself is echoed back.
        if (devUiListColumn.getId()==null){
            devUiListColumnService.insert(devUiListColumn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"),devUiListColumn,Operating.Add);
        }else{
            devUiListColumnService.updateById(devUiListColumn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"),devUiListColumn,Operating.Update);
        }
    }

    /**
     * 切换状态
     * */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevUiListColumn devUiListColumn){
        // The reply has no data argument, only the message and the Update tag.
        devUiListColumnService.toggleStatus(devUiListColumn);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"),Operating.Update);
    }

    /**
     * 删除DevUiListColumn
     * @param devUiListColumn
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DevUiListColumn devUiListColumn){
        devUiListColumnService.deleteById(devUiListColumn);
        // The reply carries null data and the Delete tag.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"),null,Operating.Delete);
    }


    /**
     * 远程验证数值是否存在
     * @param devUiListColumn
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(DevUiListColumn devUiListColumn,@RequestParam("fidname") String name){
        // The field to check comes from the fidname parameter. The reply is the plain text true or
        // false.
        boolean flag = devUiListColumnService.remoteExist(devUiListColumn,name);
        if(flag){
            return "true";
        }
        return "false";
    }
}
