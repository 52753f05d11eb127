/*
 * MyBatis mapper for role-to-menu link rows. It adds bulk deletes that remove every link for one
 * menu or for one role.
 */
package com.alsavan.module.sys.purview.roles.dao;

import com.alsavan.common.dao.OneToMany_Tree_Dao;
import com.alsavan.module.sys.purview.roles.entity.RolesMenu;

import org.apache.ibatis.annotations.Param;

public interface RolesMenuDao extends OneToMany_Tree_Dao<RolesMenu> {

    long deleteByMenu(@Param("menuId") Integer menuId);

    long deleteByRoles(@Param("rolesId") Integer rolesId);
}
