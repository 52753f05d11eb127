/*
 * Declares the MyBatis mapper for organs on top of the generic TreeDao. It adds an unpaged list
 * query, lookups by parent and by id, and an annotated query for direct child ids.
 */
package com.alsavan.module.sys.organ.organ.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.sys.organ.organ.entity.Organ;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface OrganDao extends TreeDao<Organ> {

	/*
		不带分页的全部列表
	 */
	List<Map<String, Object>> findListAll(@Param("params") Map<String, Object> map);

	/**
	 * Returns the organs whose parent is pid.
	 */
	List<Organ> getByPid(@Param("pid") Integer pid);

	/**
	 * Selects the ids of the direct children of an organ that have status 0. Deeper descendants
	 * are not included.
	 */
	@Select("SELECT id from sys_organ_organ where pid = #{id} and status = 0")
	List<Integer> getNextLeaverId(@Param("id") Integer id);

	/**
	 * OrganService uses this lookup to walk up the parent chain one organ at a time.
	 */
	Organ getById_System(@Param("id") Integer id);
}
