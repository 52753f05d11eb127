/*
 * Spring MVC endpoints under /organ/job manage job records, each guarded by a role check through
 * @PreAuthorize. toList and toForm load list or form configuration onto the request and return a
 * generated template view. The data endpoints call JobService and wrap the outcome with
 * renderResult, adding a message looked up through DevI18nTool. remoteExist is the one endpoint
 * that returns a bare "true" or "false" string and not that wrapper.
 */
package com.alsavan.module.sys.organ.job.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.job.entity.Job;
import com.alsavan.module.sys.organ.job.service.JobService;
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
 * 岗位 Controller
 */
@Controller
@RequestMapping(value = "/organ/job")
public class JobController extends BaseController<Job> {

	@Autowired
	private JobService jobService;
	
	/**
	 * The list and form configuration services are used only by the two page endpoints, toList and
	 * toForm.
	 */
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;

	/**
	 * @Description: 获取配置跳转到List
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/toList")
	public String toList(HttpServletRequest request) {
		// The request is filled in along with this controller, so the shared list template can
		// render job data from what was placed on it.
		devUiListService.readyDataSetRequest(request, this);
		return "generate-templates/list_templates";
	}

	/**
	 * @Description: 获取配置跳转到Form
	 * @param id
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Select')")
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
	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map) {
		// Unpaged: every row that matches the request parameters is returned.
		List<Map<String, Object>> listJob = jobService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listJob);
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map) {
		// findPageTotal calls the same service method with the two flags swapped. This endpoint
		// sends only getList() and that one only getTotal(), so a client fetches rows and count
		// separately.
		PageInfo<List<Map<String, Object>>> pageInfo = jobService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map) {
		PageInfo<List<Map<String, Object>>> pageInfo = jobService.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}

	/**
	 * 查询
	 * 
	 * @param id
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/getById")
	@ResponseBody
	public String getById(String id) {
		Job job = new Job();
		// The id decides the path. "7" is parsed and loaded as one job. "7,9" goes to getByIds
		// with a probe whose status is 0. A null id throws at indexOf, and a non-numeric single id
		// throws NumberFormatException.
		if (id.indexOf(",") == -1) {
			job.setId(Integer.parseInt(id));
			Job jobResult = jobService.getById(job);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), jobResult);
		}
		job.setStatus(0);
		List<Job> jobResult = jobService.getByIds(id, job);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), jobResult);
	}

	/**
	 * 状态切换
	 * 
	 * @param job
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Status') ")
	@RequestMapping(value = "/toggleStatus")
	@ResponseBody
	public String toggleStatus(Job job) {
		jobService.toggleStatus(job);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}

	/**
	 * 保存
	 * 
	 * @param job
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Update') or hasRole('organ:job:Add') ")
	@RequestMapping(value = "/save")
	@ResponseBody
	public String save(Job job) {
		// A null id means a new record, so it is inserted. Otherwise it is updated. Either way the
		// bound job object is echoed back with the matching Operating value.
		if (job.getId() == null) {
			jobService.insert(job);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), job, Operating.Add);
		} else {
			jobService.updateById(job);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), job, Operating.Update);
		}
	}
	
	/**
	 * 删除
	 * 
	 * @param job
	 * @return
	 */
	@PreAuthorize("hasRole('organ:job:Delete')")
	@RequestMapping(value = "/deleteById")
	@ResponseBody
	public String deleteById(Job job) {
		String result = jobService.deleteById(job);
		// The service reports success as the string "0". Any other value is appended to the
		// failure message, and a null result would throw here.
		if (result.equals("0")) {
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);			
		}
		return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
	}

	@PreAuthorize("hasRole('organ:job:Select')")
	@RequestMapping(value = "/remoteExist")
	@ResponseBody
	public String remoteExist(Job job, @RequestParam("fidname") String name) {
		// The request parameter fidname is handed to the service along with the bound job. The
		// result is returned as a literal string, not through renderResult.
		boolean flag = jobService.remoteExist(job, name);
		if (flag) {
			return "true";
		} else {
			return "false";
		}
	}
	
	
}
