/*
 * Serves internationalized text under /devI18n as rendered results with Global.TRUE and the
 * localized "sys_message_findSuccess_tip" message. One endpoint returns every stored value; the
 * other returns the text for one identifier. Both report success, even when no text was looked up.
 */
package com.alsavan.module.dev.i18n.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.i18n.entity.DevI18n;
import com.alsavan.module.dev.i18n.service.DevI18nService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 开发工具-国际化-控制器
 */
@Controller
@RequestMapping(value = "/devI18n")
public class DevI18nController extends BaseController<DevI18n>{

	@Autowired
	private DevI18nService devI18nService;
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;

	
	/**
	 * 获取后台传入的国际化信息
	 */
	@ResponseBody
	@RequestMapping(value = "/getAllValues")
    public String getAllValues() {
		// The payload is whatever devI18nService.getAllValues returns, passed through unchanged.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devI18nService.getAllValues());
	}
	
	/**
	 * 根据传入的标识获取对应文字
	 */
	@ResponseBody
	@RequestMapping(value = "/getByValues")
    public String getByValues(String ident) {
		String val = "";
		// A null or blank ident skips the service call and returns an empty string, still with the
		// success flag.
		if (StringUtils.isNotBlank(ident)) {
			val = devI18nService.getByValues(ident);
		}
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),val);
	}
	
}
