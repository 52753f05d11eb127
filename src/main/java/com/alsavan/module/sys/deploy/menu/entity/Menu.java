/*
 * Maps one row of the sys_menu table to an entity through the @Table and @Column annotations. Each
 * field is named after its column, and id is marked as the key. The controller reads and writes
 * these fields as request parameters and as query probes.
 */
package com.alsavan.module.sys.deploy.menu.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 系统资源
 */
@Table(name="sys_menu")
public class Menu extends DataEntity<Menu> {

	/**
	 * The isKey flag marks the primary key; MenuController treats a null id in save as a new row.
	 */
	@Column(name="id", isKey=true)
	private Integer id;
	@Column(name="pid")
	private Integer pid;
	/**
	 * A value of 1 makes MenuController.save force isPurview to 1.
	 */
	@Column(name="type")
	private Integer type;
	@Column(name="ident")
	private String ident;
	@Column(name="ident2")
	private String ident2;
	@Column(name="name")
	private String name;
	@Column(name="listId")
	private Integer listId;
	@Column(name="popupMode")
	private Integer popupMode;
	/**
	 * Stored as an Integer flag column.
	 */
	@Column(name="isPurview")
	private Integer isPurview;
	@Column(name="url")
	private String url;
	@Column(name="icon")
	private Integer icon;
	@Column(name="iconName")
	private String iconName;
	/**
	 * Also used as a filter in query probes, for example the status-0 probe in
	 * MenuController.getById.
	 */
	@Column(name="status")
	private Integer status;
	@Column(name="sort")
	private Integer sort;
	@Column(name="remark")
	private String remark;

	public Integer getId() {
		return this.id;
	}

	public Integer getPid() {
		return this.pid;
	}

	public Integer getType() {
		return this.type;
	}

	public String getIdent() {
		return this.ident;
	}

	public String getIdent2() {
		return this.ident2;
	}

	public String getName() {
		return this.name;
	}

	public Integer getListId() {
		return this.listId;
	}

	public Integer getPopupMode() {
		return this.popupMode;
	}

	public Integer getIsPurview() {
		return this.isPurview;
	}

	public String getUrl() {
		return this.url;
	}

	public Integer getIcon() {
		return this.icon;
	}

	public String getIconName() {
		return this.iconName;
	}

	/**
	 * Overrides DataEntity's accessor so that status is read from this class's own mapped field.
	 */
	@Override
	public Integer getStatus() {
		return this.status;
	}

	public Integer getSort() {
		return this.sort;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setPid(final Integer pid) {
		this.pid = pid;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setIdent(final String ident) {
		this.ident = ident;
	}

	public void setIdent2(final String ident2) {
		this.ident2 = ident2;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setListId(final Integer listId) {
		this.listId = listId;
	}

	public void setPopupMode(final Integer popupMode) {
		this.popupMode = popupMode;
	}

	public void setIsPurview(final Integer isPurview) {
		this.isPurview = isPurview;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public void setIcon(final Integer icon) {
		this.icon = icon;
	}

	public void setIconName(final String iconName) {
		this.iconName = iconName;
	}

	@Override
	public void setStatus(final Integer status) {
		this.status = status;
	}

	public void setSort(final Integer sort) {
		this.sort = sort;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	
}
