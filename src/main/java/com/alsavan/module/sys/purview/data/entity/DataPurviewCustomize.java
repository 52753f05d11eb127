/*
 * Entity for sys_data_purview_customize: one code granted by a data purview, with its codeType and
 * codeLevel, tied to the owning row through dataPurviewId.
 */
package com.alsavan.module.sys.purview.data.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Many;
import com.alsavan.common.mybatis.annotation.One;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_data_purview_customize")
public class DataPurviewCustomize extends DataEntity<DataPurviewCustomize> {

	@Column(name = "id", isKey = true)
	private Integer id;

	@Many
	@Column(name = "code")
	private Integer code;

	/**
	 * The controller sets 0 for organ entries and 1 for area entries; findPurviewByUse treats 0 as
	 * organ and any other value as area.
	 */
	@Column(name = "codeType")
	private Integer codeType;

	/**
	 * Copied from the request's radio parameter, so all entries of one list share the same level
	 * within a save.
	 */
	@Column(name = "codeLevel")
	private Integer codeLevel;

	@One
	@Column(name = "dataPurviewId")
	private Integer dataPurviewId;

	public Integer getId() {
		return id;
	}

	public Integer getCode() {
		return code;
	}

	public Integer getCodeType() {
		return codeType;
	}

	public Integer getCodeLevel() {
		return codeLevel;
	}

	public Integer getDataPurviewId() {
		return dataPurviewId;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setCode(final Integer code) {
		this.code = code;
	}

	public void setCodeType(final Integer codeType) {
		this.codeType = codeType;
	}

	public void setCodeLevel(final Integer codeLevel) {
		this.codeLevel = codeLevel;
	}

	public void setDataPurviewId(final Integer dataPurviewId) {
		this.dataPurviewId = dataPurviewId;
	}
}
