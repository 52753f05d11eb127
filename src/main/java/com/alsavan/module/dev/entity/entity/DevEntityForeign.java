/*
 * Maps one dev_entity_foreign row, a link from the entity entId to the entity fentId. bind selects
 * OneToOne (0) or OneToMany (1). The cascade settings are stored as the getId values of the
 * JoinInsertType, JoinUpdateType and JoinDeleteType constants, and joinSelect and
 * integratedEditing are 0/1 flags in which 0 means enabled. DevEntityForeignService fills these
 * rows from the annotations of an imported class and later reads them back to write the matching
 * annotation source.
 */
package com.alsavan.module.dev.entity.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 开发实体外链键信息类
 */
@Table(name = "dev_entity_foreign")
public class DevEntityForeign extends DataEntity<DevEntityForeign> {

    /**
     * DevEntityForeignDao.getForeign is called with this id to fetch the linked field name used as
     * mappedBy in the generated script.
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /** 主表 对应的 dev_entity 实体ID */
    @Column(name = "entId")
    private Integer entId;

    /** 绑定规则 0(OneToOne) 1(OneToMany) */
    @Column(name = "bind")
    private Integer bind;

    /** 外链 对应的 dev_entity 实体ID */
    @Column(name = "fentId")
    private Integer fentId;

    /** 外链 对应实体类 中的 属性字段名 */
    @Column(name = "fentInfo")
    private String fentInfo;

    /** 插入主表是否级联保存 JoinInsertType 的 id  */
    @Column(name = "joinInsert")
    private Integer joinInsert;

    /** 更新主表是否级联更新 JoinUpdateType 的 id  */
    @Column(name = "joinUpdate")
    private Integer joinUpdate;

    /** 删除主表下级联删除 JoinDeleteType 的 id  */
    @Column(name = "joinDelete")
    private Integer joinDelete;

    /** 查询主表是否级联查询 0 需要  1 不需要  */
    @Column(name = "joinSelect")
    private Integer joinSelect;

    /** 实体集成编辑 0 需要  1 不需要  */
    @Column(name = "integratedEditing")
    private Integer integratedEditing;

    /** 状态  0 正常  */
    @Column(name = "status")
    private Integer status;


    public Integer getId() {
        return id;
    }

    public Integer getEntId() {
        return entId;
    }

    /**
     * getForeignScript unboxes this value for comparison, so it must not be null. Only 0 and 1
     * name an annotation.
     */
    public Integer getBind() {
        return bind;
    }

    public Integer getFentId() {
        return fentId;
    }

    public String getFentInfo() {
        return fentInfo;
    }

    public Integer getJoinInsert() {
        return joinInsert;
    }

    public Integer getJoinUpdate() {
        return joinUpdate;
    }

    /**
     * joinType matches this value against JoinDeleteType's getId values. When nothing matches, the
     * script leaves joinDelete out.
     */
    public Integer getJoinDelete() {
        return joinDelete;
    }

    /**
     * Written by booleanChange: true is stored as 0 and false as 1. getForeignScript writes
     * joinSelect = true only for 0.
     */
    public Integer getJoinSelect() {
        return joinSelect;
    }

    public Integer getIntegratedEditing() {
        return integratedEditing;
    }

    /**
     * Overrides DataEntity's status accessors with this class's own status field. Imported rows
     * get status 0.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setEntId(final Integer entId) {
        this.entId = entId;
    }

    public void setBind(final Integer bind) {
        this.bind = bind;
    }

    public void setFentId(final Integer fentId) {
        this.fentId = fentId;
    }

    public void setFentInfo(final String fentInfo) {
        this.fentInfo = fentInfo;
    }

    public void setJoinInsert(final Integer joinInsert) {
        this.joinInsert = joinInsert;
    }

    public void setJoinUpdate(final Integer joinUpdate) {
        this.joinUpdate = joinUpdate;
    }

    public void setJoinDelete(final Integer joinDelete) {
        this.joinDelete = joinDelete;
    }

    public void setJoinSelect(final Integer joinSelect) {
        this.joinSelect = joinSelect;
    }

    public void setIntegratedEditing(final Integer integratedEditing) {
        this.integratedEditing = integratedEditing;
    }

    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }
}
