package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 后台验证 是否存在
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RemoteExist {

	/**
	 * 相对应 Controller类...
	 */
	Class controller();

	/**
	 * 验证消息...
	 */
	public String messages() default "";

}
