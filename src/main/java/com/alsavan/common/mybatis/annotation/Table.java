package com.alsavan.common.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * ClassName: Table
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Component
public @interface Table {
	/**
	  * 表名
	  */
	String name();
	/**
	 * 默认排序
	 */
	String orderByDef() default "";
	/**
	 * 检查对象是否被使用
	 */
	CheckReference[] checkReference() default {};
	
	
	
	
}
