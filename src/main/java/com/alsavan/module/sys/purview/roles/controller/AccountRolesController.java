/*
 * Web endpoints under /purview/accountRoles that manage links between one account and many roles,
 * using the same generic one-to-many tree template. Queries and writes that target one account
 * pass AccountService.canOperating first. A refusal answers with
 * DataPurviewServiceCustomize.DataPurviewTip. The linking field names come from the form
 * definition at formPath. findList narrows results for non-system users, and updateTag edits links
 * from the role side without an account check.
 */
package com.alsavan.module.sys.purview.roles.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.alsavan.module.sys.purview.roles.entity.AccountRoles;
import com.alsavan.module.sys.purview.roles.service.AccountRolesService;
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
 * 用户-角色 Controller
 */
@Controller
@RequestMapping(value = "/purview/accountRoles")
public class AccountRolesController extends BaseController<AccountRoles> {

    @Autowired
    private AccountService accountService;

    @Autowired
    private RolesService rolesService;

    @Autowired
    private AccountRolesService accountRolesService;

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * Same value as this controller's /toForm mapping path; findByOne and saveBatch load the form
     * definition from it to get the linking fields.
     */
    String formPath = "/purview/accountRoles/toForm";

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/toForm")
    public String toForm(HttpServletRequest request) {
        // The service fills the request with the form data that the tree template renders.
        accountRolesService.readyDataSetRequest(request,this);
        return "generate-templates/tree_OneToMany_templates";
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        // For a user who is not a system user, isSystem is set to "1" in the query map,
        // overwriting any value the client sent under that key; system users' maps are left as
        // sent.
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        if(!alsaVanUser.isSystem())map.put("isSystem","1");
        List<Map<String,Object>> listAccountRoles = accountRolesService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listAccountRoles);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Select')")
    @RequestMapping(value = "/findByOne")
    @ResponseBody
    public String findByOne(AccountRoles accountRoles){
        // A missing account id is rejected with its own message before canOperating is reached, so
        // the permission check always receives an id here.
        if(accountRoles.getAccountId() == null){
            return renderResult(Global.FALSE,"account_id 不能为空");
        }
        if(!accountService.canOperating(accountRoles.getAccountId())){
            return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
        }
        DevUiForm devUiForm = devUiFormService.getByPath(formPath,false);
        // The two field names from the form definition go to findByOne in array order, index 0
        // then index 1.
        String[] maping = accountRolesService.getOneAndManyField(devUiForm);
        List<AccountRoles> list = accountRolesService.findByOne(accountRoles, maping[0], maping[1]);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Update') or hasRole('purview:roles:Add') ")
    @RequestMapping(value = "/updateTag")
    @ResponseBody
    public String updateTag(@RequestParam Map<String,String> map){
        // check_rolesId is required; tag_add_id and tag_del_id may be absent, in which case null
        // is passed on to the service.
        String roles_id = map.get("check_rolesId");
        String tag_add_id = map.get("tag_add_id");
        String tag_del_id = map.get("tag_del_id");
        // isBlank rejects null, empty and whitespace-only ids, returning the missing-parameter
        // message without calling the service.
        if(StringUtils.isBlank(roles_id)){
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        // No canOperating check is made here, because the edit is keyed by role rather than by
        // account.
        accountRolesService.updateTag(roles_id, tag_add_id, tag_del_id);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"));
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Update') or hasRole('purview:roles:Add') ")
    @RequestMapping(value = "/saveBatch")
    @ResponseBody
    public String saveBatch(@RequestParam(value = "oneVal") Integer oneVal, @RequestParam(value = "manyVal[]", required = false) List<String> manyVal){
        if(!accountService.canOperating(oneVal)){
            return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
        }
        DevUiForm devUiForm = devUiFormService.getByPath(formPath,false);
        // The form definition is passed along so the service knows which fields to set on each new
        // link.
        accountRolesService.insertBatch(oneVal, manyVal, devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

    @PreAuthorize("hasRole('purview:roles:Update') or hasRole('purview:roles:Add') ")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(AccountRoles accountRoles){
        // The account on the link being removed must pass the same check as reads and saves before
        // anything is deleted.
        if(!accountService.canOperating(accountRoles.getAccountId())){
            return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
        }
        accountRolesService.deleteById(accountRoles);
        // No data is returned; Operating.Delete tags the response as a delete.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

}
