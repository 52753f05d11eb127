/*
 * Runs named check queries. getByIdent loads the active check row for an ident, and
 * getByIdentValues executes that row's SQL with the caller's map as parameters.
 */
package com.alsavan.module.dev.dialog.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.dialog.dao.SysDialogCheckDao;
import com.alsavan.module.dev.dialog.entity.SysDialogCheck;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDialogCheckService extends CrudService<SysDialogCheckDao, SysDialogCheck> {

    @Autowired
    SqlSessionFactory sqlSessionFactory;

    public SysDialogCheck getByIdent(String ident){
        return crudDao.getByIdent(ident);
    }

    /**
     *
     * @param map
     * 这个map 必须包含 identCheck 参数
     * @return
     */
    public List<Map<String, Object>> getByIdentValues(Map<String, Object> map){
        // The map must hold identCheck, and an active row must exist for it; otherwise this line
        // throws a NullPointerException before any SQL runs.
        SysDialogCheck sysDialogCheck = getByIdent(map.get("identCheck").toString());
        return dynamicSql(sysDialogCheck.getSqls(), map);
    }
}
