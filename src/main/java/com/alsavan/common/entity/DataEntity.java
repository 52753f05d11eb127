/*
 * Adds an unmapped status to BaseEntity; subclasses that map a status column override both
 * accessors and use their own field.
 */
package com.alsavan.common.entity;

/**
 * 数据Entity类：所有实体的直接父类，持有状态（0正常，1停用，2删除）
 */
public class DataEntity<T> extends BaseEntity<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * 状态；不带Column注解，子类自己声明映射的status列
	 */
	private Integer status;

	public DataEntity() {
		super();
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
