/*
 * Tests the role endpoints and the link tables that join roles to menus, accounts to roles and
 * accounts to menus. Everything is driven over HTTP with admin, clerk and reader sessions, and the
 * link rows are then checked directly through JDBC. Removal is checked through the status column:
 * rows stay in the table and their status turns to 2, while live links hold 0. A clerk with only
 * the select right is expected to see only roles saved with isSystem 1.
 */
package com.alsavan.module.sys.purview.roles;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Roles, and the links of roles and accounts to menus and of accounts to roles.
 */
class RolesTest extends WebTestSupport {

	/**
	 * Saves an active role with status 0 and returns its id through savedId. The name is the code
	 * prefixed with "Role ", so the lists can be filtered by "Role t_".
	 */
	private int role(MockHttpSession admin, String code, int isSystem) throws Exception {
		return savedId(call(admin, "/purview/roles/save", "code", code, "name", "Role " + code, "isSystem", isSystem, "status", 0));
	}

	/**
	 * Returns the status of every row whose column equals id. Table and column are joined into the
	 * SQL, so callers pass only literal names.
	 */
	private List<Integer> linkStatus(String table, String column, int id) {
		return jdbcTemplate.queryForList("select status from " + table + " where " + column + " = ?", Integer.class, id);
	}

	@Test
	void rolesListNarrowedForNonSystemUsersAndTheAdminRoleKept() throws Exception {
		MockHttpSession admin = admin();
		int systemRole = role(admin, "t_system", 0);
		int openRole = role(admin, "t_open", 1);
		// Its name, "Role AlsaVanAdmin", does not match the "Role t_" filter, so the admin lists
		// below count only the two test roles.
		int adminRole = role(admin, "AlsaVanAdmin", 0);

		assertThat(values(call(admin, "/purview/roles/findList", "name", "Role t_"), "id")).containsExactly(systemRole, openRole);
		// The roles come back in save order, so page 2 with one row per page holds openRole, the
		// second one, and the total is 2.
		assertThat(values(call(admin, "/purview/roles/findPageList", "name", "Role t_", "page", 2, "rows", 1), "id")).containsExactly(openRole);
		assertThat(ok(call(admin, "/purview/roles/findPageTotal", "name", "Role t_")).getIntValue("data")).isEqualTo(2);
		assertThat(ok(call(admin, "/purview/roles/getById", "id", openRole)).getJSONObject("data"))
				.containsEntry("code", "t_open").containsEntry("isSystem", 1);

		newAccount("t_clerk", null, "purview:roles:Select");
		MockHttpSession clerk = session("t_clerk", "secret");
		// The clerk sees openRole, saved with isSystem 1, in both the role list and the
		// account-role picker, while the isSystem 0 role and the admin role drop out.
		assertThat(values(call(clerk, "/purview/roles/findList", "name", "Role t_"), "id")).containsExactly(openRole);
		assertThat(values(call(clerk, "/purview/accountRoles/findList"), "id")).contains(openRole).doesNotContain(systemRole, adminRole);

		// The message says the AlsaVanAdmin role cannot be deleted, and the row below keeps status
		// 0.
		assertThat(json(call(admin, "/purview/roles/deleteById", "id", adminRole))).containsEntry("message", "AlsaVanAdmin角色不能被删除");
		assertThat(linkStatus("sys_roles", "id", adminRole)).containsExactly(0);
	}

	@Test
	void linksSavedReadAndRemovedWithTheirRoleOrMenu() throws Exception {
		MockHttpSession admin = admin();
		// Each link page is set up with its one-side column first and its many-side column second,
		// matching oneVal and manyVal[] in the saveBatch calls below.
		linkForm("/purview/rolesMenu/toForm", "rolesId", "menuId");
		linkForm("/purview/accountRoles/toForm", "accountId", "rolesId");
		linkForm("/purview/accountMenu/toForm", "accountId", "menuId");
		int roleId = role(admin, "t_role", 1);
		int accountId = newAccount("t_clerk", null);
		int otherId = newAccount("t_other", null);
		// A fresh menu under pid 3 gives an id that no fixed row links to, so its links can be
		// traced after it is deleted.
		int menuId = savedId(call(admin, "/deploy/menu/save", "pid", 3, "type", 1, "ident", "t:menu", "name", "T menu", "status", 0));

		// the menu tree the link pages pick from: a menu under its parent
		for (String path : new String[] {"/purview/rolesMenu/findList", "/purview/accountMenu/findList"}) {
			// Both trees must hold node 1 at the top, with node 2, titled "组织管理" (organization
			// management), as its first child.
			JSONObject sys = (JSONObject) ok(call(admin, path)).getJSONArray("data").stream()
					.filter(node -> ((JSONObject) node).getIntValue("id") == 1).findFirst().get();
			assertThat(sys.getJSONArray("children").getJSONObject(0)).containsEntry("id", 2).containsEntry("text", "组织管理");
		}

		ok(call(admin, "/purview/rolesMenu/saveBatch", "oneVal", roleId, "manyVal[]", 4, "manyVal[]", 5));
		// A second saveBatch for the same role replaces the first: menu 4 drops out, 5 stays and
		// menuId is added.
		ok(call(admin, "/purview/rolesMenu/saveBatch", "oneVal", roleId, "manyVal[]", 5, "manyVal[]", menuId));
		assertThat(values(call(admin, "/purview/rolesMenu/findByOne", "rolesId", roleId), "id")).containsExactlyInAnyOrder(5, menuId);
		ok(call(admin, "/purview/accountRoles/saveBatch", "oneVal", accountId, "manyVal[]", roleId));
		assertThat(values(call(admin, "/purview/accountRoles/findByOne", "accountId", accountId), "id")).containsExactly(roleId);
		ok(call(admin, "/purview/accountMenu/saveBatch", "oneVal", accountId, "manyVal[]", 9, "manyVal[]", menuId));
		assertThat(values(call(admin, "/purview/accountMenu/findByOne", "accountId", accountId), "id")).containsExactlyInAnyOrder(9, menuId);

		// the accounts of a role, tagged on and off
		ok(call(admin, "/purview/accountRoles/updateTag", "check_rolesId", roleId, "tag_add_id", otherId));
		assertThat(values(call(admin, "/purview/accountRoles/findByOne", "accountId", otherId), "id")).containsExactly(roleId);
		ok(call(admin, "/purview/accountRoles/updateTag", "check_rolesId", roleId, "tag_del_id", otherId));
		assertThat(values(call(admin, "/purview/accountRoles/findByOne", "accountId", otherId), "id")).isEmpty();

		// a deleted menu is held by no role or account; a deleted role leaves no links
		ok(call(admin, "/deploy/menu/deleteById", "id", menuId));
		// The link rows are not removed; each one holds status 2 for both role and account links.
		assertThat(linkStatus("sys_roles_menu", "menuId", menuId)).containsExactly(2);
		assertThat(linkStatus("sys_account_menu", "menuId", menuId)).containsExactly(2);
		ok(call(admin, "/purview/roles/deleteById", "id", roleId));
		// containsOnly fits here because the role had several links, and all of them must be 2.
		assertThat(linkStatus("sys_roles_menu", "rolesId", roleId)).containsOnly(2);
		assertThat(linkStatus("sys_account_roles", "rolesId", roleId)).containsOnly(2);
	}

	@Test
	void accountMenusReadWithSelectAndChangedWithTheAccountRights() throws Exception {
		MockHttpSession admin = admin();
		linkForm("/purview/accountMenu/toForm", "accountId", "menuId");
		int accountId = newAccount("t_clerk", null);
		// The reader holds account select and account-menu select, but no right to change account
		// menus.
		newAccount("t_reader", null, "organ:account:Select", "purview:accountMenu:Select");
		MockHttpSession reader = session("t_reader", "secret");
		ok(call(admin, "/purview/accountMenu/saveBatch", "oneVal", accountId, "manyVal[]", 9));

		assertThat(values(call(reader, "/purview/accountMenu/findByOne", "accountId", accountId), "id")).containsExactly(9);
		// Reading works for the reader, but both save and delete answer 403, and the row still
		// holds status 0 afterward.
		assertThat(mockMvc.perform(call(reader, "/purview/accountMenu/saveBatch", "oneVal", accountId, "manyVal[]", 3)).andReturn()
				.getResponse().getStatus()).isEqualTo(403);
		assertThat(mockMvc.perform(call(reader, "/purview/accountMenu/deleteById", "accountId", accountId)).andReturn()
				.getResponse().getStatus()).isEqualTo(403);
		assertThat(linkStatus("sys_account_menu", "accountId", accountId)).containsExactly(0);

		// The admin delete by accountId turns the same row to status 2.
		ok(call(admin, "/purview/accountMenu/deleteById", "accountId", accountId));
		assertThat(linkStatus("sys_account_menu", "accountId", accountId)).containsExactly(2);
	}
}
