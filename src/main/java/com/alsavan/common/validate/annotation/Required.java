package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必填验证注解...
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Required {
	
	/**
	 * 是否必填...
	 */
    boolean value() default true;
    
    /**
	 * 验证消息...
	 */
    public String messages() default "";
    
}
