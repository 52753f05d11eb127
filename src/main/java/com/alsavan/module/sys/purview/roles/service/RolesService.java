/*
 * Role service that scopes role listings to the session user and deletes a role together with its
 * links. deleteById looks the role up and refuses a missing or protected role with a status code.
 * Only after the base delete returns "0" does it clear the account and menu links through the two
 * link services, in one transaction.
 */
package com.alsavan.module.sys.purview.roles.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.roles.dao.RolesDao;
import com.alsavan.module.sys.purview.roles.entity.Roles;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RolesService extends CrudService<RolesDao, Roles> {

    @Autowired
    AccountRolesService accountRolesService;
    @Autowired
    RolesMenuService rolesMenuService;

    @Override
    public List<Map<String, Object>> findList(Map<String, Object> map) {
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        // A non-system user gets isSystem set to "1" in the caller's own map before the query
        // runs, so the caller sees the map changed.
        if (!alsaVanUser.isSystem()) {
            map.put("isSystem", "1");
        }

        return crudDao.findList(map);
    }


    public List<Roles> getRolesByAccount(Integer accountId) {
        return crudDao.getRolesByAccount(accountId);
    }

    @Transactional
    @Override
    public String deleteById(Roles roles) {
        Roles rolesResult = getById(roles);
        if (rolesResult == null) {
            // Codes: "1" when no role matches, "-2" for the AlsaVanAdmin role, otherwise whatever
            // the base delete returns.
            return "1";
        }
        if ("AlsaVanAdmin".equals(rolesResult.getCode())) {
            return "-2";
        }
        String result = super.deleteById(roles);
        if (result.equals("0")) {
            //删除登陆用户关联表信息
            accountRolesService.deleteByRoles(roles.getId());
            //删除菜单权限信息
            rolesMenuService.deleteByRoles(roles.getId());
        }
        return result;
    }
}
