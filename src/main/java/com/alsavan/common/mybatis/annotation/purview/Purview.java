/*
 * Runtime annotation for mapper methods that carries a permission ident, a PurviewType and a list
 * of filter parameter names, read through reflection.
 */
package com.alsavan.common.mybatis.annotation.purview;

import com.alsavan.common.mybatis.type.PurviewType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Purview {
    /**
     * 权限标识
     * 
     * @return
     */
    String ident();

    /**
     * 权限类型
     * 
     * @return
     */
    PurviewType purviewType();

    // This member has no default, so every use of the annotation has to supply it.
    String[] filterParam();
   
}
