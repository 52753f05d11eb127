package com.alsavan.common.mybatis.annotation.purview;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实体类属性的关系映射
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PurviewArea
{
    /**
     * 权限标识
     * 
     * @return
     */
    String ident() default "";
    /**
     * 参与关系的字段
     * 
     * @return
     */
    String relationName() default "areaId";
    /**
     * 参与关系的帐号ID字段
     * @return
     */
    String accountId() default "accountId";
}
