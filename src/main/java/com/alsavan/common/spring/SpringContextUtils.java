/*
 * Fetches beans by type or name from the application context exposed by DevUiListService, so it
 * works only once that accessor returns a started context.
 */
package com.alsavan.common.spring;

import com.alsavan.module.dev.ui.list.service.DevUiListService;

/**
 * 从Spring容器取Bean（容器由DevUiListService持有）
 */
public class SpringContextUtils {

	public static <T> T getBean(Class<T> requiredType) {
		return DevUiListService.getApplicationContext().getBean(requiredType);
	}

	public static Object getBean(String name) {
		return DevUiListService.getApplicationContext().getBean(name);
	}
}
