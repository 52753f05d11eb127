/*
 * Maps one row of dev_ui_list_column, tied to a DevUiList through listId, and declares sort desc
 * as the table's default order. pid and listId are the only fields marked @Required, and
 * DevUiListColumnDao serves this type through TreeDao. Status is redeclared and overrides
 * DataEntity's accessors, as in the sibling list entities.
 */
package com.alsavan.module.dev.ui.list.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.validate.annotation.Required;

@Table(name = "dev_ui_list_column", orderByDef = "sort desc")
public class DevUiListColumn extends DataEntity<DevUiListColumn> {

    /**
     * Key column of the column row itself; the owning list is referenced through listId.
     */
    @Column(name = "id", isKey = true)
    private Integer id;
    @Required
    @Column(name = "pid")
    private Integer pid;
    /**
     * The join field named by mappedBy = "listId" in DevUiList, so each column row refers to
     * exactly one list.
     */
    @Required
    @Column(name = "listId")
    private Integer listId;
    @Column(name = "title")
    private String title;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private Integer type;
    @Column(name = "format")
    private String format;
    /**
     * Width is stored as text, not as a number.
     */
    @Column(name = "width")
    private String width;
    /**
     * Under the declared default order sort desc, higher values come first.
     */
    @Column(name = "sort")
    private Integer sort;
    @Column(name = "contentAlign")
    private Integer contentAlign;
    @Column(name = "titleAlign")
    private Integer titleAlign;
    /**
     * url and urlType are separate columns; this class neither combines nor checks them.
     */
    @Column(name = "url")
    private String url;
    @Column(name = "urlType")
    private Integer urlType;
    @Column(name = "isSort")
    private Integer isSort;
    /**
     * Backs the overridden status accessors below, in place of DataEntity's own status.
     */
    @Column(name = "status")
    private Integer status;
    @Column(name = "script")
    private String script;

    public DevUiListColumn() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public Integer getPid() {
        return pid;
    }

    public Integer getListId() {
        return listId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public String getWidth() {
        return width;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getContentAlign() {
        return contentAlign;
    }

    public Integer getTitleAlign() {
        return titleAlign;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUrlType() {
        return urlType;
    }

    public Integer getIsSort() {
        return isSort;
    }

    /**
     * Overrides the base accessor so callers holding the base type read this field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public String getScript() {
        return script;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    public void setListId(final Integer listId) {
        this.listId = listId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public void setWidth(final String width) {
        this.width = width;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setContentAlign(final Integer contentAlign) {
        this.contentAlign = contentAlign;
    }

    public void setTitleAlign(final Integer titleAlign) {
        this.titleAlign = titleAlign;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUrlType(final Integer urlType) {
        this.urlType = urlType;
    }

    public void setIsSort(final Integer isSort) {
        this.isSort = isSort;
    }

    /**
     * Overrides the base setter so writes through DataEntity reach this mapped field.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setScript(final String script) {
        this.script = script;
    }
}
