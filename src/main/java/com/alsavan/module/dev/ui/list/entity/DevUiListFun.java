/*
 * Maps one row of dev_ui_list_fun, tied to a DevUiList by listId and ordered by sort desc by
 * default. Every field except identSimple carries @Column. identSimple is derived in its getter
 * from ident by keeping only the text after the last colon, so it has no column of its own. Status
 * overrides DataEntity's accessors like the sibling entities.
 */
package com.alsavan.module.dev.ui.list.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "dev_ui_list_fun", orderByDef = "sort desc")
public class DevUiListFun extends DataEntity<DevUiListFun> {

    @Column(name = "id", isKey = true)
    private Integer id;
    @Column(name = "listId")
    private Integer listId;
    @Column(name = "type")
    private Integer type;
    /**
     * icon is an Integer here while iconName is text; DevUiListSearch keeps its icon as a String
     * instead.
     */
    @Column(name = "icon")
    private Integer icon;
    @Column(name = "iconName")
    private String iconName;
    /**
     * The full identifier; getIdentSimple reads it again on every call.
     */
    @Column(name = "ident")
    private String ident;
    /**
     * Not mapped to any column; getIdentSimple recomputes it and stores it into this field.
     */
    private String identSimple;
    @Column(name = "name")
    private String name;
    @Column(name = "fun")
    private String fun;
    @Column(name = "color")
    private String color;
    @Column(name = "sort")
    private Integer sort;

    @Column(name = "status")
    private Integer status;
    /**
     * showScript and execScript are kept as separate text columns, and this class never evaluates
     * them.
     */
    @Column(name = "showScript")
    private String showScript;
    @Column(name = "execScript")
    private String execScript;

    public DevUiListFun() {
        super();
    }

    /**
     * 取 ident 中最后一个 ":" 之后的部分
     */
    public String getIdentSimple() {
        // A null ident gives null; any value set through setIdentSimple is overwritten here.
        this.identSimple = this.ident;
        // Example: "sys:user:add" becomes "add"; "add" has no colon and is returned unchanged;
        // "a:" becomes the empty string.
        if (this.identSimple != null && this.identSimple.lastIndexOf(":") != -1) {
            // lastIndexOf is evaluated again here; the +1 skips the colon itself, so the result
            // never contains a colon.
            this.identSimple = this.identSimple.substring(this.identSimple.lastIndexOf(":") + 1);
        }
        return this.identSimple;
    }

    public Integer getId() {
        return id;
    }

    public Integer getListId() {
        return listId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIdent() {
        return ident;
    }

    public String getName() {
        return name;
    }

    public String getFun() {
        return fun;
    }

    public String getColor() {
        return color;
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

    public String getShowScript() {
        return showScript;
    }

    public String getExecScript() {
        return execScript;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setListId(final Integer listId) {
        this.listId = listId;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setIcon(final Integer icon) {
        this.icon = icon;
    }

    public void setIconName(final String iconName) {
        this.iconName = iconName;
    }

    public void setIdent(final String ident) {
        this.ident = ident;
    }

    public void setIdentSimple(final String identSimple) {
        this.identSimple = identSimple;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setFun(final String fun) {
        this.fun = fun;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    /**
     * Overrides the base setter so writes through DataEntity reach this mapped field.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setShowScript(final String showScript) {
        this.showScript = showScript;
    }

    public void setExecScript(final String execScript) {
        this.execScript = execScript;
    }
}
