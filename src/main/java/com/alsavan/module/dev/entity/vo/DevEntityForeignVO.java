/*
 * Foreign-link row extended with display data: owning and target entity names, target id, property
 * name and two package names. getEntName, getFentId and setFentId are overridden, so those values
 * live in this class's own fields, and the other accessors are plain field access.
 */
package com.alsavan.module.dev.entity.vo;

import com.alsavan.module.dev.entity.entity.DevEntityForeign;

/**
 * 实体外键关联关系表
 */
public class DevEntityForeignVO extends DevEntityForeign {
	
	//所属实体名称
	private String entName;
	//外键实体名称
	private String fentName;
	//外键实体ID
	private Integer fentId;
	//属性名
	private String infoName;
	//类型包名
	private String typePackages;
	//所属实体包
	private String entPackages;	
	
	/**
	 * Returns only this class's entName field, whatever the parent holds.
	 */
	@Override
	public String getEntName() {
		return entName;
	}
	public String getFentName() {
		return fentName;
	}
	@Override
	public Integer getFentId() {
		return fentId;
	}
	public String getInfoName() {
		return infoName;
	}
	public String getTypePackages() {
		return typePackages;
	}
	public String getEntPackages() {
		return entPackages;
	}
	public void setEntName(String entName) {
		this.entName = entName;
	}
	public void setFentName(String fentName) {
		this.fentName = fentName;
	}
	@Override
	public void setFentId(Integer fentId) {
		this.fentId = fentId;
	}
	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}
	public void setTypePackages(String typePackages) {
		this.typePackages = typePackages;
	}
	public void setEntPackages(String entPackages) {
		this.entPackages = entPackages;
	}
	

}
