/*
 * Declares the generic mapper operations that MyBatis binds to SQL generated at runtime by
 * provider classes. Each annotation names a provider class and method, and the entity or arguments
 * are handed to that method under their @Param names. The operations cover single and batch
 * inserts, updates, deletes, existence checks and several select forms. findList has no provider
 * annotation here, and its one map argument is exposed to the SQL as "params".
 */
package com.alsavan.common.dao;

import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.mybatis.mapper.provider.DeleteSqlProvider;
import com.alsavan.common.mybatis.mapper.provider.InsertSqlProvider;
import com.alsavan.common.mybatis.mapper.provider.SelectSqlProvider;
import com.alsavan.common.mybatis.mapper.provider.UpdateSqlProvider;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 增删改查的dao
 * @param <T>
 */
public interface CrudDao<T> extends BaseDao {

	/**
	 * With useGeneratedKeys and keyProperty "id", MyBatis writes the keys the database generates
	 * back into each inserted element's id property.
	 */
	@InsertProvider(type=InsertSqlProvider.class, method="insertBatch")
	@Options(useGeneratedKeys=true, keyProperty="id")
	public long insertBatch(List<T> listT);
	
	@InsertProvider(type=InsertSqlProvider.class, method="insert")
	@Options(useGeneratedKeys=true, keyProperty="id")
	public long insert(T t);
	
	@UpdateProvider(type=UpdateSqlProvider.class, method="updateById")
	public long updateById(T t);

	@UpdateProvider(type=UpdateSqlProvider.class, method="toggleStatus")
	public long toggleStatus(T t);

	@UpdateProvider(type=UpdateSqlProvider.class, method="updateById_ValueNull")
	public long updateById_ValueNull(T t);
	
	@UpdateProvider(type=DeleteSqlProvider.class, method="deleteById")
	public long deleteById(T t);
	
	/**
	 * 删除多对多关系数据
	 * @param t
	 * @param objList
	 * @return
	 */
	@UpdateProvider(type=DeleteSqlProvider.class, method="deleteJoinById")
	public long deleteJoinById(@Param(value = "entity") T t, @Param(value = "objList") List objList);
	
	/**
	 * 删除一对多树形，会删除所有关联数据
	 * @param t
	 * @return
	 */
	@DeleteProvider(type=DeleteSqlProvider.class, method="deleteByOne_OneToManyTree")
	public long deleteByOne_OneToManyTree(@Param(value = "entity") T t);
	
	public List<Map<String, Object>> findList(@Param(value = "params")Map<String, Object> params);
	
	/**
	 * Takes a BaseEntity of any type rather than T, so it can check any table's join data by its
	 * mappedBy field name and id.
	 */
	@SelectProvider(type=SelectSqlProvider.class, method="existJoinDate")
	public Object existJoinDate(@Param(value = "entity") BaseEntity<?> t, @Param(value = "mappedBy") String field, @Param(value = "id") String id);
	
	@SelectProvider(type=SelectSqlProvider.class, method="getMapById")
	public Map<String, Object> getMapById(T t);
	
	@SelectProvider(type=SelectSqlProvider.class, method="getById")
	public T getById(T t);

	
	/**
	 * The ids arrive as one string and are passed unchanged to the provider, along with a template
	 * entity under "param".
	 */
	@SelectProvider(type=SelectSqlProvider.class, method="getByIds")
	public List<T> getByIds(@Param(value = "ids") String ids, @Param("param") T param);

	
	@SelectProvider(type=SelectSqlProvider.class, method="findOneByT")
	public T findOneByT(T t);

	
	@SelectProvider(type=SelectSqlProvider.class, method="findListByT")
	public List<T> findListByT(T t);

	
	@SelectProvider(type=SelectSqlProvider.class, method="remoteExist")
	public List<Map<String, Object>> remoteExist(@Param(value = "entity") T t,@Param(value = "name") String name);

}
