package com.alsavan.module.sys.basic.dict.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.sys.basic.dict.dao.SysDictTypeDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictType;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * FastF字典类型Service; the CRUD and tree behaviour comes from TreeService.
 */
@Service
public class SysDictTypeService extends TreeService<SysDictTypeDao, SysDictType> {

    /**
     * Returns every dictionary type as a map of column names to values, unchanged.
     */
    public List<Map<String, Object>> findAllDictType() {
        // Map keys are the column labels the query returns, so renaming a column or alias changes
        // the keys every caller reads.
        return crudDao.findAllDictType();
    }
}
