package com.alsavan.common.config;

/**
 * 全局配置：字段名与sys_config.code一致，启动后由SysConfigService.reloadGlobal()覆盖
 * （只支持public static、非final的String/Boolean/Integer/Long/Double字段）
 */
public class Global {

	/**
	 * 返回结果：成功
	 */
	public static final String TRUE = "true";

	/**
	 * 返回结果：失败
	 */
	public static final String FALSE = "false";

	/**
	 * 应用上下文路径（与server.servlet.context-path一致，无结尾“/”）
	 */
	public static String ContextPath = "";

	/**
	 * true物理删除，false逻辑删除（status = 2）
	 */
	public static Boolean Database_DELETE = false;

	/**
	 * 数据库类型：MYSQL或ORACLE
	 */
	public static String DefaultDatabase = "MYSQL";

	/**
	 * 默认分页大小
	 */
	public static Integer MysqlPageSize = 20;

	/**
	 * 列表行按钮是否以“|”分隔（1分隔）
	 */
	public static Integer ShowList_Button = 1;

	/**
	 * 静态资源版本号
	 */
	public static String sty_version = "1.0";
}
