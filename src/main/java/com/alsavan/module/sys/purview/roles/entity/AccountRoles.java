/*
 * Entity for a row of sys_account_roles that pairs an account id with a role id under its own
 * integer key; getters and setters are plain field access.
 */
package com.alsavan.module.sys.purview.roles.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Many;
import com.alsavan.common.mybatis.annotation.One;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_account_roles")
public class AccountRoles extends DataEntity<AccountRoles> {

    @Column(name = "id", isKey = true)
    private Integer id;

    @One
    @Column(name = "accountId")
    private Integer accountId;

    @Many
    @Column(name = "rolesId")
    private Integer rolesId;

    public Integer getId() {
        return id;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public Integer getRolesId() {
        return rolesId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setRolesId(Integer rolesId) {
        this.rolesId = rolesId;
    }
}
