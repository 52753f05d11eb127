/*
 * Tree service that shapes data for the cors controller. It turns the dialog rows from SysCorsDao
 * into a tree, and it builds a grouped option list of an object's field names through reflection.
 */
package com.alsavan.module.config.cors.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.config.cors.dao.SysCorsDao;
import com.alsavan.module.dev.entity.entity.EmptyEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.stereotype.Service;

@Service
public class SysCorsService extends TreeService<SysCorsDao, EmptyEntity> {
    public List<Map<String, Object>> getDialogByDevEntity() {
        List<Map<String, Object>> list = crudDao.getDialogByDevEntity();
        // canSelect is normalized to a Boolean. Text that is exactly "true" becomes true, any
        // other non-null value (for example "1" or "TRUE") becomes false, and rows without the key
        // are left as they are.
        for (int i = 0; i < list.size(); i++) {
            //处理是否可选中
            Map<String, Object> map = list.get(i);
            if (map.get("canSelect") != null) {
                if (map.get("canSelect").toString().equals("true")) {
                    map.put("canSelect", true);
                } else {
                    map.put("canSelect", false);
                }
            }
        }

        // Normalization has to run before the inherited changeTree and getAllTree calls, and each
        // call's returned list replaces the previous one.
        list = this.changeTree(list);

        list = this.getAllTree(list);
        return list;
    }

    public List<Map<String, Object>> getEntFields(Object objEnt) {
        List<Map<String, Object>> list = new ArrayList<>();

        Map<String,Object> map_attr = new HashMap<>();
        map_attr.put("label", "实体属性");
        map_attr.put("options", this.getAllFields(objEnt));
        list.add(map_attr);

        // The one-to-one and one-to-many groups are always returned with null options; only the
        // first group is filled.
        Map<String,Object> map_one_to_one = new HashMap<>();
        map_one_to_one.put("label", "一对一属性");
        map_one_to_one.put("options", null);
        list.add(map_one_to_one);

        Map<String,Object> map_one_to_many = new HashMap<>();
        map_one_to_many.put("label", "一对多属性");
        map_one_to_many.put("options", null);
        list.add(map_one_to_many);

        return list;
    }


    private List<Map<String, Object>> getAllFields(Object objEnt) {
        List<Map<String, Object>> list = new ArrayList<>();

        // FieldUtils.getAllFields includes fields declared on superclasses, so inherited
        // properties appear too, and objEnt must be non-null. Each field gives one option whose
        // value and label are both its name.
        Field[] fields = FieldUtils.getAllFields(objEnt.getClass());

        for(int i=0;i<fields.length;i++){
            Map<String,Object> map_fields = new HashMap<>();
            map_fields.put("value", fields[i].getName());
            map_fields.put("label", fields[i].getName());

            list.add(map_fields);
        }

        return list;
    }
}
