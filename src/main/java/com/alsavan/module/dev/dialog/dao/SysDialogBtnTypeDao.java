/*
 * Mapper for the button-type tree; it declares nothing beyond what TreeDao supplies.
 */
package com.alsavan.module.dev.dialog.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.dev.dialog.entity.SysDialogBtnType;

public interface SysDialogBtnTypeDao extends TreeDao<SysDialogBtnType> {
}
