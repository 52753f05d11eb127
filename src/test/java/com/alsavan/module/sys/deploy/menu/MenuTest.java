/*
 * Covers the menu endpoints: tree rows, paging and totals over the shipped menus, and the
 * permission menus generated from a list's buttons. Both tests run as admin. The second seeds a
 * list and its buttons directly in SQL and saves a menu bound to that list. It then checks the
 * child rows insertFromListFun writes, what a rerun does, and the ident prefix offered for a new
 * child.
 */
package com.alsavan.module.sys.deploy.menu;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The menu tree and the permission menus made from a list's buttons.
 */
class MenuTest extends WebTestSupport {

	@Test
	void menuTreeRows() throws Exception {
		MockHttpSession admin = admin();
		// The shipped 机构管理 row is checked field by field: id 3 under pid 2, state closed, its
		// ident and its list URL.
		assertThat(ok(call(admin, "/deploy/menu/findList", "name", "机构管理")).getJSONArray("data").getJSONObject(0))
				.containsEntry("id", 3).containsEntry("pid", 2).containsEntry("state", "closed")
				.containsEntry("ident", "organ:organ").containsEntry("visitUrl", "/organ/organ/toList");
		// Every type 1 row named 查询 reports state open and the URL /.
		assertThat(ok(call(admin, "/deploy/menu/findList", "type", 1, "name", "查询")).getJSONArray("data"))
				.allSatisfy(row -> assertThat((JSONObject) row).containsEntry("state", "open").containsEntry("visitUrl", "/"));
		// Page 2 with 5 rows per page is full, so at least ten menus are listed.
		assertThat(values(call(admin, "/deploy/menu/findPageList", "page", 2, "rows", 5), "id")).hasSize(5);
		// The total counts only rows with status below 2, leaving out soft-deleted rows with
		// status 2.
		assertThat(ok(call(admin, "/deploy/menu/findPageTotal")).getIntValue("data"))
				.isEqualTo(jdbcTemplate.queryForObject("select count(*) from sys_menu where status < 2", Integer.class));
	}

	@Test
	void permissionMenusFromTheListButtons() throws Exception {
		MockHttpSession admin = admin();
		jdbcTemplate.update("insert into dev_ui_list (ident, title, status) values ('t:list', 'T list', 0)");
		Integer listId = lastId();
		// Three buttons; the third has status 2 and gets no menu.
		jdbcTemplate.update("insert into dev_ui_list_fun (listId, ident, name, sort, status) values (?, 't:list:Add', 'Add', 2, 0),"
				+ " (?, 't:list:Delete', 'Delete', 1, 0), (?, 't:list:Gone', 'Gone', 0, 2)", listId, listId, listId);
		int menuId = savedId(call(admin, "/deploy/menu/save", "pid", 45, "type", 0, "ident", "t:list", "name", "T list", "listId", listId, "status", 0));

		// Gives the menu one type 1 child for each live button plus a t:list:Select 查询 row, and
		// sets the parent's state to 1.
		ok(call(admin, "/deploy/menu/insertFromListFun", "id", menuId));
		String children = "select concat(ident, ' ', name, ' ', type) from sys_menu where pid = ?";
		assertThat(jdbcTemplate.queryForList(children, String.class, menuId))
				.containsExactlyInAnyOrder("t:list:Add Add 1", "t:list:Delete Delete 1", "t:list:Select 查询 1");
		assertThat(jdbcTemplate.queryForObject("select state from sys_menu where id = ?", Integer.class, menuId)).isEqualTo(1);

		// again after a button was renamed: the menu follows it, no second one
		jdbcTemplate.update("update dev_ui_list_fun set name = 'Create' where ident = 't:list:Add'");
		// A rerun matches existing children by ident and updates their names instead of inserting
		// duplicates.
		ok(call(admin, "/deploy/menu/insertFromListFun", "id", menuId));
		assertThat(jdbcTemplate.queryForList(children + " and ident like '%Add'", String.class, menuId)).containsExactly("t:list:Add Create 1");

		// The ident prefix for a child is the parent's ident plus a colon, t:list:; the root pid
		// -1 gives an empty string.
		assertThat(ok(call(admin, "/deploy/menu/getMenuParentIdent", "pid", menuId))).containsEntry("data", "t:list:");
		assertThat(ok(call(admin, "/deploy/menu/getMenuParentIdent", "pid", -1))).containsEntry("data", "");
	}
}
