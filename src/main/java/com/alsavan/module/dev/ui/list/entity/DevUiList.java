/*
 * Maps one row of dev_ui_list to a Java object through the project's @Table and @Column
 * annotations, each field bound to the column of the same name. Three @OneToMany fields link the
 * list to its column, function and search rows. Each child type carries a listId that the
 * annotations name as the join field, and each is handled through its own service class. Status is
 * redeclared here and overrides DataEntity's accessors, so get and set touch this class's own
 * field. The annotated lookups in DevUiListDao return this type only for rows whose status is 0,
 * and they leave sort unset.
 */
package com.alsavan.module.dev.ui.list.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.module.dev.ui.list.service.DevUiListColumnService;
import com.alsavan.module.dev.ui.list.service.DevUiListFunService;
import com.alsavan.module.dev.ui.list.service.DevUiListSearchService;

import java.util.List;

@Table(name = "dev_ui_list")
public class DevUiList extends DataEntity<DevUiList> {
    @Column(name = "id", isKey = true)
    private Integer id;
    /**
     * typeId and entId are plain Integer columns, which the DAO selects under aliases equal to
     * their own names.
     */
    @Column(name = "typeId")
    private Integer typeId;
    @Column(name = "entId")
    private Integer entId;
    /**
     * Read by DevUiListDao.getByIdent, which returns a single object, so more than one status-0
     * row with the same ident makes the MyBatis query fail.
     */
    @Column(name = "ident")
    private String ident;
    @Column(name = "title")
    private String title;
    /**
     * path and realPath each have their own DAO lookup, so either one can select a list.
     */
    @Column(name = "path")
    private String path;
    @Column(name = "realPath")
    private String realPath;
    /**
     * These flags are Integer, so null is possible and distinct from 0; any code that unboxes them
     * throws NullPointerException on null.
     */
    @Column(name = "isNav")
    private Integer isNav;
    @Column(name = "leftNav")
    private Integer leftNav;
    /**
     * navParam, leftNavChild and navParamChild are free-form text columns that every DAO lookup
     * selects.
     */
    @Column(name = "navParam")
    private String navParam;
    @Column(name = "leftNavChild")
    private String leftNavChild;
    @Column(name = "navParamChild")
    private String navParamChild;
    @Column(name = "synBack")
    private Integer synBack;
    @Column(name = "synFront")
    private Integer synFront;
    @Column(name = "isEdit")
    private Integer isEdit;
    @Column(name = "isSelect")
    private Integer isSelect;
    @Column(name = "isPage")
    private Integer isPage;
    @Column(name = "showType")
    private Integer showType;
    @Column(name = "isCount")
    private Integer isCount;
    /**
     * Backs the overridden status accessors; the DAO lookups match only rows where this column is
     * 0.
     */
    @Column(name = "status")
    private Integer status;
    /**
     * Mapped like the others but absent from the DAO's shared select, so entities read by
     * getByIdent, getByPath or getByRealPath have sort null.
     */
    @Column(name = "sort")
    private Integer sort;
    /**
     * sqls and script hold text stored as given; this class neither parses nor runs them.
     */
    @Column(name = "sqls")
    private String sqls;
    @Column(name = "script")
    private String script;
    @Column(name = "remark")
    private String remark;

    /**
     * Children from DevUiListColumn, joined on its listId and served by DevUiListColumnService.
     * The annotation sets deletes to Delete_Parent_Child, turns on join selects and uses
     * JustInsert for inserts.
     */
    @OneToMany(serverClass = DevUiListColumnService.class, mappedBy = "listId", joinDelete = JoinDeleteType.Delete_Parent_Child, joinSelect = true, joinInsert = JoinInsertType.JustInsert)
    private List<DevUiListColumn> listDevUiListColumn;
    /**
     * Same join settings as the column list, for DevUiListFun rows through DevUiListFunService.
     */
    @OneToMany(serverClass = DevUiListFunService.class, mappedBy = "listId", joinDelete = JoinDeleteType.Delete_Parent_Child, joinSelect = true, joinInsert = JoinInsertType.JustInsert)
    private List<DevUiListFun> listDevUiListFun;
    /**
     * Same join settings again, for DevUiListSearch rows through DevUiListSearchService, the
     * service DevUiListSearchController uses to edit them one by one.
     */
    @OneToMany(serverClass = DevUiListSearchService.class, mappedBy = "listId", joinDelete = JoinDeleteType.Delete_Parent_Child, joinSelect = true, joinInsert = JoinInsertType.JustInsert)
    private List<DevUiListSearch> listDevUiListSearch;

    /**
     * Leaves every field null after the DataEntity constructor runs.
     */
    public DevUiList() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getEntId() {
        return entId;
    }

    public String getIdent() {
        return ident;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public Integer getIsNav() {
        return isNav;
    }

    public Integer getLeftNav() {
        return leftNav;
    }

    public String getNavParam() {
        return navParam;
    }

    public String getLeftNavChild() {
        return leftNavChild;
    }

    public String getNavParamChild() {
        return navParamChild;
    }

    public Integer getSynBack() {
        return synBack;
    }

    public Integer getSynFront() {
        return synFront;
    }

    public Integer getIsEdit() {
        return isEdit;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public Integer getIsPage() {
        return isPage;
    }

    public Integer getShowType() {
        return showType;
    }

    public Integer getIsCount() {
        return isCount;
    }

    /**
     * Overrides DataEntity so callers holding the base type read this class's status field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public Integer getSort() {
        return sort;
    }

    public String getSqls() {
        return sqls;
    }

    public String getScript() {
        return script;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the field itself, which stays null until something assigns it.
     */
    public List<DevUiListColumn> getListDevUiListColumn() {
        return listDevUiListColumn;
    }

    public List<DevUiListFun> getListDevUiListFun() {
        return listDevUiListFun;
    }

    public List<DevUiListSearch> getListDevUiListSearch() {
        return listDevUiListSearch;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setEntId(final Integer entId) {
        this.entId = entId;
    }

    public void setIdent(final String ident) {
        this.ident = ident;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setRealPath(final String realPath) {
        this.realPath = realPath;
    }

    public void setIsNav(final Integer isNav) {
        this.isNav = isNav;
    }

    public void setLeftNav(final Integer leftNav) {
        this.leftNav = leftNav;
    }

    public void setNavParam(final String navParam) {
        this.navParam = navParam;
    }

    public void setLeftNavChild(final String leftNavChild) {
        this.leftNavChild = leftNavChild;
    }

    public void setNavParamChild(final String navParamChild) {
        this.navParamChild = navParamChild;
    }

    public void setSynBack(final Integer synBack) {
        this.synBack = synBack;
    }

    public void setSynFront(final Integer synFront) {
        this.synFront = synFront;
    }

    public void setIsEdit(final Integer isEdit) {
        this.isEdit = isEdit;
    }

    public void setIsSelect(final Integer isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsPage(final Integer isPage) {
        this.isPage = isPage;
    }

    public void setShowType(final Integer showType) {
        this.showType = showType;
    }

    public void setIsCount(final Integer isCount) {
        this.isCount = isCount;
    }

    /**
     * Overrides DataEntity's setter so writes through the base type land in this mapped field.
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setSqls(final String sqls) {
        this.sqls = sqls;
    }

    public void setScript(final String script) {
        this.script = script;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through the
     * getter.
     */
    public void setListDevUiListColumn(final List<DevUiListColumn> listDevUiListColumn) {
        this.listDevUiListColumn = listDevUiListColumn;
    }

    public void setListDevUiListFun(final List<DevUiListFun> listDevUiListFun) {
        this.listDevUiListFun = listDevUiListFun;
    }

    public void setListDevUiListSearch(final List<DevUiListSearch> listDevUiListSearch) {
        this.listDevUiListSearch = listDevUiListSearch;
    }
}
