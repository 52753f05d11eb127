/*
 * Service that exposes the role-menu mapper's bulk deletes, by menu or by role, on top of the
 * inherited tree service.
 */
package com.alsavan.module.sys.purview.roles.service;

import com.alsavan.common.service.OneToMany_Tree_Service;
import com.alsavan.module.sys.purview.roles.dao.RolesMenuDao;
import com.alsavan.module.sys.purview.roles.entity.RolesMenu;

import org.springframework.stereotype.Service;

@Service
public class RolesMenuService extends OneToMany_Tree_Service<RolesMenuDao, RolesMenu> {


    /**
     * Returns "0" whatever count the mapper reports, even when nothing matched.
     */
    public String deleteByMenu(Integer menuId) {
        crudDao.deleteByMenu(menuId);
        return "0";
    }


    public String deleteByRoles(Integer rolesId) {
        crudDao.deleteByRoles(rolesId);
        return "0";
    }
}
