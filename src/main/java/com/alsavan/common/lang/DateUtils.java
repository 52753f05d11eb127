/*
 * Formats Date values with two fixed patterns on top of Commons Lang DateUtils.
 */
package com.alsavan.common.lang;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具类
 */
public class DateUtils extends org.apache.commons.lang3.time.DateUtils {

	/**
	 * 日期格式 yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		return DateFormatUtils.format(date, "yyyy-MM-dd");
	}

	/**
	 * 当前日期时间 yyyy-MM-dd HH:mm:ss（可按字符串排序比较）
	 */
	public static String getDateTime() {
		// Uses the JVM default time zone; zero-padded fields are what make string order match time
		// order.
		return DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}
}
