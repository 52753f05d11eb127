/*
 * Serves the area tree by passing queries to AreaDao through the inherited crudDao. It turns flat
 * rows into a tree with changeTree and follows parent links to test ancestry. The id -1 acts as a
 * virtual root: getById answers it without a query, and the ancestor walk stops on it.
 */
package com.alsavan.module.sys.organ.area.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.sys.organ.area.dao.AreaDao;
import com.alsavan.module.sys.organ.area.entity.Area;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 区域Service
 */
@Service
public class AreaService extends TreeService<AreaDao, Area> {

	public Area testt(Integer id) {
		return crudDao.testt(id);
	}
	
	/**
	 * 查询所有
	 * 
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> findListAll(Map<String, Object> map) {
		// The DAO returns flat rows, and changeTree from TreeService nests them before they are
		// returned.
		List<Map<String, Object>> list = crudDao.findListAll(map);
		return super.changeTree(list);
	}

	/**
	 * 根据父 查询
	 * 
	 * @param pid
	 * @return
	 */
	public List<Area> getByPid(Integer pid) {
		return crudDao.getByPid(pid);
	}

	/**
	 * 是否为上级
	 * 
	 * @param pid 起始ID
	 * @param tagId 目标ID
	 * @return tagId 是否为 pid 本身或其上级
	 * 
	 * 递归处理
	 */
	public boolean toUpRecursiveById(Integer pid, Integer tagId) {
		// pid must not be null, or equals throws a NullPointerException. Example: with 5 under 3
		// and 3 under -1, toUpRecursiveById(5, 3) loads 5 and recurses on 3, which matches here.
		if (pid.equals(tagId)) {
			return true;
		}
		// -1 is the top of every chain, so reaching it means tagId was never met, for example
		// toUpRecursiveById(5, 7).
		if (pid.equals(-1)) {
			return false;
		}
		Area area = crudDao.getById_System(pid);
		if (area == null) {
			return false;
		}
		if (area.getId().equals(tagId)) {
			return true;
		}
		// Each step climbs one parent, so the recursion depth equals the number of levels between
		// pid and the root.
		return toUpRecursiveById(area.getPid(), tagId);
	}
	
	@Override
	public Area getById(Area area) {
		// Unboxing the id throws if it is null. For -1 the argument itself is returned with a
		// fixed root name, with no database read.
		if (area.getId() == -1) {
			area.setName("根目录");
			return area;
		}
		return super.getById(area, true);
	}
}
