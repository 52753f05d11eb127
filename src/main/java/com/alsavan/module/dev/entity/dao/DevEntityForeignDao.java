package com.alsavan.module.dev.entity.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.dev.entity.entity.DevEntityForeign;
import com.alsavan.module.dev.entity.vo.DevEntityForeignVO;

import org.apache.ibatis.annotations.Param;

/**
 * 开发实体关联表DAO接口
 */
public interface DevEntityForeignDao extends CrudDao<DevEntityForeign> {

    /**
     * 根据外链ID 查询 关联 (OneToMany 或 OneToOne)的 信息
     *
     * @param id 外链键值
     * @return devEntityForeignVO 返回名称
     */
    DevEntityForeignVO getForeign(@Param("id") Integer id);
}
