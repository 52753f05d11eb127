/*
 * Maps one dev_entity_info row: a column of an entity's table and the Java field generated for it.
 * Each row holds the column name, the field name, a title, a numeric type code and a key flag in
 * which 0 marks the primary key. DevEntityInfoService builds these rows from table metadata and
 * renders each one as a field declaration.
 */
package com.alsavan.module.dev.entity.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 开发实体信息类
 */
@Table(name = "dev_entity_info")
public class DevEntityInfo extends DataEntity<DevEntityInfo> {

    /**
     * Key column; entId points to the owning dev_entity row.
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /** 主表 对应的 dev_entity 实体ID */
    @Column(name = "entId")
    private Integer entId;

    /** 主表字段名称*/
    @Column(name = "fieldName")
    private String fieldName;

    /** 实体属性字段名称*/
    @Column(name = "infoName")
    private String infoName;

    /** 实体属性字段标题*/
    @Column(name = "infoTitle")
    private String infoTitle;

    /** 实体属性字段类型*/
    @Column(name = "infoType")
    private Integer infoType;

    /** 实体属性字段是否为key值 0 是  1 不是*/
    @Column(name = "isKey")
    private Integer iskey;

    public Integer getId() {
        return id;
    }

    public Integer getEntId() {
        return entId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getInfoName() {
        return infoName;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    /**
     * Set by DevEntityInfoService from the column's data type. getEntScript calls toString on it
     * as the dictionary code for the Java type name, so it must be set before rendering.
     */
    public Integer getInfoType() {
        return infoType;
    }

    /**
     * Stored in the isKey column. It stays null when the metadata had no column_key, yet
     * getEntScript unboxes it.
     */
    public Integer getIskey() {
        return iskey;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setEntId(final Integer entId) {
        this.entId = entId;
    }

    public void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    public void setInfoName(final String infoName) {
        this.infoName = infoName;
    }

    public void setInfoTitle(final String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoType(final Integer infoType) {
        this.infoType = infoType;
    }

    public void setIskey(final Integer iskey) {
        this.iskey = iskey;
    }

}
