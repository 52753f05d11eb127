/*
 * Exercises the account endpoints, where each account is saved together with a user row. The tests
 * cover the link between the two rows, default and changed passwords, list, page and status calls,
 * and the remoteExist uniqueness check. They also cover soft deletes that reach an account's role
 * and menu links, and the account types kept apart by the tenant and system paths. The last test
 * checks which accounts a caller may look up through a comma-separated id list; refusals carry
 * DataPurviewServiceCustomize.DataPurviewTip.
 */
package com.alsavan.module.sys.organ.user;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alsavan.WebTestSupport;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Accounts with their users, tenant and system accounts, passwords.
 */
class AccountTest extends WebTestSupport {

	@Test
	void addEditListStatusAndUniqueName() throws Exception {
		MockHttpSession admin = admin();
		// The organ is inserted directly so that ann can be saved with its id as user.organId.
		jdbcTemplate.update("insert into sys_organ_organ (pid, name, status, state) values (-1, 'T Sales', 0, 0)");
		Integer organId = lastId();
		// Nested user fields are posted as user.organId and user.email and land on the user row.
		int annId = savedId(call(admin, "/organ/account/save", "account", "t_ann", "name", "Ann", "status", 0,
				"user.organId", organId, "user.email", "ann@example.com"));
		ok(call(admin, "/organ/account/save", "account", "t_bob", "name", "Bob", "status", 0, "user.email", "bob@example.com"));

		// the account and its user point at each other; a new account gets the default password
		Map<String, Object> ann = jdbcTemplate.queryForMap("select a.userId, a.accountType, a.password, u.accountId, u.email"
				+ " from sys_organ_account a join sys_organ_user u on u.id = a.userId where a.id = ?", annId);
		assertThat(ann).containsEntry("accountId", annId).containsEntry("accountType", 0).containsEntry("email", "ann@example.com");
		// BCryptPasswordEncoder.matches hashes the plain text with the salt held in the stored
		// hash, which confirms the default 123456 without knowing the hash.
		assertThat(new BCryptPasswordEncoder().matches("123456", (String) ann.get("password"))).isTrue();

		JSONObject row = ok(call(admin, "/organ/account/findList", "name", "Ann")).getJSONArray("data").getJSONObject(0);
		// The list row carries organName, so ann shows T Sales.
		assertThat(row).containsEntry("id", annId).containsEntry("account", "t_ann").containsEntry("organName", "T Sales");
		assertThat(values(call(admin, "/organ/organAccount/findList", "organId", organId), "id")).containsExactly(annId);
		// With 1 row per page, page 2 of the two t_ accounts holds one row.
		assertThat(values(call(admin, "/organ/account/findPageList", "account", "t_", "page", 2, "rows", 1), "account")).hasSize(1);
		assertThat(ok(call(admin, "/organ/account/findPageTotal", "account", "t_")).getIntValue("data")).isEqualTo(2);

		// edit: the name changes, the password stays
		ok(call(admin, "/organ/account/save", "id", annId, "account", "t_ann", "name", "Annie", "userId", ann.get("userId"), "status", 0));
		assertThat(jdbcTemplate.queryForMap("select name, password from sys_organ_account where id = ?", annId))
				.containsEntry("name", "Annie").containsEntry("password", ann.get("password"));

		ok(call(admin, "/organ/account/toggleStatus", "id", annId, "status", 1));
		// The status filter 1 finds only the toggled account.
		assertThat(values(call(admin, "/organ/account/findList", "account", "t_", "status", 1), "account")).containsExactly("t_ann");

		String remoteExist = "/organ/account/remoteExist";
		// remoteExist answers with a bare true or false body: t_bob is taken, t_carl is free, and
		// t_ann counts as free when posted with ann's own id.
		assertThat(mockMvc.perform(call(admin, remoteExist, "fidname", "account", "account", "t_bob")).andReturn().getResponse()
				.getContentAsString()).isEqualTo("false");
		assertThat(mockMvc.perform(call(admin, remoteExist, "fidname", "account", "account", "t_carl")).andReturn().getResponse()
				.getContentAsString()).isEqualTo("true");
		assertThat(mockMvc.perform(call(admin, remoteExist, "fidname", "account", "account", "t_ann", "id", annId)).andReturn().getResponse()
				.getContentAsString()).isEqualTo("true");
	}

	@Test
	void accountFormsPostTheUserIdOnEdit() throws Exception {
		MockHttpSession admin = admin();
		for (String form : new String[] {"/organ/account/toForm", "/organ/organAccount/toForm", "/organ/jobAccount/toForm",
				"/organ/tenantAccount/toForm", "/organ/systemAccount/toForm"}) {
			// the update writes userId: the form must carry it, filled from the account, or an edit cuts the account off its user
			assertThat(mockMvc.perform(get(form).servletPath(form).session(admin)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8))
					.as(form).contains("id=\"userId\" name=\"userId\"", "$(\"#userId\").val(data.data.userId);");
		}
	}

	@Test
	void passwordsAndDeleteWithItsLinks() throws Exception {
		// The role and menu links are inserted directly so the delete below has links to reach.
		int clerkId = newAccount("t_clerk", null);
		jdbcTemplate.update("insert into sys_account_roles (accountId, rolesId, status) values (?, 1, 0)", clerkId);
		jdbcTemplate.update("insert into sys_account_menu (accountId, menuId, status) values (?, 3, 0)", clerkId);
		MockHttpSession admin = admin();

		// After the reset, the clerk can open a session with 123456.
		ok(call(admin, "/organ/account/resetPassword", "id", clerkId));
		MockHttpSession clerk = session("t_clerk", "123456");
		// A wrong old password is refused with the message shown; the right one, with both new
		// fields equal, sets fresh, which then opens a session.
		JSONObject refused = json(call(clerk, "/organ/account/uploadPassword", "oldPassword", "wrong", "newPassword1", "fresh", "newPassword2", "fresh"));
		assertThat(refused).containsEntry("result", "false").containsEntry("message", "旧密码输入错误！");
		ok(call(clerk, "/organ/account/uploadPassword", "oldPassword", "123456", "newPassword1", "fresh", "newPassword2", "fresh"));
		session("t_clerk", "fresh");

		ok(call(admin, "/organ/account/deleteById", "id", clerkId));
		// union all lists the account, its role link and its menu link in that order, and each
		// holds status 2.
		assertThat(jdbcTemplate.queryForList("select status from sys_organ_account where id = ? union all select status from sys_account_roles"
				+ " where accountId = ? union all select status from sys_account_menu where accountId = ?", Integer.class, clerkId, clerkId, clerkId))
				.containsExactly(2, 2, 2);
	}

	@Test
	void tenantAndSystemAccountsKeepTheirType() throws Exception {
		MockHttpSession admin = admin();
		// The tenant path stores accountType 1 and the system path stores 2, without the type
		// being posted.
		ok(call(admin, "/organ/tenantAccount/save", "account", "t_tenant", "name", "Tenant", "status", 0, "user.email", "t@example.com"));
		ok(call(admin, "/organ/systemAccount/save", "account", "t_system", "name", "System", "status", 0, "user.email", "s@example.com"));
		// Posting a type the path does not own is refused, on the tenant path with DataPurviewTip,
		// and neither t_wrong account is stored.
		assertThat(json(call(admin, "/organ/tenantAccount/save", "account", "t_wrong", "accountType", 2, "user.email", "w@example.com")))
				.containsEntry("message", DataPurviewServiceCustomize.DataPurviewTip);
		assertThat(json(call(admin, "/organ/systemAccount/save", "account", "t_wrong", "accountType", 0, "user.email", "w@example.com")))
				.containsEntry("result", "false");

		// The Java string t\\_% reaches SQL as t\_%, so LIKE matches a literal underscore after t
		// rather than any character.
		assertThat(jdbcTemplate.queryForList("select concat(account, ':', accountType) from sys_organ_account where account like 't\\_%'", String.class))
				.containsExactlyInAnyOrder("t_tenant:1", "t_system:2");
		assertThat(values(call(admin, "/organ/tenantAccount/findList", "account", "t_", "accountType", 1), "account")).containsExactly("t_tenant");
		// The system path counts both new accounts, while the plain account list shows neither of
		// them.
		assertThat(ok(call(admin, "/organ/systemAccount/findPageTotal", "account", "t_")).getIntValue("data")).isEqualTo(2);
		assertThat(values(call(admin, "/organ/account/findList", "account", "t_"), "id")).isEmpty();
	}

	@Test
	void accountsLookedUpByAListOnlyWhereTheCallerMayOperate() throws Exception {
		int clerkId = newAccount("t_clerk", null, "organ:account:Select", "organ:tenantAccount:Select");
		int otherId = newAccount("t_other", null);
		MockHttpSession clerk = session("t_clerk", "secret");
		for (String path : new String[] {"/organ/account/getById", "/organ/tenantAccount/getById"}) {
			// A list of ids such as clerkId + "," + otherId returns one row for each when every
			// account is within reach.
			assertThat(values(call(clerk, path, "id", clerkId + "," + otherId), "id")).as(path).containsExactlyInAnyOrder(clerkId, otherId);
			// the system account (type 2) is beyond a normal account, as its own lookup by one id answers
			assertThat(json(call(clerk, path, "id", "1," + otherId))).as(path).containsEntry("result", "false")
					.containsEntry("message", DataPurviewServiceCustomize.DataPurviewTip);
		}
	}
}
