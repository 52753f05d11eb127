/*
 * Entity for sys_data_purview: one purview owned by a role or an account through useType and
 * useId, optionally tied to a menu, with two lists of customize rows. The @OneToMany annotations
 * link both lists back through the rows' dataPurviewId. The controller fills organCode and
 * areaCode from the request, stamps them with codeType 0 and 1, and calls
 * getListDataPurviewCustomize to learn whether either list has entries. The remaining plain fields
 * carry no @Column annotation.
 */
package com.alsavan.module.sys.purview.data.entity;

import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;

import java.util.ArrayList;
import java.util.List;

@Table(name = "sys_data_purview")
public class DataPurview extends DataEntity<DataPurview> {

	@Column(name = "id", isKey = true)
	private Integer id;

	@Column(name = "typeId")
	private Integer typeId;

	@Column(name = "useType")
	private Integer useType;

	@Column(name = "useId")
	private Integer useId;

	@Column(name = "menuId")
	private Integer menuId;

	/**
	 * Both lists use the same child service and mappedBy column, so the codeType set in the
	 * controller is what distinguishes an organ row from an area row.
	 */
	@Column
	@OneToMany(serverClass = DataPurviewServiceCustomize.class, mappedBy = "dataPurviewId")
	private List<DataPurviewCustomize> organCode;

	@Column
	@OneToMany(serverClass = DataPurviewServiceCustomize.class, mappedBy = "dataPurviewId")
	private List<DataPurviewCustomize> areaCode;

	String useCode;

	String useName;

	String ident;//标识

	Integer organCodeLevel;

	Integer areaCodeLevel;

	/**
	 * Builds a fresh list with the organ entries first, then the area entries; null or empty lists
	 * add nothing, so the result is empty but never null. Its elements are the same objects the
	 * fields hold.
	 */
	public List<DataPurviewCustomize> getListDataPurviewCustomize() {
		List<DataPurviewCustomize> list = new ArrayList<>();

		if (ListUtils.isNotEmpty(organCode)){
			list.addAll(organCode);
		}
		if (ListUtils.isNotEmpty(areaCode)){
			list.addAll(areaCode);
		}
		return list;
	}

	public Integer getId() {
		return id;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public Integer getUseType() {
		return useType;
	}

	public Integer getUseId() {
		return useId;
	}

	public Integer getMenuId() {
		return menuId;
	}

	public List<DataPurviewCustomize> getOrganCode() {
		return organCode;
	}

	public List<DataPurviewCustomize> getAreaCode() {
		return areaCode;
	}

	public String getUseCode() {
		return useCode;
	}

	public String getUseName() {
		return useName;
	}

	public String getIdent() {
		return ident;
	}

	public Integer getOrganCodeLevel() {
		return organCodeLevel;
	}

	public Integer getAreaCodeLevel() {
		return areaCodeLevel;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setTypeId(final Integer typeId) {
		this.typeId = typeId;
	}

	public void setUseType(final Integer useType) {
		this.useType = useType;
	}

	public void setUseId(final Integer useId) {
		this.useId = useId;
	}

	public void setMenuId(final Integer menuId) {
		this.menuId = menuId;
	}

	public void setOrganCode(final List<DataPurviewCustomize> organCode) {
		this.organCode = organCode;
	}

	public void setAreaCode(final List<DataPurviewCustomize> areaCode) {
		this.areaCode = areaCode;
	}

	public void setUseCode(final String useCode) {
		this.useCode = useCode;
	}

	public void setUseName(final String useName) {
		this.useName = useName;
	}

	public void setIdent(final String ident) {
		this.ident = ident;
	}

	public void setOrganCodeLevel(final Integer organCodeLevel) {
		this.organCodeLevel = organCodeLevel;
	}

	public void setAreaCodeLevel(final Integer areaCodeLevel) {
		this.areaCodeLevel = areaCodeLevel;
	}
}
