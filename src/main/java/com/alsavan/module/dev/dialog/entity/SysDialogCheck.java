/*
 * Maps one sys_dialog_check row: a named query whose sqls text
 * SysDialogCheckService.getByIdentValues runs with parameters from the caller's map.
 * SysDialogCheckDao.getByIdent finds the row by ident, and only while its status is 0.
 */
package com.alsavan.module.dev.dialog.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table( name = "sys_dialog_check")
public class SysDialogCheck extends DataEntity<SysDialogCheck> {
    @Column(name = "id", isKey = true)
    private Integer id;

    @Column(name = "dialogId")
    private Integer dialogId;

    /**
     * Lookup key for getByIdent; it must be unique among rows with status 0.
     */
    @Column(name = "ident")
    private String ident;

    /**
     * Selected by SysDialogCheckDao.getByIdent alongside the other columns; no Java code reads
     * it.
     */
    @Column(name = "urlParamType")
    private String urlParamType;

    @Column(name = "urlParam")
    private String urlParam;

    @Column(name = "conParam")
    private String conParam;

    @Column(name = "btnTypeId")
    private Integer btnTypeId;

    /**
     * Only rows whose status is 0 are found by getByIdent.
     */
    @Column(name = "status")
    private Integer status;

    /**
     * SQL text passed as is to dynamicSql. Its parameters are resolved from the map given to
     * getByIdentValues, which also holds the identCheck entry.
     */
    @Column(name = "sqls")
    private String sqls;

    public Integer getId() {
        return id;
    }

    public Integer getDialogId() {
        return dialogId;
    }

    public String getIdent() {
        return ident;
    }

    public String getUrlParamType() {
        return urlParamType;
    }

    public String getUrlParam() {
        return urlParam;
    }

    public String getConParam() {
        return conParam;
    }

    public Integer getBtnTypeId() {
        return btnTypeId;
    }

    /**
     * Overrides DataEntity's accessor to use this class's status field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public String getSqls() {
        return sqls;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setDialogId(final Integer dialogId) {
        this.dialogId = dialogId;
    }

    public void setIdent(final String ident) {
        this.ident = ident;
    }

    public void setUrlParamType(final String urlParamType) {
        this.urlParamType = urlParamType;
    }

    public void setUrlParam(final String urlParam) {
        this.urlParam = urlParam;
    }

    public void setConParam(final String conParam) {
        this.conParam = conParam;
    }

    public void setBtnTypeId(final Integer btnTypeId) {
        this.btnTypeId = btnTypeId;
    }

    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSqls(final String sqls) {
        this.sqls = sqls;
    }
}
