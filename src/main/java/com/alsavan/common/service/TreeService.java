/*
 * Base service for self-referencing tree tables. insert and deleteById wrap the inherited CRUD
 * calls and call updateTreeStatus afterwards, and deletion is refused while references or children
 * exist. getMapById builds a probe entity from the subclass's second generic argument.
 * findParentListByTree uses it to walk upward from the selected ids, tagging each node checked or
 * indeterminate.
 */
package com.alsavan.common.service;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.CheckReference;
import com.alsavan.common.reflect.ReflectUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * 树结构Service基类...
 */
@SuppressWarnings("unchecked")
public abstract class TreeService<D extends TreeDao<T>, T extends DataEntity<T>> extends CrudService<D, T> {

    @Override
    @Transactional
    public long insert(T t) {
        // The row is inserted before updateTreeStatus runs, so the status update sees the new row.
        long result = super.insert(t);
        // 更新拥有子类状态...
        crudDao.updateTreeStatus(t);
        return result;
    }

    @Override
    @Transactional
    public String deleteById(T entity) {
        // 首先判断是否拥有依赖表...
        CheckReference checkReference = super.checkReferences(entity);
        if (checkReference != null) {
            return checkReference.message();
        }
        // 依据id，查询出本身信息...
        T savedEntity = crudDao.getById(entity);
        // 验证权限...
        purviewCheck(entity);
        // 数据已不存在时返回状态1...
        if (savedEntity == null) {
            return "1";
        }
        // 判断是否拥有子类...
        if (crudDao.checkChildren(entity) != 0) {
            // Only a node without children goes on: child-table rows are removed first, then the
            // row itself, then updateTreeStatus runs with the saved copy, which was read before
            // the delete.
            return "2";
        }
        // 删除从表...
        joinDelete(savedEntity, null, ReflectUtils.getFieldValue(savedEntity, "id").toString());
        // 最后删除自身...
        crudDao.deleteById(savedEntity);
        // 根据父级id更新拥有子类状态...
        crudDao.updateTreeStatus(savedEntity);
        return "0";
    }

    @Override
    public List<Map<String, Object>> findList(Map<String, Object> map) {
        List<Map<String, Object>> list = crudDao.findList(map);
        //首先依据pid、id方式排序...
        return changeTree(list);
    }

    /**
     * 查询全部节点信息...
     *
     * @param map
     */
    public List<Map<String, Object>> findAllListByTree(Map<String, Object> map) {
        List<Map<String, Object>> list = crudDao.findList(map);
        //首先依据pid、id方式排序...
        list = changeTree(list);
        //排序好list后，继续处理递归展开...
        list = getAllTree(list);
        return list;
    }

    /**
     * 依据id查询json格式...
     *
     * @param id
     */
    public Map<String, Object> getMapById(int id) {
        // 获取第二个泛型参数的实体类（反射）...
        ParameterizedType ptype = (ParameterizedType) this.getClass().getGenericSuperclass();
        // Index 1 is T when the subclass extends this class directly; if instantiation fails,
        // entity stays null.
        Class clazz = (Class) ptype.getActualTypeArguments()[1];
        T entity = null;
        try {
            entity = (T) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ReflectUtils.setFieldValue(entity, "id", id);
        return crudDao.getMapById(entity);
    }

    /**
     * 根据已选Id，递归向上展开到第一级树形...
     *
     * @param listIds
     */
    public List<Map<String, Object>> findParentListByTree(List<Integer> listIds) {
        // All selected ids share one result list, so an ancestor is added once for each path that
        // passes through it; e.g. ids [4,5] under node 2, whose pid is -1, give rows 4, 2, 5, 2.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // 循环逐一找到父级信息...
        for (int i = 0; i < listIds.size(); i++) {
            findParentListByTree(listIds.get(i), list, listIds);
        }
        return list;
    }

    /**
     * 递归展开
     *
     * @param id
     * @param list
     */
    private void findParentListByTree(int id, List<Map<String, Object>> list, List<Integer> listIds) {
        // Adds the node marked "checked" when its id string matches any selected id and
        // "indeterminate" otherwise, then recurses on pid until it reaches a pid of -1.
        Map<String, Object> map = getMapById(id);
        boolean isCheck = false;
        for (int j = 0; j < listIds.size(); j++) {
            if (listIds.get(j).toString().equals(map.get("id").toString())) {
                isCheck = true;
            }
        }
        if (isCheck) {
            map.put("checkState", "checked");
        } else {
            map.put("checkState", "indeterminate");
        }
        isCheck = false;
        list.add(map);
        if (!map.get("pid").toString().equals("-1")) {
            findParentListByTree(Integer.parseInt(map.get("pid").toString()), list, listIds);
        }
    }


}
