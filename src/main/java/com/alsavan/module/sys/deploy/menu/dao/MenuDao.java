package com.alsavan.module.sys.deploy.menu.dao;

import com.alsavan.common.dao.TreeDao;
import com.alsavan.module.sys.deploy.menu.entity.Menu;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 资源 菜单
 *
 */
public interface MenuDao extends TreeDao<Menu> {

    //从列表功能生产菜单
    long insertFromListFun(@Param("id") Integer id);

    //更新 列表功能产生的菜单资源
    long update_insertFromListFun(@Param("id") Integer menuId);

    //用户的 菜单资源
    List<Map<String, Object>> findMenuByAccount(@Param("accountId") Integer accountId, @Param("account") String account, @Param("isSystem") Boolean isSystem);

    //账号 用户界面的所有权限
    List<String> getResource2ByAccount(@Param("accountId") Integer accountId, @Param("account") String accountStr, @Param("isSystem") Boolean isSystem);

    //账号 权限列表(岗位和账户--(组全岗位角色))
    List<String> getResourceByAccount(@Param("accountId") Integer accountId, @Param("account") String accountStr, @Param("isSystem") Boolean isSystem);


}
