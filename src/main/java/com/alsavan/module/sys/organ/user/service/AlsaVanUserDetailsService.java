/*
 * Spring Security calls loadUserByUsername during form login. It loads the account and rejects it
 * unless status is 0, then builds an AlsaVanUser carrying the password hash, one ROLE_ authority
 * per menu resource ident with a matching lookup map, the account, a system flag, the account's
 * roles and the data permission derived from them. Security then checks the submitted password
 * against that hash with the BCrypt encoder.
 */
package com.alsavan.module.sys.organ.user.service;

import com.alsavan.module.sys.deploy.menu.service.MenuService;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.service.DataPurviewService;
import com.alsavan.module.sys.purview.roles.entity.Roles;
import com.alsavan.module.sys.purview.roles.service.RolesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 登录：由账号、菜单资源、角色和数据权限构造登录用户AlsaVanUser
 */
@Service
public class AlsaVanUserDetailsService implements UserDetailsService {

	@Autowired
	private AccountService accountService;
	@Autowired
	private MenuService menuService;
	@Autowired
	private RolesService rolesService;
	@Autowired
	private DataPurviewService dataPurviewService;

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		Account account = accountService.checkAccount(username);
		// 只有状态为0（正常）的账号可以登录
		if (account == null || account.getStatus() == null || account.getStatus() != 0) {
			// Unknown, status-less and disabled accounts all raise the same exception, so they
			// fail login alike.
			throw new UsernameNotFoundException(username);
		}
		// 先取密码：getResourceByAccount经getAccount清空密码，同一事务内MyBatis缓存返回的是同一对象
		String password = account.getPassword();
		// 每个资源标识 ident 即权限 ROLE_ident
		List<GrantedAuthority> authorities = new ArrayList<>();
		// Keys repeat the authority names mapped to true, so a permission can be tested with one
		// lookup; a duplicate ident gives two authority entries but one key.
		Map<String, Boolean> resourceMap = new HashMap<>();
		for (String ident : menuService.getResourceByAccount(account.getId(), username)) {
			// hasRole adds the ROLE_ prefix when checking, so hasRole('dict:Select') matches the
			// authority ROLE_dict:Select granted here.
			authorities.add(new SimpleGrantedAuthority("ROLE_" + ident));
			resourceMap.put("ROLE_" + ident, true);
		}
		AlsaVanUser alsaVanUser = new AlsaVanUser(username, password, authorities);
		alsaVanUser.setId(account.getId());
		// The stored account comes from getAccount, which the note above says clears the password,
		// so only the local password variable still holds the hash.
		alsaVanUser.setAccount(accountService.getAccount(username));
		// Any nonzero accountType counts, so tenant accounts (1) are flagged as system along with
		// type 2.
		alsaVanUser.setIsSystem(account.getAccountType() != 0);
		alsaVanUser.setResourceMap(resourceMap);
		List<Roles> rolesList = rolesService.getRolesByAccount(account.getId());
		alsaVanUser.setRolesList(rolesList);
		// The data permission is computed from the roles just loaded, so roles must be fetched
		// first.
		alsaVanUser.setDataPurview(dataPurviewService.findPurview(rolesList, account.getId()));
		return alsaVanUser;
	}
}
