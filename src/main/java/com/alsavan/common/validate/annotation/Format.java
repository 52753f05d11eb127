/*
 * A runtime annotation placed on other annotations that attaches a format kind, optional argument
 * strings and a message; Formats groups several of them on one field.
 */
package com.alsavan.common.validate.annotation;

import com.alsavan.common.other.Operation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 格式控制注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Format {

	/**
	 * 格式类型...
	 */
	FormatType formatType();

	/**
	 * 自定义函数操作集...
	 */
	String[] vals() default { };
	
	/**
	 * 验证消息...
	 */
	public String messages() default "";

	/**
	 * 格式属性枚举...
	 */
	public enum FormatType {
		//0-无
		Null(0),
		//1-js
		JavaScript(1),
		//2-时间
		DateTime(2),
		//3-数字...
		Number(3);

		// 对应枚举类型的ID
		private final int id;

		/**
		 * FormatType ids run 0 to 3 in declaration order.
		 */
		FormatType(int id){
			this.id = id;
		}

		public int getId(){
			return id;
		}
	}

	/**
	 * 减法算术
	 **/
	public static Operation subtraction = (a,b) -> a-b;
}
