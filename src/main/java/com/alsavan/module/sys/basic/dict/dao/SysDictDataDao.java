/*
 * MyBatis mapper for dictionary data rows that adds a single-row lookup by ident to the inherited
 * CRUD methods.
 */
package com.alsavan.module.sys.basic.dict.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictData;

import org.apache.ibatis.annotations.Param;

/**
 * 数据字典dao
 */
public interface SysDictDataDao extends CrudDao<SysDictData> {
    public SysDictData getByIdent(@Param("ident") String ident);
}
