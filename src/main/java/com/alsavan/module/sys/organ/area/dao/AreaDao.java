/*
 * MyBatis mapper for area records that adds to the shared tree DAO a lookup by parent, a raw id
 * lookup used by the service's ancestor walk, and a child-id query written inline.
 */
package com.alsavan.module.sys.organ.area.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.common.mybatis.annotation.purview.Purview;
import com.alsavan.common.mybatis.type.PurviewType;
import com.alsavan.module.sys.organ.area.entity.Area;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface AreaDao extends TreeDao<Area> {
	public List<Map<String, Object>> findListAll(@Param("params")Map<String, Object> params);
	public List<Area> getByPid(@Param("pid") Integer pid);
	public Area getById_System(@Param("id") Integer id);
	/**
	 * Returns the ids of the direct children of the given area, keeping only rows whose status is
	 * 0.
	 */
	@Select("SELECT id from sys_organ_area where pid = #{id} and status = 0")
	public List<Integer> getNextLeaverId(@Param("id") Integer id);
	@Purview(ident = "organ:area" , purviewType = PurviewType.Area , filterParam = "id")
	public Area testt(@Param("id") Integer id);
}
