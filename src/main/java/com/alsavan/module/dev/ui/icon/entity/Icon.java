/*
 * Maps one row of table sys_front_icon through the framework's @Table and @Column annotations. The
 * four fields map to columns of the same names, with id flagged as the key. Inherited DataEntity
 * behaviour is added on top of the plain getters and setters.
 */
package com.alsavan.module.dev.ui.icon.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name="sys_front_icon")
public class Icon extends DataEntity<Icon>{

    /**
     * isKey=true marks id as the primary-key column, the one the generic CRUD layer uses to find
     * and update rows.
     */
    @Column(name="id",isKey=true)
    private Integer id;

    @Column(name="type")
    private Integer type;

    @Column(name="className")
    private String className;

    @Column(name="ident")
    private String ident;

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public String getIdent() {
        return ident;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }
}
