/*
 * Serves the HTTP endpoints under /organ/organ for organ records. Page endpoints have
 * DevUiListService or DevUiFormService put UI metadata on the request and then return a shared
 * template name. JSON endpoints call OrganService and wrap the outcome with renderResult and a
 * localized message from DevI18nTool. Every endpoint except findListAll is guarded by a hasRole
 * check on an organ:organ permission.
 */
package com.alsavan.module.sys.organ.organ.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.organ.entity.Organ;
import com.alsavan.module.sys.organ.organ.service.OrganService;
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

@Controller
@RequestMapping("/organ/organ")
public class OrganController extends BaseController<Organ> {

	@Autowired
	private OrganService organService;
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;

	@RequestMapping("/findListAll")
	@ResponseBody
	public String findListAll(@RequestParam Map<String, Object> map) {
		// Returns every organ matching the request parameters, already reshaped into a tree by
		// OrganService.findListAll.
		List<Map<String, Object>> listOrgan = organService.findListAll(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listOrgan);
	}

	/**
	 * 检查权限
	 *
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/toList")
	public String toList(HttpServletRequest request) {
		// The list service fills the request with the data the generic list template needs, so
		// this must run before the view name is returned.
		devUiListService.readyDataSetRequest(request,this);
		return "generate-templates/list_templates";
	}
	/**
	 * 检查权限
	 *
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/toForm")
	public String toForm(Integer id, HttpServletRequest request) {
		// The id parameter is bound but not read here. The form data comes from devUiFormService
		// working on the request.
		devUiFormService.readyDataSetRequest(request,this);
		return "generate-templates/form_templates2";
	}

	/**
	 * 查询列表
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map) {
		List<Map<String, Object>> listOrgan = organService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listOrgan);
	}

	/**
	 * 查询分页列表
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map) {
		// Passes (true, false) to the shared paged query and sends back only the page rows.
		// findPageTotal passes the opposite flags and sends back only the total.
		PageInfo<List<Map<String, Object>>> pageInfo = organService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}

	/**
	 * 查询总行数
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map) {
		// Sends back just the row count from the paged query, so a client usually calls this
		// alongside findPageList with the same parameters.
		PageInfo<List<Map<String, Object>>> pageInfo = organService.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}

	/*
	 * Id查询
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/getById")
	@ResponseBody
	public String getById(String id) {
		// id must be non-null, because indexOf is called on it. A value without a comma, such as
		// "7", must parse as an integer or parseInt throws.
		Organ organ = new Organ();
		if (id.indexOf(",") == -1) {
			organ.setId(Integer.parseInt(id));
			Organ organResult = organService.getById(organ);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), organResult);
		} else {
			// 只查询状态为0的数据
			organ.setStatus(0);
			// With a comma-separated value such as "3,5,9", the whole string goes to getByIds, and
			// the template entity carries status 0 so that only rows with that status are
			// returned.
			List<Organ> organResult = organService.getByIds(id, organ);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), organResult);
		}
	}

	/*
	 * 新增或修改数据
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Update') or hasRole('organ:organ:Add') ")
	@RequestMapping("/save")
	@ResponseBody
	public String save(Organ organ) {
		// A null id selects insert, and any id selects update by that id. The same entity is
		// returned so the client sees the saved values.
		if (organ.getId() == null) {
			organService.insert(organ);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), organ, Operating.Add);
		} else {
			organService.updateById(organ);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), organ, Operating.Update);
		}
	}

	/**
	 * 切换状态
	 */
	@PreAuthorize("hasRole('organ:organ:Status') ")
	@RequestMapping("/toggleStatus")
	@ResponseBody
	public String toggleStatus(Organ organ) {
		// The service decides the new status from the bound organ. This endpoint only reports
		// success.
		organService.toggleStatus(organ);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}

	/**
	 * 删除
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:organ:Delete')")
	@RequestMapping("/deleteById")
	@ResponseBody
	public String deleteById(Organ organ) {
		// deleteById returns the string "0" on success. Any other string is appended to the
		// localized failure message, so the client sees the service's reason.
		String result = organService.deleteById(organ);
		if (result.equals("0")) {
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
		} else {
			return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
		}
	}

	/**
	 * 验证名称是否重复
	 *
	 * @param organ
	 * @param name
	 * @return
	 */
	@PreAuthorize("hasRole('organ:organ:Select')")
	@RequestMapping("/remoteExist")
	@ResponseBody
	public String remoteExist(Organ organ, @RequestParam("fidname") String name) {
		// Returns a bare "true" or "false" string, not a renderResult wrapper, which suits form
		// validators that expect a plain boolean response.
		boolean flag = organService.remoteExist(organ, name);
		if (flag) {
			return "true";
		} else {
			return "false";
		}
	}
}
