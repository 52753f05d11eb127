/*
 * Adds helpers to Commons Lang StringUtils for blank normalisation, first-letter lowering,
 * underscore-to-camel conversion and MyBatis placeholder text.
 */
package com.alsavan.common.lang;

/**
 * 字符串工具类
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * 为空（null或空白）时返回""，否则原样返回
	 */
	public static String isBlankSetNot(String str) {
		return isBlank(str) ? "" : str;
	}

	/**
	 * 首字母小写
	 */
	public static String uncap(String str) {
		return uncapitalize(str);
	}

	/**
	 * 下划线转驼峰，如 user_name 转 userName；firstUpper为true时首字母大写（UserName）
	 */
	public static String camelCase(String str, boolean firstUpper) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		boolean upper = firstUpper;
		// Every underscore is dropped and only raises the next character, while other characters
		// keep their case: user__name gives userName, USER_NAME gives USERNAME, and a trailing
		// underscore simply vanishes.
		for (char c : str.toCharArray()) {
			if (c == '_') {
				upper = true;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

	/**
	 * MyBatis参数占位符：#{name}
	 */
	public static String getSqlParam(String name) {
		return "#{" + name + "}";
	}
}
