/*
 * Gives DevUiListColumn entities TreeDao's data access and adds no queries of its own.
 */
package com.alsavan.module.dev.ui.list.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.dev.ui.list.entity.DevUiListColumn;

public interface DevUiListColumnDao extends TreeDao<DevUiListColumn> {
}
