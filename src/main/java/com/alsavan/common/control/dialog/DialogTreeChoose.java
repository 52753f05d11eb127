package com.alsavan.common.control.dialog;

/**
 * 树形选择器标签参数
 */
public class DialogTreeChoose {

	/* 树形设置：查询全部数据 */
	public static final String All          = "All";

	/* 树形设置：查询叶子列表 */
	public static final String Just_Last    = "Just_Last";

}
