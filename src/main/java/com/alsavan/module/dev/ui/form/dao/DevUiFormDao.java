package com.alsavan.module.dev.ui.form.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * @Description:表单 DAO接口
 */
public interface DevUiFormDao extends CrudDao<DevUiForm> {
    /**
     * 根据path业务名字 获取启用状态的表单内容
     * @param path 业务名
     * @return
     */
    @Select("select id,title,typeId AS typeId,entId AS entId,flowKey,formWidth,formHeight,formPopup,`path`,status,structJson as structJson, script from dev_ui_form where status = 0 and `path` = #{path}")
    public DevUiForm getByPath(@Param("path") String path);

    /**
     * 根据实体id获取表单对象
     * @param entId 实体id
     * @return
     */
    public List<DevUiForm> findListByEnt(@Param("entId")Integer entId);
}
