/*
 * Field-level container that lets one field carry several Format entries at once, because Format
 * itself can only be placed on annotation types.
 */
package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个字段多个格式同时生效（即Format集合）
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Formats {
	Format[] value();
}
