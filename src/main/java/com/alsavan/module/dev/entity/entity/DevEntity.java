/*
 * Maps one dev_entity row: the definition of a generated entity, with its type, data source,
 * table, title, class name, package, author, status, sort order and remark, bound to columns
 * through the framework's @Table and @Column annotations. Its two @OneToMany lists hold the
 * entity's field rows (DevEntityInfo) and link rows (DevEntityForeign), both joined on their entId
 * column and declared with Delete_Parent_Child and joinSelect. DevEntityForeignService reads these
 * same annotation attributes when it records the links of an imported class, and
 * DevEntityInfoService and DevEntityForeignService turn the child rows back into Java source.
 */
package com.alsavan.module.dev.entity.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.module.dev.entity.service.DevEntityForeignService;
import com.alsavan.module.dev.entity.service.DevEntityInfoService;

import java.util.List;

/**
 * 开发实体表信息类
 */
@Table(name = "dev_entity")
public class DevEntity extends DataEntity<DevEntity> {

    /**
     * Key column; the entId of every info and link row, and the fentId of a link that targets this
     * entity, hold this value.
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /** 类型ID */
    @Column(name = "typeId")
    private Integer typeId;

    /** 数据库连接ID */
    @Column(name = "dsId")
    private Integer dsId;

    /** 表名称*/
    @Column(name = "tbName")
    private String tbName;

    /** 实体标题*/
    @Column(name = "title")
    private String title;

    /** 实体名称*/
    @Column(name = "name")
    private String name;

    /** 真实包名*/
    @Column(name = "packages")
    private String packages;

    /** 实体作者*/
    @Column(name = "author")
    private String author;

    /** 实体状态*/
    @Column(name = "status")
    private Integer status;

    /** 排序值*/
    @Column(name = "sort")
    private Integer sort;

    /** 实体备注*/
    @Column(name = "remark")
    private String remark;

    /** OneToMany实体键值序列*/
    @OneToMany(serverClass = DevEntityInfoService.class, mappedBy = "entId"
            , joinDelete = JoinDeleteType.Delete_Parent_Child, joinSelect = true)
    private List<DevEntityInfo> listDevEntityInfo;

    /**
     * Link rows whose entId equals this entity's id, with the same delete and select settings as
     * the field list above. getForeignScript turns each of them into an annotation and a field
     * declaration.
     */
    @OneToMany(serverClass = DevEntityForeignService.class, mappedBy = "entId"
            , joinDelete = JoinDeleteType.Delete_Parent_Child, joinSelect = true)
    private List<DevEntityForeign> listDevEntityForeign;

    /**
     * Plain accessors; the two lists are returned as stored, so they stay null until they are set
     * or loaded.
     */
    public Integer getId() {
        return id;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getDsId() {
        return dsId;
    }

    public String getTbName() {
        return tbName;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPackages() {
        return packages;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Overrides DataEntity's status accessor so that it reads this class's own status field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public Integer getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public List<DevEntityInfo> getListDevEntityInfo() {
        return listDevEntityInfo;
    }

    public List<DevEntityForeign> getListDevEntityForeign() {
        return listDevEntityForeign;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setDsId(final Integer dsId) {
        this.dsId = dsId;
    }

    public void setTbName(final String tbName) {
        this.tbName = tbName;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPackages(final String packages) {
        this.packages = packages;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * Overrides DataEntity's status setter so that it writes this class's own status field.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setListDevEntityInfo(final List<DevEntityInfo> listDevEntityInfo) {
        this.listDevEntityInfo = listDevEntityInfo;
    }

    public void setListDevEntityForeign(final List<DevEntityForeign> listDevEntityForeign) {
        this.listDevEntityForeign = listDevEntityForeign;
    }

}
