/*
 * MyBatis mapper for account-to-menu link rows. It adds bulk deletes that remove every link for
 * one menu or for one account.
 */
package com.alsavan.module.sys.purview.roles.dao;

import com.alsavan.common.dao.OneToMany_Tree_Dao;
import com.alsavan.module.sys.purview.roles.entity.AccountMenu;

import org.apache.ibatis.annotations.Param;

public interface AccountMenuDao extends OneToMany_Tree_Dao<AccountMenu> {

    long deleteByMenu(@Param("menuId") Integer menuId);

    long deleteByAccount(@Param("accountId") Integer accountId);
}
