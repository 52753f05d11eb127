/*
 * Adds organ-specific queries to TreeService: a full list reshaped into a tree, lookup by parent,
 * and a check of whether one organ lies on another's ancestor chain.
 */
package com.alsavan.module.sys.organ.organ.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.sys.organ.organ.dao.OrganDao;
import com.alsavan.module.sys.organ.organ.entity.Organ;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class OrganService extends TreeService<OrganDao, Organ> {
	/**
	 * changeTree takes the flat rows from the mapper and returns them reshaped into a tree.
	 */
	public List<Map<String, Object>> findListAll(Map<String, Object> map) {
		List<Map<String, Object>> list = crudDao.findListAll(map);
		return changeTree(list);
	}

	public List<Organ> getByPid(Integer pid){
		return crudDao.getByPid(pid);
	}

	/**
	 * Walks from pid up through parent ids and returns true once it reaches tagId. It returns
	 * false at the -1 root marker or when a lookup finds no organ. pid must be non-null. For
	 * example, with pid 5 and tagId 2, where organ 5 has pid 3 and organ 3 has pid 2, the
	 * recursive call receives pid 2 and returns true. Each level costs one getById_System query.
	 */
	public boolean toUpRecursiveById(Integer pid, Integer tagId) {
		if (pid.equals(tagId)) {
			return true;
		}
		if (pid.equals(-1)) {
			return false;
		}
		Organ organ = crudDao.getById_System(pid);
		if (organ == null) {
			return false;
		}
		if (organ.getId().equals(tagId)) {
			return true;
		}
		return toUpRecursiveById(organ.getPid(), tagId);
	}
}
