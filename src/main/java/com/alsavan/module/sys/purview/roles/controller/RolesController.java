/*
 * Web endpoints under /purview/roles for listing, reading, saving, toggling, deleting and checking
 * roles, each guarded by a purview:roles role via @PreAuthorize. The list and form pages are
 * prepared by DevUiListService and DevUiFormService and rendered with generic templates. Data
 * calls go to RolesService. save picks insert or update by whether an id was sent. deleteById
 * turns the service's "-2" answer into a refusal, and remoteExist answers with bare text rather
 * than the renderResult JSON used elsewhere.
 */
package com.alsavan.module.sys.purview.roles.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.roles.entity.Roles;
import com.alsavan.module.sys.purview.roles.service.RolesService;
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
 * 角色Controller
 */
@Controller
@RequestMapping(value = "/purview/roles")
public class RolesController extends BaseController<Roles> {

    @Autowired
    private RolesService rolesService;

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select') ")
    @RequestMapping(value="/toList")
    public String toList(HttpServletRequest request) {
        // The list service loads its UI definition into the request for the generic list template.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select') ")
    @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        // Stores the current user's system flag as the string "true" or "false" under var_isSystem
        // so the form template can read it.
        request.setAttribute("var_isSystem", Boolean.toString(alsaVanUser.isSystem()));
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select') ")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        // Unlike AccountRolesController.findList, no isSystem filter is added; the request
        // parameters go to the query as given.
        List<Map<String,Object>> listRoles = rolesService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listRoles);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String,Object> map){
        // Flags true and false return only the page rows, with no total.
        PageInfo<List<Map<String,Object>>> pageInfo = rolesService.findPageList(map,true,false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getList());
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String,Object> map){
        // Flags false and true ask for the total, and only getTotal is sent back, so this endpoint
        // returns a count rather than rows.
        PageInfo<List<Map<String,Object>>> pageInfo = rolesService.findPageList(map,false,true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getTotal());
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id){
        // The id is parsed with Integer.parseInt, so a missing or non-numeric id throws
        // NumberFormatException before the service is called.
        Roles rolesResult = rolesService.getById(Integer.parseInt(id));
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), rolesResult);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Update') or hasRole('purview:roles:Add') ")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(Roles roles){
        // A null id means a new role and is inserted; any other id updates that role. In both
        // cases the same roles object passed to the service is sent back with the matching
        // Operating tag.
        if(roles.getId() == null){
            rolesService.insert(roles);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), roles, Operating.Add);
        }else{
            rolesService.updateById(roles);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), roles, Operating.Update);
        }
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Status')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(Roles roles){
        // The service works out and applies the status change; the reply carries a fixed
        // Operating.Update tag.
        rolesService.toggleStatus(roles);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"),Operating.Update);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Delete') ")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(Roles roles){
        // The service answers "-2" when the role is the AlsaVanAdmin role; that is reported as a
        // failure, and every other result counts as success.
        String result = rolesService.deleteById(roles);
        if(result.equals("-2")){
            // This refusal text is written inline rather than looked up through DevI18nTool,
            // unlike the success message below.
            return renderResult(Global.FALSE, "AlsaVanAdmin角色不能被删除", null, Operating.Delete);
        }
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(Roles roles, @RequestParam(value = "fidname") String name){
        // The role and the field name from the fidname parameter go to RolesService.remoteExist.
        // Its boolean is sent as the plain text true or false, not wrapped by renderResult.
        boolean flag = rolesService.remoteExist(roles,name);
        if(flag){
            return "true";
        }
        return "false";
    }


}
