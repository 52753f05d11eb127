package com.alsavan.module.sys.purview.roles.dao;

import com.alsavan.common.dao.OneToMany_Tree_Dao;
import com.alsavan.module.sys.purview.roles.entity.AccountRoles;

import org.apache.ibatis.annotations.Param;

/**
 * Link rows between an account and a role, stored in sys_account_roles.
 */
public interface AccountRolesDao extends OneToMany_Tree_Dao<AccountRoles> {

    long deleteByRoles(@Param("rolesId") Integer rolesId);

    long deleteByAccount(@Param("accountId") Integer accountId);

    /**
     * Parameter names differ from the SQL names: roles_id binds to rolesId and the tag id binds to
     * accountId.
     */
    long del_tag(@Param("rolesId") String roles_id, @Param("accountId") String tag_del_id);

    long insert_tag(@Param("rolesId") String roles_id, @Param("accountId") String tag_add_id);
}
