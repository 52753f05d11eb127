/*
 * Reads the current user from the Spring Security context and answers role checks from that user's
 * resource map.
 */
package com.alsavan.common.spring_security;

import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;

import java.util.Map;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 会话
 * 
 */
public class SpringSecurity {
	/**
	 * 拥有角色权限
	 */
	public static boolean hasRole(String code) {
		// getSessionUserDetails returns null without an authenticated AlsaVanUser, who holds no role.
		AlsaVanUser alsaVanUser = getSessionUserDetails();
		if (alsaVanUser == null) {
			return false;
		}
		Map<String, Boolean> resourceMap = alsaVanUser.getResourceMap();
		// A role is granted when the resource map holds any non-null entry under "ROLE_" plus the
		// code; the entry's Boolean value is not inspected, and system users get the same answer
		// as everyone else.
		if(resourceMap.get("ROLE_" + code) != null){
            if (alsaVanUser.isSystem()) {
                return true;
            }
            return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取当前会话用户
	 */
	public static AlsaVanUser getSessionUserDetails() {
		Authentication authen = SecurityContextHolder.getContext().getAuthentication();
		if (authen == null) {
			return null;
		}

		Object obj = authen.getPrincipal();
		if (obj instanceof AlsaVanUser) {
			return (AlsaVanUser) obj;
		}

		return null;
	}
}
