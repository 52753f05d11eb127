/*
 * Reads and writes fields by name through Spring's ReflectionUtils, searching superclasses and
 * making private fields accessible. It also unwraps CGLIB proxy classes to the declared class.
 */
package com.alsavan.common.reflect;

import java.lang.reflect.Field;

import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 反射工具类：直接读写字段（含父类字段）
 */
public class ReflectUtils {

	/**
	 * 读取字段值，找不到字段时返回null
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		// The search starts at the runtime class and walks upward, so a subclass field hides a
		// parent field of the same name: for SysConfig, status resolves to SysConfig's own field,
		// not DataEntity's.
		Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
		if (field == null) {
			return null;
		}
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, obj);
	}

	/**
	 * 设置字段值
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value) {
		Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
		if (field == null) {
			// Reading a missing field yields null, but writing one throws, so an assigned value is
			// never silently dropped.
			throw new IllegalArgumentException("Could not find field [" + fieldName + "] on " + obj.getClass());
		}
		ReflectionUtils.makeAccessible(field);
		ReflectionUtils.setField(field, obj, value);
	}

	/**
	 * 用户定义的类（去掉CGLIB子类）
	 */
	public static Class<?> getUserClass(Object obj) {
		return ClassUtils.getUserClass(obj);
	}
}
