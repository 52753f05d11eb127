package com.alsavan.module.dev.entity.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.entity.entity.DevEntityInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 开发实体信息表DAO接口
 */
public interface DevEntityInfoDao extends CrudDao<DevEntityInfo> {

    /**
     * 查询某一 数据库表字段的详情
     *
     * @param tableName   表名
     * @param columnName  字段名
     * @return 返回一个map 用于表工具导入
     */
    Map<String, String> findColumn(@Param(value = "tableName") String tableName
            , @Param(value = "columnName") String columnName);

    /**
     * 根据实体id 查询 表字段的信息
     *
     * @param entId 实体id
     * @return 返回一个map 用于表工具导入
     */
    List<Map<String, String>> findByEntId(@Param(value = "entId") Integer entId);

    /**
     * 根据实体id 查询 实体字段信息
     *
     * @param entId 实体ID
     * @return
     */
    List<DevEntityInfo> findByEntInfoId(@Param(value = "entId") Integer entId);

    /**
     * 根据实体ID 查询 表的所有字段信息
     *
     * @param id 实体ID
     * @return
     */
    List<Map<String, String>> findAllColumn(@Param(value = "entId") Integer id);
}
