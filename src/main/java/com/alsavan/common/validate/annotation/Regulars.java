/*
 * Field-level container that lets several Regular rules apply to one field together, because
 * Regular itself can only be placed on annotation types.
 */
package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个字段多个验证同时生效（即Regular集合）...
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Regulars {
	Regular[] value();
}
