/*
 * Checks three admin tools through their JSON handlers: the module-type tree, icons read page by
 * page, and messages picked by the request's language. Each test saves or inserts its own rows
 * with names or a type (9901) that set them apart from shipped data, and reads them back with
 * filters on those values.
 */
package com.alsavan.module.dev;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Module types (a tree), icons and the messages of each language.
 */
class DevTypeIconI18nTest extends WebTestSupport {

	@Test
	void typesTree() throws Exception {
		MockHttpSession session = admin();
		// Parent pid "-1" makes it a root; its id comes from the saved row in the answer's data.
		int parentId = json(post("/devType/save").param("pid", "-1").param("name", "Tt parent").param("packages", "com.t").param("sort", "2")
				.param("status", "0").session(session)).getJSONObject("data").getInteger("id");
		int childId = json(post("/devType/save").param("pid", String.valueOf(parentId)).param("name", "Tt child").param("sort", "1")
				.param("status", "0").session(session)).getJSONObject("data").getInteger("id");

		// The filter on "Tt " finds only this test's types; the parent comes first even though its
		// sort value is higher.
		JSONArray types = json(get("/devType/findList").param("name", "Tt ").param("status", "").session(session)).getJSONArray("data");
		assertThat(types).extracting(t -> ((JSONObject) t).getString("text")).containsExactly("Tt parent", "Tt child");
		// A node with a child is "closed", a leaf is "open".
		assertThat(types.getJSONObject(0).getString("state")).isEqualTo("closed");
		assertThat(types.getJSONObject(1).getString("state")).isEqualTo("open");
		assertThat(types.getJSONObject(1).getInteger("pid")).isEqualTo(parentId);
		assertThat(types.getJSONObject(0).getString("packages")).isEqualTo("com.t");

		// a type with a sub type stays
		JSONObject refused = json(post("/devType/deleteById").param("id", String.valueOf(parentId)).header("Accept-Language", "zh-CN").session(session));
		// While the type has a sub type, the delete is refused with this exact zh-CN message.
		assertThat(refused.getString("message")).isEqualTo("删除失败：2");
		assertThat(json(post("/devType/deleteById").param("id", String.valueOf(childId)).session(session)).getString("result")).isEqualTo("true");
		types = json(get("/devType/findList").param("name", "Tt ").session(session)).getJSONArray("data");
		assertThat(types).hasSize(1);
		// With its only child gone, the parent turns into a leaf, so its state becomes "open".
		assertThat(types.getJSONObject(0).getString("state")).isEqualTo("open");
	}

	@Test
	void iconsPageByPage() throws Exception {
		MockHttpSession session = admin();
		// Four icons of one type; the one with status 2 must never be counted or listed.
		jdbcTemplate.update("insert into sys_front_icon (type, className, ident, status, sort, state) values"
				+ " (9901, 'fa-t1', 'fa-t1', 0, 3, 0), (9901, 'fa-t2', 'fa-t2', 0, 2, 0), (9901, 'fa-t3', 'fa-t3', 0, 1, 0), (9901, 'fa-gone', 'fa-gone', 2, 0, 0)");

		// Even with an empty status filter the status-2 icon stays out, leaving 3.
		assertThat(json(get("/dev/icon/findPageTotal").param("type", "9901").param("status", "").session(session)).getInteger("data")).isEqualTo(3);
		// Page 2 at 2 rows a page holds the one row left of the three: fa-t3.
		JSONArray page = json(get("/dev/icon/findPageList").param("type", "9901").param("page", "2").param("rows", "2").session(session)).getJSONArray("data");
		assertThat(page).extracting(i -> ((JSONObject) i).getString("className")).containsExactly("fa-t3");
		// "t2" matches part of the class name, picking fa-t2 alone.
		assertThat(json(get("/dev/icon/findList").param("type", "9901").param("className", "t2").session(session)).getJSONArray("data"))
				.extracting(i -> ((JSONObject) i).getString("ident")).containsExactly("fa-t2");
	}

	@Test
	void messagesOfTheRequestsLanguage() throws Exception {
		MockHttpSession session = admin();
		jdbcTemplate.update("insert into dev_i18n (ident, lang, `values`, status) values ('t_hello', 'zh_CN', '你好', 0), ('t_hello', 'en_US', 'Hello', 0),"
				+ " ('t_bye', 'en_US', 'Bye', 0), ('t_off', 'en_US', 'Off', 1)");

		// An en-GB request gets the en_US message.
		assertThat(json(get("/devI18n/getByValues").param("ident", "t_hello").header("Accept-Language", "en-GB").session(session)).getString("data")).isEqualTo("Hello");
		assertThat(json(get("/devI18n/getByValues").param("ident", "t_hello").header("Accept-Language", "zh-CN").session(session)).getString("data")).isEqualTo("你好");
		// an ident without a message answers itself
		assertThat(json(get("/devI18n/getByValues").param("ident", "t_none").header("Accept-Language", "zh-CN").session(session)).getString("data")).isEqualTo("t_none");

		// The list holds only the requested language's active messages: the status-1 row and the
		// zh_CN values are left out.
		JSONArray all = json(get("/devI18n/getAllValues").header("Accept-Language", "en-US").session(session)).getJSONArray("data");
		assertThat(all).extracting(m -> ((JSONObject) m).getString("ident")).contains("t_hello", "t_bye").doesNotContain("t_off");
		assertThat(all).extracting(m -> ((JSONObject) m).getString("values")).contains("Hello").doesNotContain("你好");
	}
}
