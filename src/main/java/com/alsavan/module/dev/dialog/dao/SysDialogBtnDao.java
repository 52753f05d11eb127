/*
 * MyBatis mapper for dialog button rows. It adds getByTypeId, which lists the buttons bound to one
 * button-type id.
 */
package com.alsavan.module.dev.dialog.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.dialog.entity.SysDialogBtn;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SysDialogBtnDao extends CrudDao<SysDialogBtn> {
    List<SysDialogBtn> getByTypeId(@Param("typeId")  Integer typeId);
}
