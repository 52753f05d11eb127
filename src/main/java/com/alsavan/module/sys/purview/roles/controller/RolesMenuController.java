/*
 * Serves the role-to-menu assignment screen. One endpoint prepares and renders a tree one-to-many
 * template, two return JSON lookups, and one saves a role's menu list in a batch. The
 * single-record lookup and the batch save both load the form definition registered under formPath
 * and pass it to RolesMenuService, which supplies the field names used for the one side and the
 * many side. Responses are built by the inherited renderResult with a translated success message.
 * Reads need the roles Select authority, and saves need Update or Add.
 */
package com.alsavan.module.sys.purview.roles.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.purview.roles.entity.RolesMenu;
import com.alsavan.module.sys.purview.roles.service.RolesMenuService;
import com.alsavan.module.sys.purview.roles.service.RolesService;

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
 * 角色和对应的菜单
 *
 */
@Controller
@RequestMapping(value = "/purview/rolesMenu")
public class RolesMenuController extends BaseController<RolesMenu> {

    @Autowired
    private RolesMenuService rolesMenuService;

    @Autowired
    private RolesService rolesService;

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    //表单路径
    String formPath = "/purview/rolesMenu/toForm";

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value="/toForm")
    public String toForm(HttpServletRequest request) {
        // The service fills the request with the data the template needs, using this controller as
        // context, so it must run before the view name is returned.
        rolesMenuService.readyDataSetRequest(request,this);
        return "generate-templates/tree_OneToMany_templates";
    }
    /**
     * 获取列表
     */
    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        // Every request parameter is passed through unchanged as the filter map for the query.
        List<Map<String, Object>> listRolesMenu = rolesMenuService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listRolesMenu);
    }
    /**
     * 获取单个
     */
    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findByOne")
    @ResponseBody
    public String findByOne(RolesMenu rolesMenu){
        DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
        // The first element of the returned array is used as the one-side field name and the
        // second as the many-side field name in the query below.
        String[] maping= rolesMenuService.getOneAndManyField(devUiForm);
        List<RolesMenu> rolesMenuResult = rolesMenuService.findByOne(rolesMenu,maping[0],maping[1]);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),rolesMenuResult);
    }


    /**
     * 保存角色和菜单信息
     */
    @PreAuthorize("hasRole('purview:roles:Update') or hasRole('purview:roles:Add') ")
    @RequestMapping(value = "/saveBatch")
    @ResponseBody
    public String saveBatch(@RequestParam("oneVal") Integer oneVal,@RequestParam(value = "manyVal[]",required = false) List<String> manyVal) {
        // manyVal is optional, so it is null when the client sends no manyVal[] entries. It
        // reaches insertBatch as is, together with the role id in oneVal and this form definition.
        DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
        rolesMenuService.insertBatch(oneVal,manyVal,devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }
}
