/*
 * Entity for sys_dialog_btn_type whose id, pid, name, sort and status fields map through @Column
 * to same-named columns, with id as the key. It redeclares status with its own mapping instead of
 * using DataEntity's field.
 */
package com.alsavan.module.dev.dialog.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * A node of the dialog button type tree; SysDialogBtn.typeId points at its id.
 */
@Table( name = "sys_dialog_btn_type")
public class SysDialogBtnType extends DataEntity<SysDialogBtnType> {
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * Parent node id; TreeService uses it to maintain the tree.
     */
    @Column(name = "pid")
    private Integer pid;

    @Column(name = "name")
    private String name;

    @Column(name = "sort")
    private Integer sort;

    /**
     * This field shadows DataEntity's private status, and the overridden accessors below use it,
     * so DataEntity's own status stays null for this class.
     */
    @Column(name = "status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public Integer getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Overridden so that code holding a DataEntity reference reads this mapped field, not the
     * parent's unmapped one.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }
}
