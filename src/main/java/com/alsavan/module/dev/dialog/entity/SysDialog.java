/*
 * Maps one sys_dialog row: a dialog configuration found by ident. Its dsType picks the data
 * source, and dsData holds the SQL text or REST address for that source. SysDialogService turns
 * urlParam, conParam and sessionParam into query parameters, and uses type and listId to shape or
 * replace the result.
 */
package com.alsavan.module.dev.dialog.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.validate.annotation.Required;

@Table( name = "sys_dialog")
public class SysDialog extends DataEntity<SysDialog> {
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * Lookup key that getByIdentValue passes to SysDialogDao.findByIdent.
     */
    @Column(name = "ident")
    private String ident;

    @Required
    @Column(name = "typeId")
    private Integer typeId;

    @Column(name = "name")
    private String name;

    /**
     * Selects the data source. In getByIdentValue, 0 runs dsData as SQL, 1 calls it as a REST
     * address, and 2 returns the URL of the list at listId. findByIdent_byTree treats any value
     * but 1 as SQL. Must be non-null, since it is compared as an int.
     */
    @Column(name = "dsType")
    private Integer dsType;

    /**
     * In findByIdent_byTree, any value other than 2 nests the loaded trees under one root node
     * with id -1; 2 returns them bare.
     */
    @Column(name = "type")
    private Integer type;

    @Column(name = "choose")
    private Integer choose;

    /**
     * Passed to DevUiListService.getUrlNamespaces when dsType is 2.
     */
    @Column(name = "listId")
    private Integer listId;

    @Column(name = "width")
    private Integer width;

    @Column(name = "height")
    private Integer height;

    @Column(name = "isdef")
    private Integer isdef;

    @Column(name = "status")
    private Integer status;

    @Column(name = "showField")
    private String showField;

    /**
     * Comma-separated request parameter names, each trimmed; "deptId, year" yields the map keys
     * deptId and year.
     */
    @Column(name = "urlParam")
    private String urlParam;

    /**
     * JSON array of arrays; setParams takes element 2 of each inner array as a request parameter
     * name.
     */
    @Column(name = "conParam")
    private String conParam;

    /**
     * JSON array of arrays; element 0 of each inner array names a property of the session user,
     * read through a bean wrapper.
     */
    @Column(name = "sessionParam")
    private String sessionParam;

    @Column(name = "btnTypeId")
    private Integer btnTypeId;

    @Column(name = "sort")
    private Integer sort;

    /**
     * SQL text when dsType selects SQL, or the REST base address when dsType is 1.
     */
    @Column(name = "dsData")
    private String dsData;

    @Column(name = "remark")
    private String remark;

    public Integer getId() {
        return id;
    }

    public String getIdent() {
        return ident;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public Integer getDsType() {
        return dsType;
    }

    public Integer getType() {
        return type;
    }

    public Integer getChoose() {
        return choose;
    }

    public Integer getListId() {
        return listId;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getIsdef() {
        return isdef;
    }

    /**
     * Overrides DataEntity's accessor so that status lives in this class's own column field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public String getShowField() {
        return showField;
    }

    public String getUrlParam() {
        return urlParam;
    }

    public String getConParam() {
        return conParam;
    }

    public String getSessionParam() {
        return sessionParam;
    }

    public Integer getBtnTypeId() {
        return btnTypeId;
    }

    public Integer getSort() {
        return sort;
    }

    public String getDsData() {
        return dsData;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setIdent(final String ident) {
        this.ident = ident;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDsType(final Integer dsType) {
        this.dsType = dsType;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setChoose(final Integer choose) {
        this.choose = choose;
    }

    public void setListId(final Integer listId) {
        this.listId = listId;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

    public void setIsdef(final Integer isdef) {
        this.isdef = isdef;
    }

    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setShowField(final String showField) {
        this.showField = showField;
    }

    public void setUrlParam(final String urlParam) {
        this.urlParam = urlParam;
    }

    public void setConParam(final String conParam) {
        this.conParam = conParam;
    }

    public void setSessionParam(final String sessionParam) {
        this.sessionParam = sessionParam;
    }

    public void setBtnTypeId(final Integer btnTypeId) {
        this.btnTypeId = btnTypeId;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setDsData(final String dsData) {
        this.dsData = dsData;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }
}
