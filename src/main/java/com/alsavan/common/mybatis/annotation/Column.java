package com.alsavan.common.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ClassName: Column
 * @Description: 属性对数据库的映射
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {
	/**
	  * 字段名称
	  */
	String name() default "";
	/**
	 * 是否是关键字，在批量删除的时候，要用到
	 */
	boolean isKey() default false;
		
}
