/*
 * Adds to CrudDao a purview lookup by a role list plus an account id, and redeclares getById and
 * deleteById with the entity itself as the query argument; listRoles and accountId are the names
 * the mapper binds.
 */
package com.alsavan.module.sys.purview.data.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.roles.entity.Roles;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataPurviewDao extends CrudDao<DataPurview> {

    List<DataPurview> findPurview(@Param("listRoles") List<Roles> listRoles, @Param("accountId") Integer accountId);

    @Override
    DataPurview getById(DataPurview dataPurview);

    @Override
    long deleteById(DataPurview dataPurview);


}
