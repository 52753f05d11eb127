/*
 * Adds to CrudDao three annotated single-row lookups on dev_ui_list, by ident, by path or by
 * realPath, plus findPathById.
 */
package com.alsavan.module.dev.ui.list.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.ui.list.entity.DevUiList;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DevUiListDao extends CrudDao<DevUiList> {
    /**
     * Ends in "and", so each query appends exactly one condition, e.g. "... status = 0 and ident =
     * #{ident}". Rows with any other status are never returned, and sort is not selected.
     */
    public static final String sql = "SELECT realPath, id, title, path, typeId as typeId,  entId as entId, isEdit, isSelect, isPage, isNav, showType, isCount, sqls, remark, status, script, synBack, synFront, navParam, leftNav, ident,leftNavChild,navParamChild FROM dev_ui_list where status = 0 and";

    @Select(sql + " ident = #{ident}")
    public DevUiList getByIdent(@Param("ident") String ident);

    @Select(sql + " path = #{path}")
    public DevUiList getByPath(@Param("path") String path);

    @Select(sql + " realPath = #{realPath}")
    public DevUiList getByRealPath(@Param("realPath") String realPath);

    List<Map<String, Object>> findPathById(@Param("id") Integer id);

}
