/*
 * Resolves the current request's locale to a normalized language code and uses it to fetch
 * translations through DevI18nDao. getLang maps the locale's language tag onto a small set of
 * codes. Both getAllValues and getByValues pass that code to the DAO, so every lookup follows the
 * same normalization.
 */
package com.alsavan.module.dev.i18n.service;

import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.i18n.dao.DevI18nDao;
import com.alsavan.module.dev.i18n.entity.DevI18n;

import java.util.List;
import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**************************************************************************************************
 *    Description:(国际化Service)
 *************************************************************************************************/

@Service
public class DevI18nService extends CrudService<DevI18nDao, DevI18n> {

    public List<DevI18n> getAllValues() {
        return crudDao.getAllValues(getLang());
    }

    /**
     * 根据用户的ThreadLocale返回对应的语言码，如：zh_CN
     */
    public String getLang () {
        Locale locale = LocaleContextHolder.getLocale();
        String lang = locale.toLanguageTag();

        //--1.进行用户语言编码是否为空的判断。如果用户语言为空则默认为简体中文zh-CN
        if (StringUtils.isBlank(lang)) {
            lang = "zh_CN";
        }

        //--2.将用户的语言编码 - 替换为 _
        lang = lang.replace("-", "_");

        //--3.zh一般为纯简体中文,默认为zh_CN.
        if (lang.equals("zh")) {
            lang = "zh_CN";
        }

        //--4.繁体中文暂时不支持少数地区的语言，全部转为台湾语言
        if (lang.equals("zh_HK") || lang.equals("zh_MO") || lang.equals("zh_SG")) {
            lang = "zh_TW";
        }

        //--5.英语默认使用美国的英文版本
        if (lang.startsWith("en")) {
            lang = "en_US";
        }

        //--6.日语默认使用日本的
        if (lang.startsWith("ja")) {
            lang = "ja_JP";
        }

        // For example, a locale tag en-GB becomes en_GB after the replace and then en_US in step
        // 5; zh-Hant-HK becomes zh_Hant_HK, which the exact matches in step 4 miss, so it is
        // returned unchanged.
        return lang;
    }

    /**
     * 根据表达式和语言码获取对应的语言
     * @param ident  表达式
     * @return 表达式对应的语言
     */
    public String getByValues(String ident) {
        String val = crudDao.getByValues(ident, this.getLang());
        if (StringUtils.isBlank(val)) {
            // Falls back to the ident itself when no translation is found, so callers get the key
            // text instead of an empty message.
            return ident;
        }
        return val;
    }
}
