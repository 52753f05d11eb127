/*
 * Spring MVC endpoints under /organ/userJob maintain links between jobs and users. findByOne and
 * saveBatch both load the DevUiForm stored under formPath, and that configuration supplies the
 * one-side and many-side field names the service works with. updateTag changes a single job's
 * links by separate add and delete id lists. deleteById removes one link row.
 */
package com.alsavan.module.sys.organ.job.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.job.entity.UserJob;
import com.alsavan.module.sys.organ.job.service.UserJobService;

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
 * 岗位关系 Controller
 */
@Controller
@RequestMapping(value = "/organ/userJob")
public class UserJobController extends BaseController<UserJob> {

	@Autowired
	private UserJobService userJobService;
	
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;
	
	/**
	 * This key matches the path of this controller's own toForm mapping, and it is used to look up
	 * the form configuration.
	 */
	String formPath = "/organ/userJob/toForm";
	
	/**
	 * @Description: 获取配置跳转到Form
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/toForm")
	public String toForm(HttpServletRequest request) {
		// The form is prepared through UserJobService, not through the dev UI services, and the
		// tree one-to-many template is returned.
		userJobService.readyDataSetRequest(request,this);
		return "generate-templates/tree_OneToMany_templates";
	}

	/**
	 * 查询
	 * 
	 * @param map
	 * @return
	 */
	@RequestMapping(value = "/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map) {
		List<Map<String, Object>> listUserJob = userJobService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),listUserJob);
	}

	/**
	 * 查询
	 * 
	 * @param userJob
	 * @return
	 */
	@RequestMapping(value = "/findByOne")
	@ResponseBody
	public String findByOne(UserJob userJob) {
		DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
		// Index 0 holds the one-side field name and index 1 the many-side field name, and both are
		// passed in that order to findByOne.
		String[] maping=userJobService.getOneAndManyField(devUiForm);
		List<UserJob> list=userJobService.findByOne(userJob,maping[0],maping[1]);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),list);
	}
	
	
	@PreAuthorize("hasRole('organ:job:Update') or hasRole('organ:job:Add') ")
	@RequestMapping(value = "/updateTag")
	@ResponseBody
	public String updateTag(@RequestParam Map<String, String> map) {
		String check_jobId=map.get("check_jobId");
		String tag_add_id  =map.get("tag_add_id");
		String tag_del_id  =map.get("tag_del_id");
		// Only the job id is required. The add and delete id strings may be absent and are passed
		// on as null.
		if (StringUtils.isBlank(check_jobId)) {
			return renderResult(Global.FALSE,DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
		}
		userJobService.updateTag(check_jobId, tag_add_id, tag_del_id);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"));
	}

	/**
	 * 保存
	 * 
	 * @param oneVal
	 * @param manyVal
	 * @return
	 */
	@PreAuthorize("hasRole('organ:account:Update') or hasRole('organ:account:Add') ")
	@RequestMapping(value = "/saveBatch")
	@ResponseBody
	public String saveBatch(@RequestParam("oneVal")Integer oneVal,@RequestParam(value="manyVal[]",required=false) List<String> manyVal) {
			// manyVal is bound from the "manyVal[]" request parameter and is optional, so it
			// reaches insertBatch as null when no values are sent.
			DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
			userJobService.insertBatch(oneVal,manyVal,devUiForm);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
	}


	@PreAuthorize("hasRole('organ:job:Delete')")
	@RequestMapping(value = "/deleteById")
	@ResponseBody
	public String deleteById(UserJob userJob) {
		// The service result is not checked. Success is reported whenever the call returns without
		// throwing.
		userJobService.deleteById(userJob);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
	}

	
}
