/*
 * Change kinds sent in result JSON; Jackson writes each as its constant name, e.g. Add.
 */
package com.alsavan.common.config;

/**
 * 返回给页面的操作类型，页面据此刷新列表
 */
public enum Operating {
	Add, Update, Delete
}
