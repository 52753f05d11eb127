/*
 * Serves the dev:form screens and JSON endpoints for DevUiForm definitions, following the same
 * pattern as DevTypeController. Page handlers let the list or form service prepare the request for
 * shared templates. Most data handlers delegate to DevUiFormService and wrap results with
 * renderResult and a translated message. It adds a default-script fetch, the form-designer page,
 * and findFormByPath, which resolves a request URL to its stored form and clears its structJson
 * and script before returning it.
 */
package com.alsavan.module.dev.ui.form.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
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
 *
 * <p>descript: Ui表单控制器</p>
 *
 */
@Controller
@RequestMapping(value = "/devUiForm")
public class DevUiFormController extends BaseController<DevUiForm> {

    @Autowired
    private DevUiFormService devUiFormService; 	   // Ui表单构造服务层
    @Autowired
    private DevUiListService devUiListService;     // Ui列表构造服务层


    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/toList")
    public String toList(HttpServletRequest request) {
        // DevTypeController.toList returns the same list_templates view; only the controller
        // passed to readyDataSetRequest tells the two apart.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // Returns form_templates2, the same form view that DevTypeController.toForm uses, after
        // the form service prepares the request.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }


    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/getDefaultListScript")
    @ResponseBody
    public String getDefaultListScript() {
        // The script string from getDefaultScript is sent as the data of a success reply.
        String script = devUiFormService.getDefaultScript();
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), script);
    }

    /**
     * 管理员通过控制界面，拖拽组件进行基本Form构造
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/toFormMaking")
    public String toFormMaking(Integer id, HttpServletRequest request) {
        // Returns the form-designer view directly, without preparing any request data, unlike
        // toForm.
        return "modules/dev/ui/form/formmaking/index";
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listDevUiForm = devUiFormService.findList(map);
        return super.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevUiForm);
    }

    @RequestMapping(value = "/findFormByPath")
    @ResponseBody
    public String findFormByPath(String path) {
        // A null or blank path skips the lookup and yields the same no-form failure as a miss.
        if (StringUtils.isNotBlank(path)) {
            // Removes the leading context path and query string so the lookup matches a stored path,
            // e.g. "/app/x/list?a=1" becomes "/x/list" when the context path is "/app".
            path = StringUtils.removeStart(path, Global.ContextPath);
            int index  = path.indexOf("?");
            if (index > -1) {
                path = path.substring(0, index);
            }
            DevUiForm devUiForm = devUiFormService.getByPath(path, true);
            if (devUiForm == null) {
                return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_NoForm_tip"));
            }
            // Blanks structJson and script on the fetched object, so these two fields go out empty
            // in the reply while the other fields are sent as fetched.
            devUiForm.setStructJson("");
            devUiForm.setScript("");
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiForm);
        }
        return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_NoForm_tip"));
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // Page rows and total count come from separate requests: this one passes (true, false) and
        // returns getList, while findPageTotal passes (false, true) and returns getTotal.
        PageInfo<List<Map<String, Object>>> pageInfo = devUiFormService.findPageList(map, true, false);
        return super.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }


    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = devUiFormService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id) {
        DevUiForm devUiForm = new DevUiForm();
        // Unlike DevTypeController.getById, id has no default. A missing id makes indexOf throw
        // NullPointerException, and an empty or non-numeric id makes parseInt throw
        // NumberFormatException.
        if (id.indexOf(",") == -1) { // ID中不包含逗号时按单个ID查询
            devUiForm.setId(Integer.parseInt(id));
            DevUiForm devUiFormResult = devUiFormService.getById(devUiForm);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiFormResult);
        }

        // 多选状态通过传入的Id重新查询一次,在实际开发中可根据需要编写批量查询SQL进行优先查询。
        devUiForm.setStatus(0);
        // A comma-separated id string such as "3,7" goes whole to getByIds with a probe whose
        // status was just set to 0.
        List<DevUiForm> devUiFormResult = devUiFormService.getByIds(id, devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiFormResult);
    }

    /**
     * 保存数据，无ID时新增，否则更新
     */
    @PreAuthorize("hasRole('dev:form') ")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(DevUiForm devUiForm) {
        // A null id inserts and any other id updates; in both cases the bound object is returned
        // as the reply data.
        if (devUiForm.getId() == null) {
            devUiFormService.insert(devUiForm);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), devUiForm, Operating.Add);
        }
        devUiFormService.updateById(devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), devUiForm, Operating.Update);
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevUiForm devUiForm) {
        // The reply's data is Operating.Update, not the updated entity.
        devUiFormService.toggleStatus(devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(DevUiForm devUiForm) {
        // The reply reports success whenever deleteById completes without throwing.
        devUiFormService.deleteById(devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /**
     * 验证字段值是否已存在
     * @param name 目标验证的字段Key
     * @return boolean true表示存在数据，False表示数据不存在
     */
    @PreAuthorize("hasRole('dev:form')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevUiForm devUiForm,  @RequestParam("fidname") String name) {

        // Sends the bare text true or false instead of a renderResult envelope; name is bound from
        // the fidname request parameter.
        boolean flag = devUiFormService.remoteExist(devUiForm, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
