package com.alsavan.module.sys.basic.dict.service;

import com.alsavan.common.mapper.JsonMapper;
import com.alsavan.common.service.TreeService;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.sys.basic.dict.dao.SysDictValueDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictValue;
import com.alsavan.module.sys.basic.dict.vo.ComboDictDataVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * FastF字典值Service
 */
@Service
public class SysDictValueService extends TreeService<SysDictValueDao, SysDictValue> {

    /**
     * 根据字典类型（标识）,获取字典数据
     *
     * @param ident 标识
     * @return 字典数据, id holding the value and text the display text
     */
    public List<ComboDictDataVo> getByType(String ident) {
        return crudDao.getByType(ident);
    }

    /**
     * 根据字典值查找文本数据
     *
     * @param ident 标识
     * @param vals  字典值
     * @return 显示文本, or null when nothing matches
     */
    public String getByTypeText(String ident, String vals) {
        return crudDao.getByTypeText(ident, vals);
    }

    /**
     * Static form of getByTypeText for code without an injected service. Looks the service up
     * from the Spring context on every call, so this only works once the context is started.
     */
    public static String getByTypeTextStatic(String ident, String vals) {
        // Calls go through the Spring bean rather than a static field, so they pass through
        // whatever proxy Spring wraps around the service.
        return SpringContextUtils.getBean(SysDictValueService.class).getByTypeText(ident, vals);
    }

    /**
     * Static form of getByType returning the dictionary data as a JSON array string; called from
     * Beetl templates as ${@SysDictValueService.getByTypeStatic("ident")}.
     */
    public static String getByTypeStatic(String ident) {
        // An empty dictionary yields "[]", because a MyBatis list query returns an empty list
        // rather than null.
        return JsonMapper.toJson(SpringContextUtils.getBean(SysDictValueService.class).getByType(ident));
    }
}
