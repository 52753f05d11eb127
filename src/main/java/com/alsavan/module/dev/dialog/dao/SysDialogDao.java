/*
 * Mapper for dialog configurations: findByIdent fetches one dialog by its ident, and findAllList
 * returns the dialogs as a list.
 */
package com.alsavan.module.dev.dialog.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.dialog.entity.SysDialog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SysDialogDao extends CrudDao<SysDialog> {
    SysDialog findByIdent(@Param("ident") String ident);

    List<SysDialog> findAllList();
}
