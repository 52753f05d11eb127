/*
 * Manages accounts on top of the generic CRUD service. It checks operation rights by account type,
 * keeps password hashes out of reads and ordinary updates, and removes role and menu links when an
 * account is deleted. A new account gets a BCrypt hash of the configured default password, and a
 * second update then stores the linked user's id. Lookups by account name attach the matching User
 * through UserService.
 */
package com.alsavan.module.sys.organ.user.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.sys.organ.user.dao.AccountDao;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.entity.User;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.roles.service.AccountMenuService;
import com.alsavan.module.sys.purview.roles.service.AccountRolesService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@PropertySource(value = "classpath:application.properties")
@Service
public class AccountService extends CrudService<AccountDao,Account>{
	
	private static final Logger logger = LoggerFactory.getLogger(AccountService.class);
	
	/**
	 * Plain default password given to every new account, hashed in insert.
	 */
	@Value("${system.default.password}")
	public String system_default_password;
	@Autowired
	private UserService userService;
	@Autowired
	AccountRolesService accountRolesService;
	@Autowired
	AccountMenuService accountMenuService;
	
	/**
	 * 按当前登录账号的类型检查是否可以操作指定账号
	 */
	public boolean canOperating(Integer accountId) {
		AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
		int accountType = alsaVanUser.getAccount().getAccountType();
		Account oldAccount = getById(accountId,false);
		if(oldAccount == null) {
			logger.error("用户管理-操作权限检查，找不到对应的用户accoutnId："+accountId);
			return false;
		}
		int curAccountType = oldAccount.getAccountType();
		// Type 2 may operate on any account, type 1 only on types 0 and 1, and type 0 only on type
		// 0. For example, a type-1 caller targeting a type-2 account gets false.
		if(accountType==2)
			return true;
		if(accountType==1&&curAccountType>1){
			logger.error("用户管理-操作权限检查，租户用户操作越权："+accountId+"操作"+oldAccount.getId());
			return false;
		}
		else if(accountType==0&&curAccountType!=0) {
			logger.error("用户管理-操作权限检查，普通用户操作越权用户："+accountId+"操作"+oldAccount.getId());
			return false;
		}
		return true;
	}
	
	public PageInfo<List<Map<String,Object>>> findTenantPageList( Map<String, Object> map,boolean isFind,boolean isCount){
		int currentPage = getPage_CurrentPage(map);
		int pageSize = getPage_PageSize(map);
		
		// With isFind false, the page size becomes -1 before paging starts, while the page number
		// and size otherwise come from the map.
		if(!isFind)
			pageSize=-1;
		// PageHelper paging applies only to the next query, so findTenantList must run immediately
		// after startPage.
		PageHelper.startPage(currentPage, pageSize,isCount);
		List<Map<String,Object>> list = findTenantList(map);
		return new PageInfo(list);
	}

	@Override
	@Transactional
	public String deleteById(Account account) {
		String result = super.deleteById(account);
		// Role and menu links are removed only when the base delete reports "0"; its result is
		// returned as it is.
		if(result.equals("0")) {
			accountRolesService.deleteByAccount(account.getId());
			accountMenuService.deleteByAccount(account.getId());
		}
		return result;
	}

	public List<String> findAccountById(String ids) {
		return this.crudDao.findAccountById(ids);
	}

	public String findPassword(Integer id) {
		return this.crudDao.findPassword(id);
	}

	public long updatePassword(Integer id, String password) {
		return this.crudDao.updatePassword(id,password);
	}

	public List<Map<String,Object>> findTenantList(@Param("params")Map<String,Object> map) {
		
		return this.crudDao.findTenantList(map);
	}
	
	/***
	 * @Description  不能够修改内部密码字段
	 * @param account
	 */
	@Override
	@Transactional
	public long updateById(Account account) {
		Account oldAccount = getById(account);
		account.setPassword(oldAccount.getPassword());
		return super.updateById(account);
	}
	
	@Override
	@Transactional
	public long insert(Account account) {
	
		// BCrypt salts each encode, so new accounts get different hashes of the same default
		// password.
		BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
		String hashedPassword1 = passwordEncoder.encode(system_default_password);
		account.setPassword(hashedPassword1);
		long rows = super.insert(account);
		//插入账户之后回填用户ID并更新账户
		account.setUserId(account.getUser().getId());
		updateById(account);
		return rows;
	}

	@Override
	public Account getById(Account account) {
		Account accountNew = super.getById(account);
		if(accountNew==null) {
			return null;
		}else {
			// Each read through this override clears the password, so callers of getById(Account)
			// receive no hash.
			accountNew.setPassword(null);
		}
		return accountNew;
	}

	/**
	 * 验证用户是否存在
	 *
	 * @param account
	 * @return
	 */
	public Account checkAccount(String account) {
		// Returns null for an unknown name; otherwise the User found by the stored account name is
		// attached.
		Account accountResult = crudDao.checkAccount(account);
		if(accountResult==null){
			return accountResult;
		}
		User user = userService.getUserByAccount(accountResult.getAccount());
		accountResult.setUser(user);
		return accountResult;
	}

	public Account getAccount(String account) {
		// Assumes the name exists, because a null from checkAccount throws here. The password is
		// blanked, and the user reloaded by userId replaces the one checkAccount attached.
		Account accountResult = checkAccount(account);
		accountResult.setPassword("");
		Integer userId = accountResult.getUserId();
		User user = userService.getById(userId,false);
		accountResult.setUser(user);
		return accountResult;
	}
}
