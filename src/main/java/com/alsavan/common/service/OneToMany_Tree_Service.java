/*
 * Base service for one-to-many link rows shown as trees. The form's entity mappings name a
 * one-side and a many-side attribute. A new selection replaces every link of a one-side value by
 * deleting those links and batch-inserting one row per selected value. readyDataSetRequest
 * publishes the controller root path, the form title and both attribute names as request
 * attributes for the view. Entities are built reflectively from the second generic argument of the
 * subclass's direct superclass, so a concrete subclass must extend this class directly. deleteById
 * removes links by one-side value rather than node by node as TreeService does.
 */
package com.alsavan.common.service;

import com.alsavan.common.controller.BaseController;
import com.alsavan.common.dao.OneToMany_Tree_Dao;
import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.generate.EntityMapping;
import com.alsavan.common.mybatis.annotation.CheckReference;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.reflect.ReflectUtils;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 一对多父子节点集合处理基类
 */
@SuppressWarnings("unchecked")
public abstract class OneToMany_Tree_Service<D extends OneToMany_Tree_Dao<T>, T extends DataEntity<T>> extends TreeService<D, T> {

    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 设置一对多父子节点集合控件数据集所需参数
     *
     * @param request
     * @param controller
     */
    public void readyDataSetRequest(HttpServletRequest request, BaseController controller) {
        // 准备设置参数...
        String path = request.getServletPath();
        // 仅取第一个路径...
        RequestMapping requestMapping = controller.getClass().getAnnotation(RequestMapping.class);
        // Needs a class-level RequestMapping on the controller; only its first value is exposed.
        request.setAttribute("root_path", requestMapping.value()[0]);
        // 重新获取表单信息
        DevUiForm devUiForm = devUiFormService.getByPath(path, false);
        request.setAttribute("formTitle", devUiForm.getTitle());
        // 获取一对多集合父子节点的属性(第一个值为一方，第二个值为多方)
        String[] fieldNames = getOneAndManyField(devUiForm);
        // getOneAndManyField returns null when the form has no OneToMany_Tree mapping, which would
        // throw here.
        request.setAttribute("oneField", fieldNames[0]);
        request.setAttribute("manyField", fieldNames[1]);
    }

    /**
     * 获取一对多父子节点集合的属性
     *
     * @param devUiForm
     */
    public String[] getOneAndManyField(DevUiForm devUiForm) {
        // 获取一对多（集合）结果集(取第一个匹配项)...
        List<EntityMapping> listEntity = devUiFormService.getEntityMapping(devUiForm);
        // Takes the first mapping whose type string equals the name of ControlType.OneToMany_Tree;
        // later matches are ignored.
        for (int i = 0; i < listEntity.size(); i++) {
            EntityMapping entityMapping = listEntity.get(i);
            if (entityMapping.getType().equals(ControlType.OneToMany_Tree.getName())) {
                return new String[]{entityMapping.getAttrNameOne(), entityMapping.getAttrNameMany()};
            }
        }
        return null;
    }

    /**
     * 批量新增关联记录
     *
     * @param oneVal
     * @param manyVal
     * @param devUiForm
     */
    @Transactional
    public long insertBatch(Integer oneVal, List<String> manyVal, DevUiForm devUiForm) {
        // 获取一对多属性集
        String[] fieldNames = getOneAndManyField(devUiForm);
        // Index 0 is the one-side attribute and index 1 the many-side, as built by
        // getOneAndManyField.
        String oneFieldName = fieldNames[0];
        String manyFieldName = fieldNames[1];

        // 考虑到未选择或取消选择情况...
        if (manyVal == null || manyVal.isEmpty()) {
            // A null or empty selection only clears existing links for this one-side value and
            // inserts nothing.
            T entity = getT();
            // The template entity carries only the one-side value, which is what deleteById uses
            // to clear the existing links.
            ReflectUtils.setFieldValue(entity, oneFieldName, oneVal);
            // 删除 先删除关联信息...
            this.deleteById(entity);
            // Reports 0 inserted; the string returned by deleteById, such as a reference message,
            // is not passed on.
            return 0;
        }

        List<T> paramList = new ArrayList<T>();
        // Builds one row per selected value, parsed with Integer.parseInt, so a non-numeric value
        // throws before anything is deleted; e.g. oneVal 5 with ["3","8"] gives rows (5,3) and
        // (5,8).
        for (String val : manyVal) {
            T entity = getT();
            ReflectUtils.setFieldValue(entity, oneFieldName, oneVal);
            ReflectUtils.setFieldValue(entity, manyFieldName, Integer.parseInt(val));
            paramList.add(entity);
        }

        // 删除 先删除关联信息...
        this.deleteById(paramList.get(0));
        // All rows share oneVal, so the first row is enough to clear the existing links; the
        // delete and the batch insert run in this method's transaction.
        return crudDao.insertBatch(paramList);
    }

    /**
     * Creates T with its no-argument constructor; if that fails it prints the stack trace and
     * returns null.
     */
    private T getT() {
        // 获取第二个泛型参数的实体类（反射）...
        ParameterizedType ptype = (ParameterizedType) this.getClass().getGenericSuperclass();
        Class clazz = (Class) ptype.getActualTypeArguments()[1];
        T entity = null;
        try {
            entity = (T) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据Id删除...
     *
     * @param entity
     */
    @Override
    public String deleteById(T entity) {
        // 首先判断是否有权限...
        purviewCheck(entity);
        // 判断是否存在引用...
        CheckReference checkReference = checkReferences(entity);
        // Here the permission check runs before the reference check, and a reference message ends
        // the call before anything is deleted; "0" means the links were deleted.
        if (checkReference != null) {
            return checkReference.message();
        }
        // 依据主键删除关联主从表信息（一）方...
        crudDao.deleteByOne_OneToManyTree(entity);
        return "0";
    }

    /**
     * 查找全部关联记录
     *
     * @param entity
     * @param oneMapping
     * @param manyMapping
     */
    public List<T> findByOne(T entity, String oneMapping, String manyMapping) {
        return crudDao.getByOne_OneToManyTree(entity, oneMapping, manyMapping);
    }

    /**
     * 重写查询方法
     *
     * @param map
     */
    @Override
    public List<Map<String, Object>> findList(Map<String, Object> map) {
        // Also expands the ordered rows with getAllTree, as TreeService.findAllListByTree does.
        List<Map<String, Object>> list = crudDao.findList(map);
        // 首先依据pid、id方式排序...
        list = changeTree(list);
        // 排序好list后，继续处理递归展开...
        list = getAllTree(list);
        return list;
    }

}
