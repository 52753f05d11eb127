package com.alsavan.module.sys.basic.dict.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.basic.dict.dao.SysDictDataDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictData;

import org.springframework.stereotype.Service;

/**
 * 数据字典Service
 */
@Service
public class SysDictDataService extends CrudService<SysDictDataDao, SysDictData> {

    /**
     * Returns the dictionary with the given ident, or null when there is none.
     */
    public SysDictData getByIdent(String ident) {
        // crudDao is inherited from CrudService and typed by its first type argument, so
        // getByIdent resolves on SysDictDataDao.
        return crudDao.getByIdent(ident);
    }
}
