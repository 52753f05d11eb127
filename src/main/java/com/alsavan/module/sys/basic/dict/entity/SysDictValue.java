/*
 * Entity mapped to table sys_dict_value, one row per dictionary entry. ident ties the row to its
 * SysDictData, vals holds the stored code, text holds the label shown, and pid holds the parent
 * node id used by TreeDao. The DAO queries only return rows with status 0. status overrides the
 * DataEntity accessors, as SysDictData's does.
 */
package com.alsavan.module.sys.basic.dict.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * FastF字典值表
 */
@Table(name = "sys_dict_value")
public class SysDictValue extends DataEntity<SysDictValue> {

    /**
     * ID
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * 字典值标识
     */
    @Column(name = "ident")
    private String ident;

    /**
     * 所属树节点主键标识
     */
    @Column(name = "pid")
    private Integer pid;

    /**
     * 显示文本
     */
    @Column(name = "text")
    private String text;

    /**
     * 字典值
     */
    @Column(name = "vals")
    private String vals;

    /**
     * 状态
     */
    @Column(name = "status")
    private Integer status;

    /**
     * 排序
     */
    @Column(name = "sort")
    private Integer sort;

    /**
     * 备注
     */
    @Column(name = "remark")
    private String remark;

    /**
     * ID
     */
    public Integer getId() {
        return id;
    }

    /**
     * 字典值标识
     */
    public String getIdent() {
        // Must match an existing SysDictData ident for save to go ahead; the controller checks the
        // stored ident as well as the submitted one.
        return ident;
    }

    /**
     * 所属树节点主键标识
     */
    public Integer getPid() {
        return pid;
    }

    /**
     * 显示文本
     */
    public String getText() {
        return text;
    }

    /**
     * 字典值
     */
    public String getVals() {
        // getByType returns this column under the name id and the row's own id under vid, so combo
        // items carry the code as their id.
        return vals;
    }

    /**
     * 状态
     */
    @Override
    public Integer getStatus() {
        // The DAO text and combo lookups filter on status = 0, so rows with any other status are
        // left out of them.
        return status;
    }

    /**
     * 排序
     */
    public Integer getSort() {
        // getByType orders by sort descending, so larger numbers come first in combo lists.
        return sort;
    }

    /**
     * 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * ID
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * 字典值标识
     */
    public void setIdent(final String ident) {
        this.ident = ident;
    }

    /**
     * 所属树节点主键标识
     */
    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    /**
     * 显示文本
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * 字典值
     */
    public void setVals(final String vals) {
        this.vals = vals;
    }

    /**
     * 状态
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    /**
     * 排序
     */
    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    /**
     * 备注
     */
    public void setRemark(final String remark) {
        this.remark = remark;
    }

}
