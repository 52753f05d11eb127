/*
 * Maps one dev_type row whose pid refers to a parent row, with name, packages, sort and status
 * columns. listDevEntity is declared one-to-many against DevEntity rows whose typeId equals this
 * id, with DevEntityService named as the serving class. DevTypeService handles the type through
 * TreeService.
 */
package com.alsavan.module.dev.module.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.service.DevEntityService;

import java.util.List;

/**
 * <p>descript: 模板分类, </p>
 *
 */
@Table(name = "dev_type")
public class DevType extends DataEntity<DevType> {

    /**
     * isKey marks id as the key column; DevTypeController treats a null id as a new record on
     * save.
     */
    @Column(name = "id", isKey = true)
    private Integer   id;

    // 父ID外键
    @Column(name = "pid")
    private Integer   pid;

    @Column(name = "name")
    private String    name;

    @Column(name = "packages")
    private String    packages;

    @Column(name = "sort")
    private Integer   sort;           //排序

    @Column(name = "status")
    private Integer   status;

    //@OneToMany声明该对象与列表数据需要建立一对多的关系
    //设置通过每种类型的ID与列表数据的TypeID建立连接,当对当前实例进行删除的时候，会同步对该ID关联的数据进行删除
    @OneToMany(serverClass = DevEntityService.class, mappedBy = "typeId", joinDelete = JoinDeleteType.Delete_Parent)
    private List<DevEntity> listDevEntity; // 数据源实体列表

    public DevType() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public Integer getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPackages() {
        return packages;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Overrides DataEntity's accessor, so calls to getStatus made through DataEntity return this
     * field; DevTypeController sets it to 0 before batch lookups by id.
     */
    @Override
    public Integer getStatus() {
        return status;
    }
    public List<DevEntity> getListDevEntity() {
        return listDevEntity;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPackages(String packages) {
        this.packages = packages;
    }
    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Paired with the getStatus override so that both accessors use the same field.
     */
    @Override
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setListDevEntity(List<DevEntity> listDevEntity) {
        this.listDevEntity = listDevEntity;
    }
}
