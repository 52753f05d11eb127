/*
 * Entity for a row of sys_roles_menu that pairs a role id with a menu id under its own integer
 * key; getters and setters are plain field access.
 */
package com.alsavan.module.sys.purview.roles.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Many;
import com.alsavan.common.mybatis.annotation.One;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_roles_menu")
public class RolesMenu extends DataEntity<RolesMenu> {

    @Column(name = "id", isKey = true)
    private Integer id;

    @One
    @Column(name = "rolesId")
    private Integer rolesId;

    @Many
    @Column(name = "menuId")
    private Integer menuId;

    public Integer getId() {
        return id;
    }

    public Integer getRolesId() {
        return rolesId;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRolesId(Integer rolesId) {
        this.rolesId = rolesId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }
}
