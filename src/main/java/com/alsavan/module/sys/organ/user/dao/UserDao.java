/*
 * MyBatis DAO for users, adding a lookup of a user by account name.
 */
package com.alsavan.module.sys.organ.user.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.organ.user.entity.User;

import org.apache.ibatis.annotations.Param;

public interface UserDao extends CrudDao<User>{

	User getUserByAccount(@Param("account")String account);
	
}
