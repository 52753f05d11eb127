/*
 * MyBatis mapper for roles. It adds a lookup of the roles linked to one account and a getById
 * narrowed to return Roles.
 */
package com.alsavan.module.sys.purview.roles.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.purview.roles.entity.Roles;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RolesDao extends CrudDao<Roles> {


    List<Roles> getRolesByAccount(@Param("accountId") Integer accountId);

    @Override
    Roles getById(Roles roles);
}
