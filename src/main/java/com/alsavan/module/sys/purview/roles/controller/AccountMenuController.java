/*
 * Web endpoints under /purview/accountMenu that manage links between one account and many menus,
 * rendered with the generic one-to-many tree template. Reads and writes that target a single
 * account first ask AccountService.canOperating. A refusal returns a failure with
 * DataPurviewServiceCustomize.DataPurviewTip and no data. The field names that tie account to menu
 * come from the form definition stored under formPath, so findByOne and saveBatch load it before
 * calling AccountMenuService. Every JSON endpoint answers through renderResult with a localized
 * message.
 */
package com.alsavan.module.sys.purview.roles.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.alsavan.module.sys.purview.roles.entity.AccountMenu;
import com.alsavan.module.sys.purview.roles.service.AccountMenuService;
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
 * 用户-菜单 Controller
 */
@Controller
@RequestMapping(value = "/purview/accountMenu")
public class AccountMenuController extends BaseController<AccountMenu> {

	@Autowired
	private AccountMenuService accountMenuService;

	@Autowired
	private DevUiListService devUiListService;

	@Autowired
	private DevUiFormService devUiFormService;

	/**
	 * Same value as this controller's /toForm mapping path; findByOne and saveBatch use it to load
	 * the form definition that names the linking fields.
	 */
	String formPath = "/purview/accountMenu/toForm";

	@Autowired
	private AccountService accountService;


// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('purview:accountMenu:Select')")
	@RequestMapping(value = "/toForm")
	public String toForm(HttpServletRequest request) {
		// The service puts the form data into the request, and the returned template renders it.
		accountMenuService.readyDataSetRequest(request,this);
		return "generate-templates/tree_OneToMany_templates";
	}

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('purview:accountMenu:Select')")
	@RequestMapping(value = "/findByOne")
	@ResponseBody
	public String findByOne(AccountMenu accountMenu){
		// The account whose links are read is checked first, so a refused caller gets no rows at
		// all.
		if(!accountService.canOperating(accountMenu.getAccountId())){
			return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
		}
		DevUiForm devUiForm = devUiFormService.getByPath(formPath,false);
		// The two field names from the form definition are passed to findByOne in array order,
		// index 0 then index 1.
		String[] maping = accountMenuService.getOneAndManyField(devUiForm);
		List<AccountMenu> list = accountMenuService.findByOne(accountMenu, maping[0], maping[1]);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
	}

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('purview:accountMenu:Select')")
	@RequestMapping(value = "/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String,Object> map){
		// Unlike findByOne, no account check is made; all request parameters go to the query as
		// given.
		List<Map<String,Object>> listAccountMenu = accountMenuService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listAccountMenu);
	}

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('purview:accountMenu:Select')")
	@RequestMapping(value = "/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String,Object> map){
		// With the flags true and false the page rows are read and returned without a total;
		// RolesController.findPageTotal uses the opposite pair to get the count.
		PageInfo<List<Map<String,Object>>> pageInfo = accountMenuService.findPageList(map,true,false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getList());
	}

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('organ:account:Update') or hasRole('organ:account:Add') ")
	@RequestMapping(value = "/saveBatch")
	@ResponseBody
	public String saveBatch(@RequestParam(value = "oneVal") Integer oneVal, @RequestParam(value = "manyVal[]", required = false) List<String> manyVal){
		// oneVal is the account id; the check runs before the form lookup so a refused call writes
		// nothing.
		if(!accountService.canOperating(oneVal)){
			return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
		}
		DevUiForm devUiForm = devUiFormService.getByPath(formPath,false);
		// The form definition goes with the values so the service knows which fields to fill on
		// each link.
		accountMenuService.insertBatch(oneVal, manyVal, devUiForm);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
	}

// ===============================================================================================================
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ===============================================================================================================

	@PreAuthorize("hasRole('organ:account:Delete')")
	@RequestMapping(value = "/deleteById")
	@ResponseBody
	public String deleteById(AccountMenu accountMenu){
		// Delete is also guarded by the same account check, so links are deleted only for accounts
		// the caller may operate on.
		if(!accountService.canOperating(accountMenu.getAccountId())){
			return renderResult(Global.FALSE,DataPurviewServiceCustomize.DataPurviewTip);
		}
		accountMenuService.deleteById(accountMenu);
		// No data is returned; Operating.Delete tags the response as a delete.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
	}

}
