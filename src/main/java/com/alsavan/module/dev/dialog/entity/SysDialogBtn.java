/*
 * Maps one sys_dialog_btn row: a named dialog button that carries a JavaScript snippet and is
 * grouped by typeId. SysDialogBtnService also builds unsaved instances of it as defaults.
 */
package com.alsavan.module.dev.dialog.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table( name = "sys_dialog_btn")
public class SysDialogBtn extends DataEntity<SysDialogBtn> {
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * The key that SysDialogBtnDao.getByTypeId matches.
     */
    @Column(name = "typeId")
    private Integer typeId;

    @Column(name = "name")
    private String name;

    /**
     * JavaScript source for the button. The defaults from getBtnDefault refer to layero, index and
     * bodys, so whatever runs the script must supply them.
     */
    @Column(name = "script")
    private String script;

    @Column(name = "status")
    private Integer status;

    @Column(name = "sort")
    private Integer sort;

    public Integer getId() {
        return id;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getScript() {
        return script;
    }

    /**
     * Overrides DataEntity's accessor to use this class's status field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public Integer getSort() {
        return sort;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setScript(final String script) {
        this.script = script;
    }

    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }
}
