/*
 * Entity mapped to table sys_dict_data through @Table and @Column, with one private field per
 * column and plain accessors. SysDictValueController loads it with SysDictDataDao.getByIdent and
 * reads isSystem to decide whether a non-system user may write the values under it. The ident
 * column connects it to SysDictValue rows, which store the same ident. status overrides the
 * DataEntity accessors, so reads and writes use this class's own column field.
 */
package com.alsavan.module.sys.basic.dict.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * FastF数字字典类型表
 */
@Table(name = "sys_dict_data")
public class SysDictData extends DataEntity<SysDictData> {
    /**
     * FastF字典类型表主键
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
     * 字典类型标识
     */
    @Column(name = "ident")
    private String ident;

    /**
     * 字典类型
     */
    @Column(name = "type")
    private Integer type;

    /**
     * 是否系统字段
     */
    @Column(name = "isSystem")
    private Integer isSystem;

    /**
     * 字典类型id
     */
    @Column(name = "dictTypeId")
    private Integer dictTypeId;

    /**
     * 字典类型排序
     */
    @Column(name = "sort")
    private Integer sort;

    /**
     * FastF字典类型状态
     */
    @Column(name = "status")
    private Integer status;

    /**
     * 主键
     */
    public Integer getId() {
        // Marked isKey in its @Column, so it is the key column for the table mapping.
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
     * 字典类型标识
     */
    public String getIdent() {
        // The key that getByIdent looks up; dictionary value rows store the same string in their
        // own ident column.
        return ident;
    }

    /**
     * 字典类型
     */
    public Integer getType() {
        return type;
    }

    /**
     * 是否系统字段
     */
    public Integer getIsSystem() {
        // The controller treats a value of 0 as restricted to system users when saving, toggling
        // or deleting the values under this data.
        return isSystem;
    }

    /**
     * 字典类型id
     */
    public Integer getDictTypeId() {
        return dictTypeId;
    }

    /**
     * 字典类型排序
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * FastF字典类型状态
     */
    @Override
    public Integer getStatus() {
        // Overrides the DataEntity getter so the mapped status column of this class is returned.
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
     * 字典类型标识
     */
    public void setIdent(final String ident) {
        this.ident = ident;
    }

    /**
     * 字典类型
     */
    public void setType(final Integer type) {
        this.type = type;
    }

    /**
     * 是否系统字段
     */
    public void setIsSystem(final Integer isSystem) {
        this.isSystem = isSystem;
    }

    /**
     * 字典类型id
     */
    public void setDictTypeId(final Integer dictTypeId) {
        this.dictTypeId = dictTypeId;
    }

    /**
     * 字典类型排序
     */
    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    /**
     * FastF字典类型状态
     */
    @Override
    public void setStatus(final Integer status) {
        // Paired with the getter override; the value is stored in this class's own field.
        this.status = status;
    }
}
