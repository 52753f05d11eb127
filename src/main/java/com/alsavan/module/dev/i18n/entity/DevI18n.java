/*
 * Holds one dev_i18n row: an integer id, the ident key that DevI18nService looks translations up
 * by, and a values string.
 */
package com.alsavan.module.dev.i18n.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "dev_i18n")
public class DevI18n extends DataEntity<DevI18n> {

    @Column(name = "id", isKey = true)
    private Integer id;

    @Column(name = "ident")
    private String  ident;

    private String  values;

    public DevI18n() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public String getIdent() {
        return ident;
    }

    public String getValues() {
        return values;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setValues(String values) {
        this.values = values;
    }

}
