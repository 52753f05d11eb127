/*
 * Builds updates that keep a tree's bookkeeping columns current: state on a parent shows whether
 * it still has non-deleted children, and level gives a node's depth.
 */
package com.alsavan.common.mybatis.mapper.provider;

import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.other.Operation;
import com.alsavan.common.reflect.ReflectUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeSqlProvider {
	Operation subtraction = (a, b) -> a - b;

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public String updateTreeStatus(BaseEntity<?> entity) {
		entity.getFieldsIsNotNull();
		entity.getIdName();
		StringBuffer sb = new StringBuffer();
		sb.append("update  ");
		sb.append(entity.getTableName());
		sb.append(" set state = ");
		// The derived table tmp lets MySQL count rows of the table being updated. The count gives
		// 1 if any child with status below 2 exists and 0 otherwise.
		sb.append(" (SELECT id FROM(SELECT case count(id) when 0 then 0 else 1 end as id FROM " + entity.getTableName() + " WHERE pid = #{pid} and status < 2) tmp) ");
		sb.append(" where id = #{pid}");
		return sb.toString();
	}

	public String updateTreeLevel(BaseEntity<?> entity) {
		entity.getFieldsIsNotNull();
		
		String tableName = entity.getTableName();
		Integer pid = (Integer) ReflectUtils.getFieldValue(entity, "pid");
		StringBuffer sb = new StringBuffer();
		
		if(pid != null) {
			// A pid of -1 marks a root at level 1. Any other pid gives the parent's level plus
			// one, so a parent at level 2 gives 3. A null pid returns an empty string.
			if(pid == -1) {
				sb.append("update " + tableName + " set level = 1 where id = #{id}");
			} else {
				sb.append("update " + tableName + " set level = (SELECT levels FROM(select (level + 1) as levels from " + tableName + " where id = #{pid}) tmp ) where id = #{id}");
			}
		}
		
		return sb.toString();
	}
}
