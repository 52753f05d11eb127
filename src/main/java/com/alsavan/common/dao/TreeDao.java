/*
 * Extends CrudDao with tree-specific status and level updates built by TreeSqlProvider and a
 * child-count check. findListByT is redeclared with the same SelectSqlProvider method, so tree
 * mappers bind it as CrudDao does.
 */
package com.alsavan.common.dao;

import com.alsavan.common.mybatis.mapper.provider.SelectSqlProvider;
import com.alsavan.common.mybatis.mapper.provider.TreeSqlProvider;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface TreeDao<T> extends CrudDao<T> {

	@UpdateProvider(type=TreeSqlProvider.class, method="updateTreeStatus")
	public long updateTreeStatus(T t);
	
	@UpdateProvider(type=TreeSqlProvider.class, method="updateTreeLevel")
	public long updateTreeLevel(T t);

	@SelectProvider(type=SelectSqlProvider.class, method="checkChildren")
	public int checkChildren(T t);

	@Override
	@SelectProvider(type=SelectSqlProvider.class, method="findListByT")
	public List<T> findListByT(T t);
}
