/*
 * Gives static code a way to translate keys without injection. getByValues fetches the
 * DevI18nService bean from the Spring context on each call and delegates to it.
 */
package com.alsavan.module.dev.i18n.service;

import com.alsavan.common.spring.SpringContextUtils;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

/**************************************************************************************************
 *    Description:(国际化转换工具,这里可以封装直接获取国际化字符串的方法,方便调用。)
 *************************************************************************************************/
public class DevI18nTool {

    public static String getByValues(String ident) {
        DevI18nService devI18nService = SpringContextUtils.getBean(DevI18nService.class);

        return devI18nService.getByValues(ident);
    }

    public static String getLang() {
        Locale locale = LocaleContextHolder.getLocale();
        // Returns the raw tag with hyphens, e.g. zh-CN, without the normalization that
        // DevI18nService.getLang applies.
        return locale.toLanguageTag();
    }
}
