/*
 * Entity for sys_dict_type whose annotated fields map to same-named columns, with id as the key.
 * SysDictTypeService handles it as a TreeService entity, and pid links each type to its parent
 * node. Its status is a mapped field of its own that overrides DataEntity's accessors.
 */
package com.alsavan.module.sys.basic.dict.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * FastF字典类型表
 */
@Table(name = "sys_dict_type")
public class SysDictType extends DataEntity<SysDictType> {
    /**
     * 字典类型主键
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * 所属树节点主键标识
     */
    @Column(name = "pid")
    private Integer pid;

    /**
     * 字典类型名
     */
    @Column(name = "name")
    private String name;

    /**
     * 字典类型排序
     */
    @Column(name = "sort")
    private Integer sort;

    /**
     * 字典类型状态
     */
    @Column(name = "status")
    private Integer status;

    /**
     * 主键
     */
    public Integer getId() {
        return id;
    }

    /**
     * 所属树节点主键标识
     */
    public Integer getPid() {
        return pid;
    }

    /**
     * 字典类型名
     */
    public String getName() {
        return name;
    }

    /**
     * 字典类型排序
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * 字典类型状态
     */
    @Override
    public Integer getStatus() {
        // Returns this class's mapped field; DataEntity's status is never consulted.
        return status;
    }

    /**
     * 主键
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * 所属树节点主键标识
     */
    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    /**
     * 字典类型名
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 字典类型排序
     */
    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    /**
     * 字典类型状态
     */
    @Override
    public void setStatus(final Integer status) {
        // Only this class's field is written, since super.setStatus is not called, so DataEntity's
        // copy stays null.
        this.status = status;
    }
}
