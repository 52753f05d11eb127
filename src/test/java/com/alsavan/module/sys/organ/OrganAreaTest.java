/*
 * Runs one tree scenario against both the organ and the area endpoints. For each path the test
 * builds a root and a child, reads them as tree rows, and disables the child. It then shows a
 * delete refused while a child remains and removes both nodes. A second test shows that the area
 * lookup testt is guarded by the area's own select right, not the organ's.
 */
package com.alsavan.module.sys.organ;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * The organ and area trees: each has its own SQL behind the same tree pages.
 */
class OrganAreaTest extends WebTestSupport {

	/**
	 * Indexes a reply's data rows by id, so a test can find its own rows among seeded ones; a
	 * duplicate id keeps the last row.
	 */
	private Map<Integer, JSONObject> byId(RequestBuilder request) throws Exception {
		Map<Integer, JSONObject> map = new HashMap<>();
		ok(request).getJSONArray("data").forEach(row -> map.put(((JSONObject) row).getInteger("id"), (JSONObject) row));
		return map;
	}

	@Test
	void treeRowsAndDeleteRefusedWhileAChildExists() throws Exception {
		MockHttpSession admin = admin();
		for (String path : new String[] {"/organ/organ", "/organ/area"}) {
			int root = savedId(call(admin, path + "/save", "pid", -1, "name", "T root", "status", 0));
			int child = savedId(call(admin, path + "/save", "pid", root, "name", "T child", "status", 0));

			Map<Integer, JSONObject> rows = byId(call(admin, path + "/findList", "name", "T "));
			// The root, which has a child, reports state closed; the child reports open and gives
			// its name as text.
			assertThat(rows.get(root)).containsEntry("pid", -1).containsEntry("state", "closed");
			assertThat(rows.get(child)).containsEntry("pid", root).containsEntry("state", "open").containsEntry("text", "T child");
			assertThat(ok(call(admin, path + "/findPageTotal", "name", "T ")).getIntValue("data")).isEqualTo(2);

			// a disabled node stays in the list and leaves the tree of enabled nodes
			ok(call(admin, path + "/toggleStatus", "id", child, "status", 1));
			// findListAll leaves out the disabled child, while findList with status 1 returns only
			// that child.
			assertThat(byId(call(admin, path + "/findListAll"))).containsKey(root).doesNotContainKey(child);
			assertThat(values(call(admin, path + "/findList", "status", 1), "id")).containsExactly(child);

			// Deleting the root is refused while its child exists, with a message ending in 2;
			// once the child is deleted the root reports state open and can be deleted.
			assertThat(json(call(admin, path + "/deleteById", "id", root)).getString("message")).endsWith("2");
			ok(call(admin, path + "/deleteById", "id", child));
			assertThat(byId(call(admin, path + "/findList", "name", "T ")).get(root)).containsEntry("state", "open");
			ok(call(admin, path + "/deleteById", "id", root));
		}
	}

	@Test
	void areaTestLookupNeedsTheAreaSelectRight() throws Exception {
		int area = savedId(call(admin(), "/organ/area/save", "pid", -1, "name", "T area", "status", 0));
		newAccount("t_organs", null, "organ:organ:Select");
		// An account holding only organ:organ:Select gets HTTP 403 from the area lookup; one
		// holding organ:area:Select gets the area back by id.
		assertThat(mockMvc.perform(call(session("t_organs", "secret"), "/organ/area/testt", "id", area)).andReturn().getResponse().getStatus())
				.isEqualTo(403);
		newAccount("t_areas", null, "organ:area:Select");
		assertThat(ok(call(session("t_areas", "secret"), "/organ/area/testt", "id", area)).getJSONObject("data")).containsEntry("name", "T area");
	}
}
