/*
 * Checks login against the real security setup: the password and status checks, the menu idents a
 * handler needs through an account's roles, and the menu tree and message sent to the system
 * account. Accounts are inserted straight into the test database with the program's own encoder,
 * and fresh logins then read them back.
 */
package com.alsavan.module.config.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alsavan.WebTestSupport;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The login as the program joins it: Spring Security, the UserDetailsService, the menus, roles and messages from the database.
 */
class LoginTest extends WebTestSupport {

	/**
	 * The program's own encoder, so stored hashes match what the login compares against.
	 */
	@Autowired
	PasswordEncoder passwordEncoder;

	/**
	 * Inserts a user with no organ and an account with password "secret" of the given type and
	 * status but no roles, and returns the account id; each lastId reads the insert just before it
	 * on the same transaction's connection.
	 */
	private int newAccount(String account, int accountType, int status) {
		jdbcTemplate.update("insert into sys_organ_user (status) values (0)");
		Integer userId = lastId();
		jdbcTemplate.update("insert into sys_organ_account (account, name, password, userId, accountType, status) values (?, ?, ?, ?, ?, ?)",
				account, account, passwordEncoder.encode("secret"), userId, accountType, status);
		return lastId();
	}

	@Test
	void loginChecksPasswordAndStatus() throws Exception {
		assertThat(login("admin", "admin123").getResponse().getRedirectedUrl()).isEqualTo("/");
		assertThat(login("admin", "wrong").getResponse().getRedirectedUrl()).isEqualTo("/login?error");
		newAccount("t_disabled", 0, 1);
		// A disabled account (status 1) gets the same error redirect as a wrong password, even
		// though the password matches.
		assertThat(login("t_disabled", "secret").getResponse().getRedirectedUrl()).isEqualTo("/login?error");
		// every page needs the login
		assertThat(mockMvc.perform(get("/")).andReturn().getResponse().getRedirectedUrl()).endsWith("/login");
	}

	@Test
	void handlerNeedsTheIdentOfARoleTheAccountHolds() throws Exception {
		int accountId = newAccount("t_clerk", 0, 0);
		jdbcTemplate.update("insert into sys_organ_job (code, name, status) values ('T1', 'Clerk job', 0)");
		Integer jobId = lastId();
		jdbcTemplate.update("insert into sys_roles (code, name, isSystem, status) values ('t_role', 'Job readers', 1, 0)");
		Integer rolesId = lastId();
		// The role is linked to the account but holds no menu yet, so the first request must be
		// refused.
		jdbcTemplate.update("insert into sys_account_roles (accountId, rolesId, status) values (?, ?, 0)", accountId, rolesId);

		MockHttpSession before = session("t_clerk", "secret");
		assertThat(mockMvc.perform(get("/organ/job/getById").param("id", jobId.toString()).session(before)).andReturn().getResponse().getStatus()).isEqualTo(403);

		jdbcTemplate.update("insert into sys_roles_menu (rolesId, menuId, status) select ?, id, 0 from sys_menu where ident = 'organ:job:Select'", rolesId);
		// A new login after the grant reads the role's menus anew; the session taken before the
		// grant is not reused.
		MockHttpSession after = session("t_clerk", "secret");
		assertThat(json(get("/organ/job/getById").param("id", jobId.toString()).session(after)).getJSONObject("data").getString("name")).isEqualTo("Clerk job");
		// the role grants Select only
		assertThat(mockMvc.perform(get("/organ/job/deleteById").param("id", jobId.toString()).session(after)).andReturn().getResponse().getStatus()).isEqualTo(403);
		// without a login no one holds a role
		assertThat(SpringSecurity.hasRole("organ:job:Select")).isFalse();
	}

	@Test
	void systemAccountSeesEveryMenuWithItsMessage() throws Exception {
		// The zh-CN header selects the zh_CN row of the success message.
		JSONObject json = json(get("/deploy/menu/findMenuByAccount").session(admin()).header("Accept-Language", "zh-CN"));
		assertThat(json.getString("message")).isEqualTo(jdbcTemplate.queryForObject(
				"select `values` from dev_i18n where ident = 'sys_message_findSuccess_tip' and lang = 'zh_CN'", String.class));
		// The tree must hold every menu of type 0 and status 0, counted through all levels.
		assertThat(countNodes(json.getJSONArray("data")))
				.isEqualTo(jdbcTemplate.queryForObject("select count(*) from sys_menu where type = 0 and status = 0", Integer.class));
	}

	/**
	 * Counts every node of a tree recursively; a missing children array counts as none, so two
	 * roots, one of them with three children, give 2 + 3 = 5.
	 */
	private int countNodes(JSONArray nodes) {
		int count = 0;
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			count += 1 + countNodes(nodes.getJSONObject(i).getJSONArray("children"));
		}
		return count;
	}
}
