/*
 * Spring MVC controller under /devUiFormFun for the function buttons attached to a form. Every
 * handler needs the dev:form role. toList and toForm prepare the request through the list and form
 * services, then return a template view name. The other handlers delegate to DevUiFormFunService
 * and wrap the outcome with renderResult and a localized message from DevI18nTool, except
 * remoteExist, which answers with a bare string.
 */
package com.alsavan.module.dev.ui.form.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiFormFun;
import com.alsavan.module.dev.ui.form.service.DevUiFormFunService;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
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
 * @Description: 表单的功能按钮 控制器
 */
@Controller
@RequestMapping(value = "/devUiFormFun")
public class DevUiFormFunController extends BaseController<DevUiFormFun>{
    /**
     * Performs all reads and writes of button rows for the JSON handlers below.
     */
    @Autowired
    private DevUiFormFunService devUiFormFunService;

    /**
     * Used only by toList to prepare the shared list template.
     */
    @Autowired
    private DevUiListService devUiListService;

    /**
     * Used only by toForm to prepare the shared form template.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 列表页面界面跳转
     * @param request
     * @return
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request){
        // The list service gets both the request and this controller, and decides what to put on
        // the request; the returned string is a view name because this method has no
        // @ResponseBody.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }

    /**
     * 表单页面界面跳转
     * @param request
     * @return
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request){
        // The form service fills the request for the generic form template, as toList does for the
        // list template.
        devUiFormService.readyDataSetRequest(request,this);
        return "generate-templates/form_templates2";
    }

    /**
     * 添加所有按钮
     * @param formId
     * @return
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/addAllBtn")
    @ResponseBody
    public String addAllBtn(Integer formId){
        // formId is passed through unchanged; a missing request parameter arrives as null.
        devUiFormFunService.addAllBtn(formId);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }



    /**
     * 查询集合信息
     * @param map 条件
     * @return json
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        // @RequestParam binds every request parameter into the map as a string, so the service
        // receives raw filter values.
        List<Map<String,Object>> listDevUiFormFun = devUiFormFunService.findList(map);
        return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_findSuccess_tip"),listDevUiFormFun);
    }

    /**
     * 查询分页列表
     * @param map Map集合条件参数
     * @return json  当前页数据
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String,Object> map){
        // The flag pair (true, false) here and (false, true) in findPageTotal splits one paging
        // query into two endpoints: this one returns only the page rows from getList.
        PageInfo<List<Map<String, Object>>> pageInfo = devUiFormFunService.findPageList(map, true, false);
        return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    /**
     * 查询分页总数
     * @param map Map集合条件参数
     * @return json  包换总记录数
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String,Object> map){
        // Same query as findPageList with the flags reversed; only getTotal is returned, so a
        // client calls both endpoints to render one page.
        PageInfo<List<Map<String, Object>>> pageInfo = devUiFormFunService.findPageList(map, false, true);
        return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /**
     * 根据id查询某个行 当前类
     * @param id
     * @return json 某个行对象
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id){
        DevUiFormFun devUiFormFun = new DevUiFormFun();
        // A comma selects batch mode: id "5" loads one row by parsed id 5, while "3,7" goes to
        // getByIds. id must be present, and a non-numeric single value makes parseInt throw
        // NumberFormatException.
        if(id.indexOf(",") == -1){
            devUiFormFun.setId(Integer.parseInt(id));
            DevUiFormFun devUiFormFunResult = devUiFormFunService.getById(devUiFormFun);
            return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiFormFunResult);
        }else{
            // Status 0 is set on the probe object so it travels to getByIds alongside the id list.
            devUiFormFun.setStatus(0);
            List<DevUiFormFun> devUiFormFunResult = devUiFormFunService.getByIds(id,devUiFormFun);
            return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiFormFunResult);
        }
    }

    /**
     * 保存新增或修改某个对象。
     * @param devUiFormFun  对象
     * @return json 新增或修改成功
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DevUiFormFun devUiFormFun){
        // A null id means a new row; the Operating flag tells renderResult whether this was an add
        // or an update.
        if(devUiFormFun.getId()== null){
            devUiFormFunService.insert(devUiFormFun);
            return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_addSuccess_tip"),devUiFormFun,Operating.Add);
        }else{
            devUiFormFunService.updateById(devUiFormFun);
            return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_editSuccess_tip"),devUiFormFun,Operating.Update);
        }
    }

    /**
     * 改变状态
     * @param devUiFormFun
     * @return
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevUiFormFun devUiFormFun){
        // The bound entity is passed as-is; the service decides the new status.
        devUiFormFunService.toggleStatus(devUiFormFun);
        return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"),Operating.Update);
    }

    /**
     * 根据id删除某个行 当前类
     * @param devUiFormFun
     * @return json 删除成功提示信息
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DevUiFormFun devUiFormFun){
        // No data is returned on delete, only the message and the Delete flag.
        devUiFormFunService.deleteById(devUiFormFun);
        return renderResult(Global.TRUE,DevI18nTool.getByValues("sys_message_delSuccess_tip"),null,Operating.Delete);
    }

    /**
     * 验证远程校验
     * @param devUiFormFun
     * @param name
     * @return
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevUiFormFun devUiFormFun,@RequestParam("fidname") String name){
        // The answer is the literal text "true" or "false", not a renderResult envelope; the field
        // value is read from the "fidname" parameter.
        boolean flag = devUiFormFunService.remoteExist(devUiFormFun, name);
        if(flag){
            return "true";
        }else{
            return "false";
        }
    }
}
