<% var name = @com.alsavan.common.lang.StringUtils.uncap(title); var ident = devUiList.ident; %>
package ${packge}.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import ${packge}.entity.${title};
import ${packge}.service.${title}Service;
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
 * ${devEntity.title} Controller
 */
@Controller
@RequestMapping(value = "${urlNamespaces}")
public class ${title}Controller extends BaseController<${title}> {

	// Beetl fills ${title} with the entity class name and ${name} with that name's first letter
	// lowered by StringUtils.uncap in the header, so an entity Area gets the field areaService.
	@Autowired
	private ${title}Service ${name}Service;
	
	// Both services receive the request and this controller before one of the shared list or form
	// templates is rendered.
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;

	/**
	 * @Description: 获取配置跳转到List
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/toList")
	public String toList(HttpServletRequest request) {
		// The hasRole check requires the authority ROLE_${ident}:Select, which login grants when
		// the account's menu resources include ${ident}:Select. Every generated list page renders
		// the same template, whatever the entity.
		devUiListService.readyDataSetRequest(request, this);
		return "generate-templates/list_templates";
	}

	/**
	 * @Description: 获取配置跳转到Form
	 * @param id
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/toForm")
	public String toForm(Integer id, HttpServletRequest request) {
		devUiFormService.readyDataSetRequest(request, this);
		return "generate-templates/form_templates2";
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map) {
		// All request parameters arrive as one map and go straight to the service; each row comes
		// back as a map of column names to values.
		List<Map<String, Object>> list${title} = ${name}Service.findList(map);
		// The message text is looked up by key through DevI18nTool, and the same key serves every
		// query endpoint.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list${title});
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map) {
		// Only the rows of the PageInfo are returned here, while findPageTotal returns only its
		// total with the two flags reversed, so the page fetches rows and total in two requests.
		PageInfo<List<Map<String, Object>>> pageInfo = ${name}Service.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map) {
		PageInfo<List<Map<String, Object>>> pageInfo = ${name}Service.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}

	/**
	 * 查询
	 * 
	 * @param id
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/getById")
	@ResponseBody
	public String getById(String id) {
		${title} ${name} = new ${title}();
		// A single id is parsed and looked up directly, and a non-numeric one throws
		// NumberFormatException. A comma-separated value such as "3,5,8" goes to getByIds with a
		// probe entity whose status is set to 0.
		if (id.indexOf(",") == -1) {
			${name}.setId(Integer.parseInt(id));
			${title} ${name}Result = ${name}Service.getById(${name});
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), ${name}Result);
		}
		${name}.setStatus(0);
		List<${title}> ${name}Result = ${name}Service.getByIds(id, ${name});
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), ${name}Result);
	}

	/**
	 * 状态切换
	 * 
	 * @param ${name}
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Status') ")
	@RequestMapping(value = "/toggleStatus")
	@ResponseBody
	public String toggleStatus(${title} ${name}) {
		// Spring binds the request parameters onto a new entity, so the id and status sent by the
		// page reach the service.
		${name}Service.toggleStatus(${name});
		// Operating.Update is passed in the data slot of the three-argument renderResult.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}

	/**
	 * 保存
	 * 
	 * @param ${name}
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Update') or hasRole('${ident}:Add') ")
	@RequestMapping(value = "/save")
	@ResponseBody
	public String save(${title} ${name}) {
		// A null id selects insert and any non-null id selects update; the entity is returned in
		// both cases along with Operating.Add or Update.
		if (${name}.getId() == null) {
			${name}Service.insert(${name});
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), ${name}, Operating.Add);
		} else {
			${name}Service.updateById(${name});
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), ${name}, Operating.Update);
		}
	}
	
	/**
	 * 删除
	 * 
	 * @param ${name}
	 * @return
	 */
	@PreAuthorize("hasRole('${ident}:Delete')")
	@RequestMapping(value = "/deleteById")
	@ResponseBody
	public String deleteById(${title} ${name}) {
		// The service reports "0" on success, and any other string is appended to the failure
		// message, e.g. a returned "2" gives the delFalse text followed by 2.
		String result = ${name}Service.deleteById(${name});
		if (result.equals("0")) {
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);			
		}
		return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
	}

	// The entity is bound from the request and fidname names the field to check. The reply is the
	// bare text true or false, not the JSON envelope the other endpoints return.
	@PreAuthorize("hasRole('${ident}:Select')")
	@RequestMapping(value = "/remoteExist")
	@ResponseBody
	public String remoteExist(${title} ${name}, @RequestParam("fidname") String name) {
		boolean flag = ${name}Service.remoteExist(${name}, name);
		if (flag) {
			return "true";
		} else {
			return "false";
		}
	}
	
	
}
