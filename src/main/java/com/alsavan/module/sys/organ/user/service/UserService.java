/*
 * CRUD service for users that adds a lookup by account name, which AccountService uses to attach a
 * User to an account.
 */
package com.alsavan.module.sys.organ.user.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.organ.user.dao.UserDao;
import com.alsavan.module.sys.organ.user.entity.User;

import org.springframework.stereotype.Service;

@Service
public class UserService extends CrudService<UserDao,User> {
	
	
	public User getUserByAccount(String account) {
		return crudDao.getUserByAccount(account);
	}
}
