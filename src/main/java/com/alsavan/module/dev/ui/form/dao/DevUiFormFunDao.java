package com.alsavan.module.dev.ui.form.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.ui.form.entity.DevUiFormFun;

/**
 * @Description:表单的功能按钮  DAO接口
 */
public interface DevUiFormFunDao extends CrudDao<DevUiFormFun>{

}
