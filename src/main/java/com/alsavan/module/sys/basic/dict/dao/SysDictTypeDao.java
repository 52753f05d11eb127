/*
 * Tree mapper for dictionary types that adds a query returning every type as a column-name map.
 */
package com.alsavan.module.sys.basic.dict.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictType;

import java.util.List;
import java.util.Map;

/**
 * FastF字典类型管理层
 */
public interface SysDictTypeDao extends TreeDao<SysDictType> {
    List<Map<String, Object>> findAllDictType();
}
