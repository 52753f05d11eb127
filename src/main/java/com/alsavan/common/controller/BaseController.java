/*
 * Abstract base for controllers: it exposes a shared /validateScript endpoint and renderResult
 * overloads that all end in ServletUtils.renderResult, passing null for the data or operating
 * argument that a shorter overload leaves out.
 */
package com.alsavan.common.controller;

import com.alsavan.common.config.Operating;
import com.alsavan.common.generate.ToValidateScript;
import com.alsavan.common.web.http.ServletUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller接口基类
 */
public abstract class BaseController<T> {
	
	/**
	 * Subclasses inherit this mapping, so the path is combined with each subclass's class-level
	 * mapping; the script comes from ToValidateScript for the given form id.
	 */
	@RequestMapping("/validateScript")
	@ResponseBody
	protected String validateScript(Integer formId, HttpServletRequest request, HttpServletResponse response) {

		return  ToValidateScript.getScript(formId, request, response);
	};

	protected String renderResult(String result, String message) {
		// Delegates through the three-argument overload with null data.
		return renderResult(result, message, null);
	};

	protected String renderResult(String result, String message, Object data) {
		return ServletUtils.renderResult(result, message, data, null);
	}

	protected String renderResult(String result, String message, Object data, Operating operating) {
		return ServletUtils.renderResult(result, message, data, operating);
	}


}
