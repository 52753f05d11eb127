/*
 * Builds the JSON envelope that controllers return.
 */
package com.alsavan.common.web.http;

import com.alsavan.common.config.Operating;
import com.alsavan.common.mapper.JsonMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Servlet工具类
 */
public class ServletUtils {

	/**
	 * 返回结果JSON：{"result":..., "message":..., "data":..., "operating":...}
	 */
	public static String renderResult(String result, String message, Object data, Operating operating) {
		// LinkedHashMap fixes the key order of the output; null values are still written as keys
		// holding null.
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("result", result);
		map.put("message", message);
		map.put("data", data);
		map.put("operating", operating);
		return JsonMapper.toJson(map);
	}
}
