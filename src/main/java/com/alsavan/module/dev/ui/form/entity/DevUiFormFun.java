/*
 * Entity for the dev_ui_form_fun table: one function button belonging to a form. formId links a
 * button to its parent DevUiForm, which holds these rows in its listDevUiFormFun. The @Table
 * annotation declares "sort desc" as the default ordering.
 */
package com.alsavan.module.dev.ui.form.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 表单的功能按钮 实体类
 */
@Table(name = "dev_ui_form_fun",orderByDef = "sort desc")
public class DevUiFormFun extends DataEntity<DevUiFormFun>{
    @Column(name = "id",isKey = true)
    private Integer id;
    @Column(name = "form_id")
    private Integer formId;
    /**
     * Stored as an integer, separate from the text held in iconName.
     */
    @Column(name = "icon")
    private Integer icon;
    @Column(name = "iconName")
    private String iconName;
    @Column(name = "name")
    private String name;
    @Column(name = "fun")
    private String fun;
    @Column(name = "color")
    private String color;
    /**
     * Sorting follows the table's default ordering, sort desc, so rows with higher values come
     * first.
     */
    @Column(name = "sort")
    private Integer sort;
    /**
     * DevUiFormFunController.getById sets this to 0 on the probe object when several ids are
     * requested.
     */
    @Column(name = "status")
    private Integer status;
    /**
     * Kept as plain text; this class does not run or check it.
     */
    @Column(name = "execScript")
    private String execScript;


    public Integer getId() {
        return id;
    }

    public Integer getFormId() {
        return formId;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public String getName() {
        return name;
    }

    public String getFun() {
        return fun;
    }

    public String getColor() {
        return color;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public String getExecScript() {
        return execScript;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setFormId(final Integer formId) {
        this.formId = formId;
    }

    public void setIcon(final Integer icon) {
        this.icon = icon;
    }

    public void setIconName(final String iconName) {
        this.iconName = iconName;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setFun(final String fun) {
        this.fun = fun;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setExecScript(final String execScript) {
        this.execScript = execScript;
    }
}
