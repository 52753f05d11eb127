/*
 * A runtime field annotation for server-side extended checks; type selects UrlType or SqlType,
 * while url, paramsName and sql default to empty, so only the ones that apply need to be set.
 */
package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 后台扩展验证（Url或Sql）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RemoteExtend {

	/**
	 * 后台验证类型...
	 */
	RemoteExtendType type();
	
	/**
	 * 相对应 Url路径...
	 */
	String url() default "";

    /**
     * url参数...
     */
    String[] paramsName() default {};
	
	/**
	 * 后台验证Sql...
	 */
	String sql() default "";
	
	/**
	 * 验证消息...
	 */
	public String messages() default "";
	
	 /**
     *  枚举类型...
     */
    public enum RemoteExtendType {

        /**
         * Url
         */
    	UrlType(1),

    	/**
    	 * Sql
    	 */
    	SqlType(2);

        // 对应枚举类型的ID
        private final int id;

        /**
         * Ids are 1 for UrlType and 2 for SqlType; no constant uses 0.
         */
        RemoteExtendType(int id){
            this.id = id;
        }

        public int getId(){
            return id;
        }
    }
	
}
