/*
 * Serves the list-function endpoints under /devUiListFun, and every route requires role dev:list.
 * The page routes let the list or form service prepare the request and then return a shared
 * template. The data routes delegate to DevUiListFunService and wrap results with renderResult, a
 * localized message and, on writes, an Operating tag. remoteExist alone replies with bare text.
 */
package com.alsavan.module.dev.ui.list.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiListFun;
import com.alsavan.module.dev.ui.list.service.DevUiListFunService;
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
 * 列表功能 Controller
 */

@Controller
@RequestMapping("/devUiListFun")
public class DevUiListFunController extends BaseController<DevUiListFun> {

    /**
     * Handles record reads and writes and button setup for every data route here.
     */
    @Autowired
    private DevUiListFunService devUiListFunService;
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
        // Passes the request and this controller to readyDataSetRequest, then returns the fixed
        // list template name.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }


    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toForm")
    public String toForm(Integer id,HttpServletRequest request) {
        // Same pattern with the form service and the form template.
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
        // The service does the insert work, and the reply has only the flag and the message.
        devUiListFunService.addAllBtn(listId);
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
        // The filter map holds every request parameter unchanged.
        List<Map<String,Object>> listDevUiListFun = devUiListFunService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),listDevUiListFun);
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
        // Rows and count share one service method. This call passes (true,false) and returns rows
        // only, and findPageTotal passes (false,true) and returns the total only.
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListFunService.findPageList(map,true,false);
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
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListFunService.findPageList(map,false,true);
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
        DevUiListFun devUiListFun = new DevUiListFun();
        // A comma in id selects the multi-record path. "4" parses to 4 for one lookup, while "4,9"
        // goes unparsed to getByIds. id must be non-null and, without a comma, numeric, or
        // parseInt throws.
        if(id.indexOf(",")==-1){
            devUiListFun.setId(Integer.parseInt(id));
            DevUiListFun devUiListFunResult =  devUiListFunService.getById(devUiListFun);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListFunResult);
        }else{
            // Status 0 on the probe object is the filter the multi-record lookup receives.
            devUiListFun.setStatus(0);
            List<DevUiListFun> devUiListFunResult =  devUiListFunService.getByIds(id,devUiListFun);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListFunResult);
        }
    }


    /**
     * 保存DevUiListFun
     * @param devUiListFun
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DevUiListFun devUiListFun){
        // A null id means insert with the Add tag; otherwise it means update by id with the Update
        // tag. The submitted object is echoed back.
        if (devUiListFun.getId()==null){
            devUiListFunService.insert(devUiListFun);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"),devUiListFun,Operating.Add);
        }else{
            devUiListFunService.updateById(devUiListFun);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"),devUiListFun,Operating.Update);
        }
    }

    /**
     * 切换状态
     * */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevUiListFun devUiListFun){
        // The reply has no data, only the message and the Update tag.
        devUiListFunService.toggleStatus(devUiListFun);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"),Operating.Update);
    }

    /**
     * 删除DevUiListFun
     * @param devUiListFun
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DevUiListFun devUiListFun){
        // The reply carries null data and the Delete tag.
        devUiListFunService.deleteById(devUiListFun);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"),null,Operating.Delete);
    }


    /**
     * 远程验证数值是否存在
     * @param devUiListFun
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(DevUiListFun devUiListFun,@RequestParam("fidname") String name){
        // The field to check comes from fidname, and the reply is the plain text true or false.
        boolean flag = devUiListFunService.remoteExist(devUiListFun,name);
        if(flag){
            return "true";
        }
        return "false";
    }
}
