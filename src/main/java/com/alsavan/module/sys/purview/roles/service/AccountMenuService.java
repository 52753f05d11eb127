/*
 * Service that exposes the account-menu mapper's bulk deletes, by menu or by account, on top of
 * the inherited tree service.
 */
package com.alsavan.module.sys.purview.roles.service;

import com.alsavan.common.service.OneToMany_Tree_Service;
import com.alsavan.module.sys.purview.roles.dao.AccountMenuDao;
import com.alsavan.module.sys.purview.roles.entity.AccountMenu;

import org.springframework.stereotype.Service;

@Service
public class AccountMenuService extends OneToMany_Tree_Service<AccountMenuDao, AccountMenu> {


    /**
     * Returns "0" whatever count the mapper reports, including when no row matched.
     */
    public String deleteByMenu(Integer menuId) {
        crudDao.deleteByMenu(menuId);
        return "0";
    }

    public String deleteByAccount(Integer accountId) {
        crudDao.deleteByAccount(accountId);
        return "0";
    }
}
