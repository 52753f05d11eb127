/*
 * Serves HTTP endpoints for SysDialog definitions and opens configured dialogs. The central
 * handler, dialog, looks up a dialog by ident and picks a view from its dsType and type: tree or
 * select views, the generic list page, or a redirect to a UI list path. It passes request
 * parameters on as encoded query fragments or redirect attributes. getBtn resolves the button set
 * for a dialog or a SysDialogCheck. The remaining handlers are CRUD and query endpoints that wrap
 * service results with renderResult and a localized message. SysDialogCheck records, looked up by
 * identCheck, supply extra conParam and urlParam settings for list-backed dialogs.
 */
package com.alsavan.module.dev.dialog.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.dialog.entity.SysDialog;
import com.alsavan.module.dev.dialog.entity.SysDialogBtn;
import com.alsavan.module.dev.dialog.entity.SysDialogCheck;
import com.alsavan.module.dev.dialog.service.SysDialogBtnService;
import com.alsavan.module.dev.dialog.service.SysDialogCheckService;
import com.alsavan.module.dev.dialog.service.SysDialogService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping({"/dialog"})
public class SysDialogController extends BaseController<SysDialog> {
	
	@Autowired
	private SysDialogService sysDialogService;
	
	@Autowired
	private DevUiListService devUiListService;
	
	@Autowired
	private DevUiFormService devUiFormService;
	
	@Autowired
	private SysDialogCheckService sysDialogCheckService;
	
	@Autowired
	private SysDialogBtnService sysDialogBtnService;
	
	/**
	 * 进入SysDialog列表页面
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toList")
	public String toList(HttpServletRequest request){
		devUiListService.readyDataSetRequest(request, this);
		return "generate-templates/list_templates";
	}
	
	/**
	 * 初始化SysDialog表单
	 * @param id
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toForm")
	public String toForm(Integer id,HttpServletRequest request){
		devUiFormService.readyDataSetRequest(request, this);
		return "generate-templates/form_templates2";
	}
	
	/**
	 * 根据条件type 0的时候是生成弹出框，1的时候是生成关联控件，获取按钮类型
	 * @param type 
	 * @param ident
	 * @return
	 */
	@RequestMapping("/dialog/getBtn")
	@ResponseBody
	public String getBtn(String type, String ident){
		// Stays 0 unless a matching record has a button type id; any type other than "0" or "1"
		// leaves it at 0 and gets the default buttons.
		Integer btnType = 0;
		// Type "0" reads the button type from a SysDialog. A missing dialog or a null button type
		// returns the default button set at once.
		if(type.equals("0")){
			SysDialog sysDialog = sysDialogService.findByIdent(ident);
			if(sysDialog == null){
				return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnService.getBtnDefault());
			}
			if(sysDialog.getBtnTypeId() == null){
				return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnService.getBtnDefault());
			} else {
				btnType = sysDialog.getBtnTypeId();
			}
		}
		// Type "1" reads the button type from the SysDialogCheck with this ident instead.
		if(type.equals("1")){
			SysDialogCheck sysDialogCheck = sysDialogCheckService.getByIdent(ident);
			if(sysDialogCheck == null || sysDialogCheck.getBtnTypeId() == null){
				return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnService.getBtnDefault());
			} else {
				btnType = sysDialogCheck.getBtnTypeId();
			}
		}
		// A stored type id of 0 is treated the same as no type and returns the default buttons;
		// any other id returns the buttons registered under it.
		if(btnType == 0){
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnService.getBtnDefault());
		} else {
			List<SysDialogBtn> list = sysDialogBtnService.getByTypeId(btnType);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
		}
	}
	
	
	/**
	 * 弹出框
	 * @param ident 弹出框标识
	 * @return
	 */
	@RequestMapping("/dialog/{ident}")
	public String dialog(@PathVariable String ident, String isDialog, HttpServletRequest request, HttpServletResponse response,RedirectAttributes attr){
		SysDialog sysDialog = sysDialogService.findByIdent(ident);
		// An unknown ident answers 404 before any request attributes are set.
		if(sysDialog == null){
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		request.setAttribute("ident", ident);
		request.setAttribute("title", sysDialog.getName());
		request.setAttribute("vals", request.getParameter("vals"));
		request.setAttribute("conName", request.getParameter("conName"));
		String identChecks = request.getParameter("identCheck");
		// The literal '' is a default for the template and is replaced only on the list-backed
		// paths that find a SysDialogCheck.
		request.setAttribute("conParam", "''");
		
		if(StringUtils.isBlank(identChecks)){
			request.setAttribute("identCheck", "");
		} else {
			request.setAttribute("identCheck", identChecks);
		}
		
		// Initial value; it is overwritten further down with the dialog's showField.
		request.setAttribute("showField", "");

		String chooseDialog = request.getParameter("choose");
		if(StringUtils.isNotEmpty(chooseDialog)){
			chooseDialog = "All";
		}
		request.setAttribute("choose", chooseDialog);
		StringBuilder paramUrl = new StringBuilder();
		// urlParam is a comma-separated list of request parameter names; blank entries are
		// skipped.
		if(sysDialog.getUrlParam() != null){
			String[] params = sysDialog.getUrlParam().split(",");
			for (int i = 0; i < params.length; i++) {
				if(StringUtils.isBlank(params[i])){
					continue;
				}
				// Each name adds "&name=value" with the value URL-encoded as UTF-8. For example,
				// urlParam "deptId, year" with deptId=5 in the request gives "&deptId=5&year=",
				// because a missing parameter leaves the value empty.
				paramUrl.append("&");
				paramUrl.append(params[i].trim());
				paramUrl.append("=");
				String p = request.getParameter(params[i].trim());
				if(p != null){
					paramUrl.append(URLEncoder.encode(p, StandardCharsets.UTF_8));
				}
			}
		}
		if(StringUtils.isNotBlank(sysDialog.getConParam())){
			String params = sysDialog.getConParam();
			// conParam is a JSON array of arrays. Each inner array must have at least three
			// elements, or get(2) throws.
			JSONArray jsonArray = JSONArray.parseArray(params);
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONArray conParamArray = (JSONArray)jsonArray.get(i);
				// The third element of each inner array names the request parameter to forward.
				String p = conParamArray.get(2).toString();
				paramUrl.append("&");
				paramUrl.append(p.trim());
				paramUrl.append("=");
				String v = request.getParameter(p.trim());
				// A missing parameter becomes an empty value, and present values are trimmed
				// before encoding.
				if(v == null){
					v = "";
				}
				paramUrl.append(URLEncoder.encode(v.trim(), StandardCharsets.UTF_8));
			}
		}
		request.setAttribute("paramUrl", paramUrl.toString());
		String choose = "false";
		// A choose value of 0 renders as false and any other value as true; this replaces the
		// value set from the request above.
		if(sysDialog.getChoose() == 0){
			choose = "false";
		} else {
			choose = "true";
		}
		request.setAttribute("choose", choose);
		request.setAttribute("showField", sysDialog.getShowField());
		// Data source types 0 and 1 both use type 1 for the tree view and type 2 for the select
		// view; other type values fall through.
		if(sysDialog.getDsType() == 0){
			if(sysDialog.getType() == 1){
				return "modules/dev/dialog/showTree";
			}
			if(sysDialog.getType() == 2){
				return "modules/dev/dialog/showSelect";
			}
		}
		if(sysDialog.getDsType() == 1){
			if(sysDialog.getType() == 1){
				return "modules/dev/dialog/showTree";
			}
			if(sysDialog.getType() == 2){
				return "modules/dev/dialog/showSelect";
			}
		}
		// Looked up only when identCheck is non-blank; it stays null otherwise, which skips the
		// conParam and urlParam handling below.
		SysDialogCheck sysDialogCheck = null;
		if(StringUtils.isNotBlank(identChecks)){
			sysDialogCheck = sysDialogCheckService.getByIdent(identChecks);
		}
		if(sysDialog.getDsType() == 2){
			DevUiList devUiList = new DevUiList();
			devUiList.setId(sysDialog.getListId());
			// dsType 2 dialogs are backed by a UI list definition, which decides whether to
			// redirect or to render in place.
			DevUiList devUiListResult = devUiListService.getById(devUiList);
			// 跳转到UI布局管理的位置
			if(devUiListResult.getIsNav() == 0 && isDialog == null){
				attr.addAttribute("title", sysDialog.getName());
				// vals is rewritten by setString into a comma-separated list of single-quoted
				// values before it goes into the redirect.
				attr.addAttribute("vals", setString(request.getParameter("vals")));
				attr.addAttribute("conName", request.getParameter("conName"));
				attr.addAttribute("ident", ident);
				attr.addAttribute("identCheck", request.getParameter("identCheck"));
				attr.addAttribute("isDialog", "isDialog");
				String urlParamName = "";
				request.setAttribute("urlParamName", urlParamName);
				if(sysDialogCheck != null){
					request.setAttribute("conParam", sysDialogCheck.getConParam());
					if(StringUtils.isNotBlank(sysDialogCheck.getUrlParam())){
						// The check's urlParam is a JSON array of objects. Each value, not each
						// key, names a request parameter to forward.
						JSONArray jsonArray = JSONArray.parseArray(sysDialogCheck.getUrlParam());
						StringBuilder sbParam = new StringBuilder();
						int index = 0;
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = JSONObject.parseObject(jsonArray.get(i).toString());
							Iterator<String> iterator = jsonObject.keySet().iterator();
							while(iterator.hasNext()){
								String key = iterator.next();
								String value = jsonObject.getString(key);
								// index counts values across all objects, so commas go only
								// between them. For example, [{"a":"deptId"},{"b":"year"}] gives
								// urlParamName deptId,year.
								if(index != 0){
									sbParam.append(",");
								}
								index++;
								sbParam.append(value);
								String requestParam = request.getParameter(value);
								// A blank or missing request value is forwarded as an empty string
								// so that the redirect always carries the parameter.
								if(StringUtils.isBlank(requestParam)){
									requestParam = "";
								}
								attr.addAttribute(value, requestParam);
							}
						}
						urlParamName = sbParam.toString();
						attr.addAttribute("urlParamName", urlParamName);
					}
				}
				return "redirect:"+devUiListResult.getPath();
			}
			// 原页面
			else if((devUiListResult.getIsNav() == 1 && isDialog == null) || (devUiListResult.getIsNav() == 0 && isDialog != null)){
				DevUiList devUiListEnt = devUiListService.getById(sysDialog.getListId(), false);
				// Every entry of the prepared list data is copied into request attributes for the
				// showList view.
				Map<String, Object> map = devUiListService.readyData(devUiListEnt);
				if(sysDialogCheck != null){
					request.setAttribute("conParam", sysDialogCheck.getConParam());
				}
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					request.setAttribute(entry.getKey(), entry.getValue());
				}
				return "modules/dev/dialog/showList";
			}
		}
		// Reached when no branch above matches the dsType, type and isNav combination.
		return "";
	}
	
	/**
	 * 将逗号分隔的值逐个加上单引号
	 * @param val
	 * @return
	 */
	private String setString(String val){
		// Null, empty or blank input yields an empty string.
		if(StringUtils.isBlank(val)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] vals = val.split(",");
		for (int i = 0; i < vals.length; i++) {
			if(i != 0){
				sb.append(",");
			}
			// Each value gets doubled backslashes and doubled single quotes and is then wrapped in
			// single quotes. For example, 1,O'Neil becomes '1','O''Neil'.
			sb.append("'"+vals[i].replace("\\", "\\\\").replace("'", "''")+"'");
		}
		return sb.toString();
	}
	
	/**
	 * 关联查询下拉框数据
	 * @param ident 关联查询标识
	 * @param request
	 * @return
	 */
	@RequestMapping("/findDialogTree")
	@ResponseBody
	public String findDialogTree(@RequestParam("ident") String ident,HttpServletRequest request){
		SysDialog sysDialog = sysDialogService.findByIdent(ident);
		// The service receives the whole request, so callers can pass extra filter parameters
		// alongside ident.
		List<Map<String,Object>> list = sysDialogService.findByIdent_byTree(sysDialog,request);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
	}
	
	/**
	 * 动态获取SysDialog列表数据
	 * @param map
	 * @return
	 */
	@RequestMapping("/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map){
		List<Map<String, Object>> listSysDialog = sysDialogService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDialog);
	}
	
	/**
	 * 动态获取SysDialog分页数据
	 * @param map
	 * @return
	 */
	@RequestMapping("/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map){
		// Called with the flags (true, false) here and (false, true) in findPageTotal; this
		// endpoint reads only the page rows.
		PageInfo<List<Map<String,Object>>> pageInfo = sysDialogService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}
	
	/**
	 * 动态获取SysDialog总条数
	 * @param map
	 * @return
	 */
	@RequestMapping("/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map){
		PageInfo<List<Map<String,Object>>> pageInfo = sysDialogService.findPageList(map, false, true);
		// Same query with the flags reversed; only the total count is returned.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}
	
	/**
	 * 获取SysDialog数据，id含逗号时按多个id查询
	 * @param id
	 * @return
	 */
	@RequestMapping("/getById")
	@ResponseBody
	public String getById(String id){
		SysDialog sysDialog = new SysDialog();
		// A comma switches to multi-id lookup: "4" returns one SysDialog, "4,8" returns a list. A
		// non-numeric id without a comma throws NumberFormatException.
		if(id.indexOf(",")==-1){
			sysDialog.setId(Integer.parseInt(id));
			SysDialog sysDialogResult = sysDialogService.getById(sysDialog);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogResult);
		} else {
			// Status 0 is set on the probe entity that getByIds receives together with the id
			// string.
			sysDialog.setStatus(0);
			List<SysDialog> listSysDialog = sysDialogService.getByIds(id,sysDialog);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDialog);
		}
	}
	
	/**
	 * 根据标识获取SysDialog数据
	 * @param ident
	 * @return
	 */
	@RequestMapping("/getByIdent")
	@ResponseBody
	public String getByIdent(String ident){
		SysDialog sysDialogResult = sysDialogService.findByIdent(ident);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogResult);
	}
	
	/**
	 * 根据标识和id获取SysDialog对应的数据
	 * @param ident
	 * @param id
	 * @param request
	 * @return
	 */
	@RequestMapping("/getByIdentValue")
	@ResponseBody
	public String getByIdentValue(String ident, String id,HttpServletRequest request){
		// The service receives the request along with ident and id, so other request parameters
		// can shape the result.
		List<Map<String,Object>> result = sysDialogService.getByIdentValue(ident, id, request);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), result);
	}
	
	/**
	 * 新增或修改SysDialog数据
	 * @param sysDialog
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/save")
	@ResponseBody
	public String save(SysDialog sysDialog){
		// A null id inserts a new dialog; any id updates it. The bound entity is returned with the
		// matching Operating code.
		if(sysDialog.getId() == null){
			sysDialogService.insert(sysDialog);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDialog, Operating.Add);
		} else {
			sysDialogService.updateById(sysDialog);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDialog, Operating.Update);
		}
	}
	
	/**
	 * 动态设置SysDialog是否启用显示，例如：启用启用，禁用停用
	 * @param sysDialog
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/toggleStatus")
	@ResponseBody
	public String toggleStatus(SysDialog sysDialog){
		sysDialogService.toggleStatus(sysDialog);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}
	
	/**
	 * 动态删除SysDialog数据
	 * @param sysDialog
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/deleteById")
	@ResponseBody
	public String deleteById(SysDialog sysDialog){
		sysDialogService.deleteById(sysDialog);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
	}
	
	/**
	 * 远程校验表单是否存在
	 * @param sysDialog
	 * @param name
	 * @return
	 */
	@PreAuthorize("hasRole('dev:dialog')")
	@RequestMapping("/remoteExist")
	@ResponseBody
	public String remoteExist(SysDialog sysDialog, @RequestParam("fidname") String name){
		// Answers with the bare text true or false instead of a renderResult envelope.
		boolean flag = sysDialogService.remoteExist(sysDialog, name);
		if(flag){
			return "true";
		}
		return "false";
	}
	
}
