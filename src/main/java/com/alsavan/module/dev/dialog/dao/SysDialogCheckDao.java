/*
 * Mapper for dialog check rows. It adds a lookup of the active row by its ident.
 */
package com.alsavan.module.dev.dialog.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.dialog.entity.SysDialogCheck;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface SysDialogCheckDao extends CrudDao<SysDialogCheck> {
    /**
     * Only rows with status 0 match. With no match the result is null, and with several matches
     * MyBatis fails.
     */
    @Select("select id, ident, urlParam, sqls, status, create_by, create_date, update_by, update_date, pid, sort, dialogId, conParam, urlParamType, btnTypeId as btnTypeId from sys_dialog_check where status = 0 and ident = #{ident}")
    SysDialogCheck getByIdent(@Param("ident")String ident);
}
