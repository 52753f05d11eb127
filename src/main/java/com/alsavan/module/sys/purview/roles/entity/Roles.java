/*
 * Role entity for sys_roles, with id as the key and code, name, isSystem, sort, remark and status
 * mapped to same-named columns. The status field and the overridden accessors replace DataEntity's
 * unmapped one.
 */
package com.alsavan.module.sys.purview.roles.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * A role; AccountRoles and RolesMenu link it to accounts and menus through rolesId.
 */
@Table(name = "sys_roles")
public class Roles extends DataEntity<Roles> {

    @Column(name = "id", isKey = true)
    private Integer id;

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    /**
     * Whether this is a system role; RolesService.findList narrows the list for users who are
     * not system users.
     */
    @Column(name = "isSystem")
    private Integer isSystem;

    @Column(name = "sort")
    private Integer sort;

    @Column(name = "remark")
    private String remark;

    /**
     * Redeclared so it maps to the status column; ReflectUtils.getFieldValue(role, "status") finds
     * this field before DataEntity's.
     */
    @Column(name = "status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned as the raw Integer column value; which numbers mean system is left to callers.
     */
    public Integer getIsSystem() {
        return isSystem;
    }

    public Integer getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setIsSystem(final Integer isSystem) {
        this.isSystem = isSystem;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Writes only this class's field; DataEntity's private status is left untouched.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }
}
