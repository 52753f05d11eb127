package com.alsavan.module.dev.ui.icon.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.ui.icon.entity.Icon;

/**
 * icon DAO 接口
 */
public interface IconDao extends CrudDao<Icon> {

}
