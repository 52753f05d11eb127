/*
 * Service for account-role links. It offers bulk deletes by role or by account, plus updateTag,
 * which removes and then adds account links for one role.
 */
package com.alsavan.module.sys.purview.roles.service;

import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.OneToMany_Tree_Service;
import com.alsavan.module.sys.purview.roles.dao.AccountRolesDao;
import com.alsavan.module.sys.purview.roles.entity.AccountRoles;

import org.springframework.stereotype.Service;

@Service
public class AccountRolesService extends OneToMany_Tree_Service<AccountRolesDao, AccountRoles> {


    /**
     * Returns "0" without checking the deleted count.
     */
    public String deleteByRoles(Integer rolesId) {
        crudDao.deleteByRoles(rolesId);
        return "0";
    }

    public String deleteByAccount(Integer accountId) {
        crudDao.deleteByAccount(accountId);
        return "0";
    }


    /**
     * Deletion runs before insertion, so an id given in both strings ends up linked; a blank
     * string skips its own step.
     */
    public void updateTag(String roles_id, String tag_add_id, String tag_del_id) {
        if (StringUtils.isNotBlank(tag_del_id)) {
            crudDao.del_tag(roles_id, tag_del_id);
        }

        if (StringUtils.isNotBlank(tag_add_id)) {
            crudDao.insert_tag(roles_id, tag_add_id);
        }
    }
}
