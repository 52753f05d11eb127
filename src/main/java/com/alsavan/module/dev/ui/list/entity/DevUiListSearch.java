/*
 * Maps one row of dev_ui_list_search, tied to a DevUiList by listId, with sort desc as the
 * declared default order. DevUiListSearchController binds request parameters straight onto this
 * class for save, toggleStatus, deleteById and remoteExist. The controller also uses it as a probe
 * in getById, where only the multi-id path sets status 0. Status overrides DataEntity's accessors
 * like the sibling entities.
 */
package com.alsavan.module.dev.ui.list.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "dev_ui_list_search", orderByDef = "sort desc")
public class DevUiListSearch extends DataEntity<DevUiListSearch> {
    /**
     * A null id is what makes DevUiListSearchController.save insert rather than update.
     */
    @Column(name = "id", isKey = true)
    private Integer id;
    @Column(name = "listId")
    private Integer listId;
    /**
     * Text here, unlike the Integer icon of DevUiListFun.
     */
    @Column(name = "icon")
    private String icon;
    @Column(name = "title")
    private String title;
    @Column(name = "name")
    private String name;
    /**
     * conType and conParam1 to conParam3 are stored as given; this class sets no rule on how many
     * params a type uses.
     */
    @Column(name = "conType")
    private Integer conType;
    @Column(name = "conParam1")
    private String conParam1;
    @Column(name = "conParam2")
    private String conParam2;
    @Column(name = "conParam3")
    private String conParam3;
    @Column(name = "sort")
    private Integer sort;
    /**
     * The controller's getById sets this to 0 on its probe, and only for multi-id lookups.
     */
    @Column(name = "status")
    private Integer status;

    public DevUiListSearch() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public Integer getListId() {
        return listId;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Integer getConType() {
        return conType;
    }

    public String getConParam1() {
        return conParam1;
    }

    public String getConParam2() {
        return conParam2;
    }

    public String getConParam3() {
        return conParam3;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Overrides DataEntity so callers holding the base type read this field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setListId(final Integer listId) {
        this.listId = listId;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setConType(final Integer conType) {
        this.conType = conType;
    }

    public void setConParam1(final String conParam1) {
        this.conParam1 = conParam1;
    }

    public void setConParam2(final String conParam2) {
        this.conParam2 = conParam2;
    }

    public void setConParam3(final String conParam3) {
        this.conParam3 = conParam3;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    /**
     * Overrides the base setter; DevUiListSearchController.getById calls it with 0.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }
}
