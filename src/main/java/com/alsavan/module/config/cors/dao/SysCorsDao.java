/*
 * DAO on the TreeDao base for EmptyEntity that adds getDialogByDevEntity, which returns rows as
 * string-keyed maps.
 */
package com.alsavan.module.config.cors.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.dev.entity.entity.EmptyEntity;

import java.util.List;
import java.util.Map;

public interface SysCorsDao extends TreeDao<EmptyEntity> {
    List<Map<String, Object>> getDialogByDevEntity();
}
