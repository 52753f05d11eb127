package com.alsavan.module.sys.basic.dict.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.sys.basic.dict.entity.SysDictValue;
import com.alsavan.module.sys.basic.dict.vo.ComboDictDataVo;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * FastF字典值管理层
 */
public interface SysDictValueDao extends TreeDao<SysDictValue> {

    /**
     * 根据字典类型（标识）,获取字典数据
     *
     * @param ident 标识
     * @return 字典数据
     */
    @Select("select vals as id, id as vid, pid, text from sys_dict_value where ident = #{ident} and status = 0  order by sort desc")
    List<ComboDictDataVo> getByType(@Param("ident") String ident);

    /**
     * 根据字典值查找文本数据
     *
     * @param ident 标识
     * @param vals  字典值
     * @return 显示文本
     */
    @Select("select text from sys_dict_value where ident = #{ident} and vals = #{vals} and status = 0 ")
    String getByTypeText(@Param("ident") String ident, @Param("vals") String vals);

    /**
     * 根据字典类型（标识）删除所有
     *
     * @param ident 标识
     * @return 删除条数
     */
    @Delete("delete from sys_dict_value where ident = #{ident}")
    long deleteByType(@Param("ident") String ident);
}
