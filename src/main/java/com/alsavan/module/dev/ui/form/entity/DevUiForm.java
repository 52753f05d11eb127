/*
 * Entity for the dev_ui_form table, mapped column by column through the project's own @Table and
 * @Column annotations. Besides scalar settings such as title, path, size, popup flag, status and
 * script, it holds the form's buttons as a child list of DevUiFormFun records. That list is tied
 * to each child's formId, and the @OneToMany settings govern how it is selected, inserted and
 * deleted together with the parent. DevUiFormDao.getByPath reads this table directly and returns
 * only rows with status 0.
 */
package com.alsavan.module.dev.ui.form.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.module.dev.ui.form.service.DevUiFormFunService;

import java.util.List;

/**
 * 表单生成 实体类
 */
@Table(name = "dev_ui_form")
public class DevUiForm extends DataEntity<DevUiForm> {
    /**
     * The primary key. DevUiFormFun rows point back to it through formId.
     */
    @Column(name = "id",isKey = true)
    private Integer id;

    @Column(name = "typeId")
    private Integer typeId;

    /**
     * Filled from the entId column; DevUiFormDao.findListByEnt takes the same value to list forms
     * for one entity.
     */
    @Column(name = "entId")
    private Integer entId;

    @Column(name = "title")
    private String title;

    /**
     * DevUiFormDao.getByPath looks up a form by this value, among rows with status 0.
     */
    @Column(name = "path")
    private String path;

    @Column(name = "formPopup")
    private Integer formPopup;

    @Column(name = "formWidth")
    private Integer formWidth;

    @Column(name = "formHeight")
    private Integer formHeight;

    @Column(name = "flowKey")
    private String flowKey;

    /**
     * Only rows whose status is 0 are returned by DevUiFormDao.getByPath.
     */
    @Column(name = "status")
    private Integer status;

    /**
     * Not among the columns selected by getByPath, so it stays null on objects loaded that way;
     * remark is skipped there as well.
     */
    @Column(name = "sort")
    private Integer sort;

    @Column(name = "remark")
    private String remark;

    @Column(name = "script")
    private String script;

    /**
     * Stored and returned as raw text; this class never parses it.
     */
    @Column(name = "structJson")
    private String structJson;

    /**
     * Child buttons, handled through DevUiFormFunService and matched on the child's formId field
     * (column form_id); the settings ask for joined select, JustInsert on insert and
     * Delete_Parent_Child on delete.
     */
    @OneToMany(serverClass = DevUiFormFunService.class,mappedBy = "formId",joinDelete = JoinDeleteType.Delete_Parent_Child,joinSelect = true,joinInsert = JoinInsertType.JustInsert)
    private List<DevUiFormFun> listDevUiFormFun;

    public Integer getId() {
        return id;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getEntId() {
        return entId;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Integer getFormPopup() {
        return formPopup;
    }

    public Integer getFormWidth() {
        return formWidth;
    }

    public Integer getFormHeight() {
        return formHeight;
    }

    public String getFlowKey() {
        return flowKey;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public String getScript(){ return script;}

    public String getStructJson() {
        return structJson;
    }

    /**
     * May be null when the object was not loaded through a joined select or set explicitly.
     */
    public List<DevUiFormFun> getListDevUiFormFun() {
        return listDevUiFormFun;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setEntId(final Integer entId) {
        this.entId = entId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setFormPopup(final Integer formPopup) {
        this.formPopup = formPopup;
    }

    public void setFormWidth(final Integer formWidth) {
        this.formWidth = formWidth;
    }

    public void setFormHeight(final Integer formHeight) {
        this.formHeight = formHeight;
    }

    public void setFlowKey(final String flowKey) {
        this.flowKey = flowKey;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setStructJson(final String structJson) {
        this.structJson = structJson;
    }

    public void setListDevUiFormFun(final List<DevUiFormFun> listDevUiFormFun) {
        this.listDevUiFormFun = listDevUiFormFun;
    }
}
