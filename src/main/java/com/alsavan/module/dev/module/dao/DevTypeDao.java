/*
 * Declares the DevType mapper, inheriting every operation from TreeDao.
 */
package com.alsavan.module.dev.module.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.dev.module.entity.DevType;

public interface DevTypeDao extends TreeDao<DevType> {

}
