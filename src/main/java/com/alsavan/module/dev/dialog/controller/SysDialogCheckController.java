/*
 * Serves HTTP endpoints for SysDialogCheck records: two page views built from shared list and form
 * templates, JSON queries, save, status toggle, delete and a uniqueness check. Each handler passes
 * its input to SysDialogCheckService and wraps the result with BaseController.renderResult and a
 * localized message from DevI18nTool. Handlers keep no state between calls. Page handlers first
 * let the UI list or form service fill request attributes, then return a shared template name.
 * Every endpoint except getByIdent and getByIdentValues requires the dev:dialog role.
 */
package com.alsavan.module.dev.dialog.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.dialog.entity.SysDialogCheck;
import com.alsavan.module.dev.dialog.service.SysDialogCheckService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.util.Iterator;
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
@RequestMapping({"/dialog/sysDialogCheck"})
public class SysDialogCheckController extends BaseController<SysDialogCheck> {
	
	@Autowired
	private SysDialogCheckService sysDialogCheckService;
	
	@Autowired
	private DevUiListService devUiListService;
	
	@Autowired
	private DevUiFormService devUiFormService;
	
	/**
	 * 进入SysDialogCheck列表页面
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toList")
	public String toList(HttpServletRequest request){
		// The list service inspects this controller and fills request attributes, which the shared
		// list template reads when it renders.
		devUiListService.readyDataSetRequest(request, this);
		return "generate-templates/list_templates";
	}
	
	/**
	 * 初始化SysDialogCheck表单
	 * @param id
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toForm")
	public String toForm(Integer id,HttpServletRequest request){
		// The form service fills request attributes the same way, for the shared form template.
		devUiFormService.readyDataSetRequest(request, this);
		return "generate-templates/form_templates2";
	}
	
	/**
	 * 动态获取SysDialogCheck列表数据
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map){
		List<Map<String, Object>> listSysDialogCheck = sysDialogCheckService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDialogCheck);
	}
	
	/**
	 * 动态获取SysDialogCheck分页数据
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map){
		// The service is called with the flags (true, false) here and (false, true) in
		// findPageTotal, and only the page rows are read from the result.
		PageInfo<List<Map<String,Object>>> pageInfo = sysDialogCheckService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}
	
	/**
	 * 动态获取SysDialogCheck总条数
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map){
		// Same query as findPageList with the flags reversed; only the total count is returned.
		PageInfo<List<Map<String,Object>>> pageInfo = sysDialogCheckService.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}
	
	/**
	 * 获取SysDialogCheck数据，id含逗号时按多个id查询
	 * @param id
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/getById")
	@ResponseBody
	public String getById(String id){
		SysDialogCheck sysDialogCheck = new SysDialogCheck();
		// A comma switches to multi-id lookup: "7" is parsed as an Integer and returns one record,
		// while "7,9" goes to getByIds as the raw string. A null id throws NullPointerException,
		// and a non-numeric id without a comma throws NumberFormatException.
		if(id.indexOf(",")==-1){
			sysDialogCheck.setId(Integer.parseInt(id));
			SysDialogCheck sysDialogCheckResult = sysDialogCheckService.getById(sysDialogCheck);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogCheckResult);
		} else {
			// Status 0 is set on the probe entity that getByIds receives together with the id
			// string.
			sysDialogCheck.setStatus(0);
			List<SysDialogCheck> sysDialogCheckResult = sysDialogCheckService.getByIds(id,sysDialogCheck);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogCheckResult);
		}
	}
	
	/**
	 * 根据标识获取SysDialogCheck数据
	 * @param identCheck
	 * @return
	 */
	@RequestMapping("/getByIdent")
	@ResponseBody
	public String getByIdent(String identCheck){
		SysDialogCheck sysDialogCheckResult = sysDialogCheckService.getByIdent(identCheck);
		// Overwrites the stored sqls value with an empty string before rendering, so the response
		// never contains the stored text.
		sysDialogCheckResult.setSqls("");
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogCheckResult);
	}
	
	/**
	 * 根据标识获取SysDialogCheck数据
	 * @param map
	 * @return
	 */
	@RequestMapping("/getByIdentValues")
	@ResponseBody
	public String getByIdentValues(@RequestParam Map<String, Object> map){
		List<Map<String, Object>> list = sysDialogCheckService.getByIdentValues(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
	}
	
	/**
	 * 获取参数JSON数组中的键名，以逗号分隔
	 * @param param
	 * @return
	 */
	private String getParamKey(String param){
		// Null, empty or whitespace-only input returns an empty string without parsing.
		if(StringUtils.isBlank(param)){
			return "";
		}
		JSONArray jaUrlParam = JSONArray.parseArray(param);
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (int i = 0; i < jaUrlParam.size(); i++) {
			// Each array element must be a JSON object, or the cast throws ClassCastException.
			JSONObject jsonObject = (JSONObject)jaUrlParam.get(i);
			Iterator<String> iterator = jsonObject.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				// j counts keys across all objects, so a comma goes before every key except the
				// first. For example, [{"a":1},{"b":2,"c":3}] yields a,b,c, with the keys of each
				// object in key-set order.
				if(j != 0){
					sb.append(",");
				}
				j++;
				sb.append(key);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 新增或修改SysDialogCheck数据
	 * @param sysDialogCheck
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/save")
	@ResponseBody
	public String save(SysDialogCheck sysDialogCheck){
		// A null id means a new record to insert; any id updates the existing row. The bound
		// entity is echoed back with the matching Operating code.
		if(sysDialogCheck.getId() == null){
			sysDialogCheckService.insert(sysDialogCheck);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDialogCheck, Operating.Add);
		} else {
			sysDialogCheckService.updateById(sysDialogCheck);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDialogCheck, Operating.Update);
		}
	}
	
	/**
	 * 动态设置SysDialogCheck是否启用显示，例如：启用启用，禁用停用
	 * @param sysDialogCheck
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toggleStatus")
	@ResponseBody
	public String toggleStatus(SysDialogCheck sysDialogCheck){
		sysDialogCheckService.toggleStatus(sysDialogCheck);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}
	
	/**
	 * 动态删除SysDialogCheck数据
	 * @param sysDialogCheck
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/deleteById")
	@ResponseBody
	public String deleteById(SysDialogCheck sysDialogCheck){
		sysDialogCheckService.deleteById(sysDialogCheck);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
	}
	
	/**
	 * 远程校验表单是否存在
	 * @param sysDialogCheck
	 * @param name
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/remoteExist")
	@ResponseBody
	public String remoteExist(SysDialogCheck sysDialogCheck, @RequestParam("fidname") String name){
		// Returns the bare text true or false instead of a renderResult envelope.
		boolean flag = sysDialogCheckService.remoteExist(sysDialogCheck, name);
		if(flag){
			return "true";
		}
		return "false";
	}
	
}
