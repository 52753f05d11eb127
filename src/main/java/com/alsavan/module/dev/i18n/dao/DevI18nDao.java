/*
 * Declares the MyBatis mapper for translated strings. It adds two language-filtered lookups to the
 * inherited CRUD operations, and DevI18nService supplies the language code from its getLang.
 */
package com.alsavan.module.dev.i18n.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.i18n.entity.DevI18n;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**************************************************************************************************
 *    Description:(国际化DAO)
 *************************************************************************************************/
public interface DevI18nDao extends CrudDao<DevI18n> {

    /**
     * DevI18nService treats a blank result from this lookup as a missing translation.
     */
    String getByValues(@Param(value = "ident") String ident, @Param(value = "lang") String lang);

    public List<DevI18n> getAllValues(@Param(value = "lang") String lang);
}
