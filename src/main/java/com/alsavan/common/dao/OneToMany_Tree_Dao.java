/*
 * Adds to TreeDao one query whose provider receives the entity and the one-side and many-side
 * mapping names as entity, oneMapping and manyMapping.
 */
package com.alsavan.common.dao;

import com.alsavan.common.mybatis.mapper.provider.SelectSqlProvider;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

public interface OneToMany_Tree_Dao<T> extends TreeDao<T> {
	
	@SelectProvider(type=SelectSqlProvider.class, method="getByOne_OneToManyTree")
	public List<T> getByOne_OneToManyTree(@Param(value = "entity") T t, @Param(value = "oneMapping") String one, @Param(value = "manyMapping") String many);
}
