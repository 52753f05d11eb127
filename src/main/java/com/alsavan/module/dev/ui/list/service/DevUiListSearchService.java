/*
 * Seeds a list's search fields from the entity attributes mapped to it, one search entry per
 * attribute except id and pid. Each entry copies the title, name, control type and three control
 * parameters, and all entries are stored in one batch inside a single transaction.
 */
package com.alsavan.module.dev.ui.list.service;

import com.alsavan.common.generate.EntityMapping;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.dao.DevUiListSearchDao;
import com.alsavan.module.dev.ui.list.entity.DevUiListSearch;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【查询】服务
 */
@Service
public class DevUiListSearchService extends CrudService<DevUiListSearchDao, DevUiListSearch> {

    @Autowired
    private DevUiListService devUiListService;
    @Autowired
    private DevUiFormService devUiFormService;
    @Autowired
    private DevEntityService devEntityService;

    /**
     * 添加所有字段
     */
    @Transactional
    public void addAllBtn(Integer listId){
        // The mappings are read through the form service by list id, and their order sets the
        // search order.
        List<EntityMapping> listEntityMapping = devUiFormService.getEntityMappingByLstId(listId);
        List<DevUiListSearch> listDevUiListSearch =new ArrayList<DevUiListSearch>();
        for(int i=0; i<listEntityMapping.size(); i++){
            EntityMapping entityMapping =  listEntityMapping.get(i);
            //过滤id与pid
            if(entityMapping.getAttrName().equals("id") || entityMapping.getAttrName().equals("pid")){
                continue;
            }
            DevUiListSearch devUiListSearch = new DevUiListSearch();
            devUiListSearch.setListId(listId);
            devUiListSearch.setTitle(entityMapping.getTitle());
            devUiListSearch.setName(entityMapping.getAttrName());

            //处理控件类型
            ControlType controlType = ControlType.valueOf(entityMapping.getType());
            // The mapping's type text is resolved to a ControlType, and only that type's id is
            // stored.
            devUiListSearch.setConType(controlType.getId());
            //参数
            devUiListSearch.setConParam1(entityMapping.getP1());
            devUiListSearch.setConParam2(entityMapping.getP2());
            devUiListSearch.setConParam3(entityMapping.getP3());

            // Sort is the attribute's index in the mapping list with skipped entries counted, so
            // for [id, name, pid, age] name gets sort 1 and age sort 3.
            devUiListSearch.setSort(i);
            devUiListSearch.setStatus(0);

            listDevUiListSearch.add(devUiListSearch);
        }
        super.insertBatch(listDevUiListSearch);
    }



}
