package com.alsavan.module.sys.config.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.config.entity.SysConfig;

/**
 * 系统配置
 *
 */
public interface SysConfigDao extends CrudDao<SysConfig> {
}
