package com.alsavan.common.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ClassName: CheckReference
 * @Description: 检查引用,在导入数据的时候。比如有个用户表，里面有角色名称，但是角色是其他的实体，这种情况，需要校验角色是否存在
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface CheckReference {
	/**
	  * 服务端
	  */
	Class serverClass();
	/**
	  * mappedBy
	  */
	String mappedBy();
	/**
	  * 提示消息
	  */
	String message() default "";
}
