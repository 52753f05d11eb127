/*
 * Gives DevUiListFun entities CrudDao's data access and adds no queries of its own.
 */
package com.alsavan.module.dev.ui.list.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.ui.list.entity.DevUiListFun;

public interface DevUiListFunDao extends CrudDao<DevUiListFun> {
}
