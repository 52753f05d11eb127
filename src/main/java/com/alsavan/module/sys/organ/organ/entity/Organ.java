/*
 * Organisation tree node stored in sys_organ_organ, with its five fields mapped to same-named
 * columns and id marked as the key.
 */
package com.alsavan.module.sys.organ.organ.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 机构（树节点），pid 为上级机构，根节点的 pid 为 -1
 */
@Table(name = "sys_organ_organ")
public class Organ extends DataEntity<Organ>{

	@Column(name = "id",isKey = true)
	private Integer id;
	@Column(name = "pid")
	private Integer pid;
	@Column(name = "name")
	private String name;
	@Column(name = "sort")
	private Integer sort;
	/**
	 * This mapped status hides DataEntity's field of the same name. The overridden getter and
	 * setter use only this one, leaving the inherited field null.
	 */
	@Column(name = "status")
	private Integer status;

	public Integer getId(){
		return id;
	}

	public Integer getPid(){
		return pid;
	}

	public String getName(){
		return name;
	}

	public Integer getSort(){
		return sort;
	}

	@Override
	public Integer getStatus(){
		return status;
	}

	public void setId(final Integer id){
		this.id = id;
	}

	public void setPid(final Integer pid){
		this.pid = pid;
	}

	public void setName(final String name){
		this.name = name;
	}

	public void setSort(final Integer sort){
		this.sort = sort;
	}

	@Override
	public void setStatus(final Integer status){
		this.status = status;
	}
}
