/*
 * Declares the MyBatis queries for dev_entity that go beyond the inherited CRUD methods: lookup by
 * entity name, a metadata lookup by table name, and two sets of statements keyed by entity id that
 * either delete an entity and its info and foreign rows or keep them and set their status to 2.
 */
package com.alsavan.module.dev.entity.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.entity.entity.DevEntity;

import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * 开发实体表信息表DAO接口
 */
public interface DevEntityDao extends CrudDao<DevEntity> {

    /**
     * 通过表名称 获取实体信息表
     *
     * @param name
     * @return
     */
    DevEntity findByName(@Param(value = "name") String name);

    /**
     * 通过表名称 获取数据库字段信息
     *
     * @param tableName
     * @return
     */
    Map<String, Object> findTable(@Param(value = "tableName") String tableName);

    /**
     * Removes only the entity row; its dev_entity_info and dev_entity_foreign rows match on entId
     * and are removed by the next two calls, which a caller must also make.
     */
    @Delete(value = "delete from dev_entity where id = #{entId}")
    int deleteByEntId(@Param(value = "entId") Integer entId);

    @Delete(value = "delete from dev_entity_info where entId = #{entId}")
    int deleteInfoById(@Param(value = "entId") Integer entId);

    @Delete(value = "delete from dev_entity_foreign where entId = #{entId}")
    int deleteForeignById(@Param(value = "entId") Integer entId);

    /**
     * Same three targets as the deletes above, but the rows stay in place and only their status
     * becomes 2.
     */
    @Update(value = "update dev_entity set status = 2  where id = #{entId}")
    int deleteByIdUpdate(@Param(value = "entId") Integer entId);

    @Update(value = "update dev_entity_info set status = 2  where entId = #{entId}")
    int deleteInfoByIdUpdate(@Param(value = "entId") Integer entId);

    @Update(value = " update dev_entity_foreign set status = 2  where entId = #{entId}")
    int deleteForeignByIdUpdate(@Param(value = "entId") Integer entId);
}
