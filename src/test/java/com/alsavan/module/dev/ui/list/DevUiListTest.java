/*
 * Exercises the list designer over HTTP against a list bound to an entity whose form is stored as
 * JSON. Each test starts from the fixture built by the @BeforeEach method, which fills the fields
 * typeId and listId that the helpers and tests read. The addAllBtn endpoints derive columns,
 * buttons and searches from the form or, when the entity has no form, from its field rows, and
 * findList reads them back for checks on names, order and derived attributes. Copying a list, path
 * lookups and rendering a hand-made list at its realPath are covered too.
 */
package com.alsavan.module.dev.ui.list;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The list designer: a list's columns, buttons and searches made from its entity's form or by hand, column scripts, copies.
 */
class DevUiListTest extends WebTestSupport {

	/**
	 * Admin session used by every request in a test; it is replaced before each test.
	 */
	private MockHttpSession session;
	/**
	 * Id of the test's dev_type row; the copy test filters lists by it.
	 */
	private int typeId;
	/**
	 * Id of the list the fixture inserts; rows and addAll send it as listId on every call.
	 */
	private int listId;

	/**
	 * Inserts a type, an entity over table sys_dialog_btn, a form and a list, in that order,
	 * because each row takes the id of the one before, read with lastId after its insert. The form
	 * JSON holds four fields in three rows: a Hidden id, a TextBox name, a Select typeId with p1
	 * t_btn_type, and a MultiTextBox script.
	 */
	@BeforeEach
	void listOfAnEntityWithAForm() throws Exception {
		session = admin();
		jdbcTemplate.update("insert into dev_type (pid, name, packages, status, state) values (-1, 'T module', 'com.alsavan.module', 0, 0)");
		typeId = lastId();
		jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, packages, status) values (?, 'sys_dialog_btn', 'Button', 'SysDialogBtn', 'dev', 0)", typeId);
		int entId = lastId();
		// the form's id field makes no column and no search
		jdbcTemplate.update("insert into dev_ui_form (typeId, entId, title, path, status, sort, structJson) values (?, ?, 'Button', '/t/btn/toForm', 0, 1, ?)",
				typeId, entId, "{\"list\":[{\"columns\":[{\"list\":[{\"type\":\"Hidden\",\"attrName\":\"id\",\"title\":\"ID\"}]},"
						+ "{\"list\":[{\"type\":\"TextBox\",\"attrName\":\"name\",\"title\":\"Name\",\"required\":true}]}]},"
						+ "{\"list\":[{\"type\":\"Select\",\"attrName\":\"typeId\",\"title\":\"Type\",\"p1\":\"t_btn_type\"}]},"
						+ "{\"list\":[{\"type\":\"MultiTextBox\",\"attrName\":\"script\",\"title\":\"Script\"}]}]}");
		// The list is stored with path and realPath both /t/btn/toList; the copy test reads these
		// back.
		jdbcTemplate.update("insert into dev_ui_list (typeId, entId, ident, title, path, realPath, status, sort) values (?, ?, 't:btn', 'Buttons', '/t/btn/toList', '/t/btn/toList', 0, 1)",
				typeId, entId);
		listId = lastId();
	}

	/**
	 * Sends a GET with listId and an empty status, then appends params as name, value pairs:
	 * rows(url, "type", "1") adds type=1. An odd-length params array fails on params[i + 1].
	 * Returns the data array of the JSON reply.
	 */
	private JSONArray rows(String url, String... params) throws Exception {
		var request = get(url).param("listId", String.valueOf(listId)).param("status", "").session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return json(request).getJSONArray("data");
	}

	/**
	 * Posts listId to an addAllBtn endpoint and requires the reply's result to be the string
	 * "true".
	 */
	private void addAll(String url) throws Exception {
		assertThat(json(post(url).param("listId", String.valueOf(listId)).session(session)).getString("result")).isEqualTo("true");
	}

	@Test
	void columnsButtonsAndSearchesFromTheForm() throws Exception {
		// Columns follow the form's field order with the Hidden id dropped, and a column named 操作
		// is appended last.
		addAll("/devUiListColumn/addAllBtn");
		JSONArray columns = rows("/devUiListColumn/findList");
		assertThat(columns).extracting(c -> ((JSONObject) c).getString("name")).containsExactly("name", "typeId", "script", "操作");
		// typeId is the Select with p1 t_btn_type, so its column gets type 1, the dictionary ident
		// as format and a script reading that dictionary; findList reports it with pid -1 and
		// state open.
		JSONObject type = columns.getJSONObject(1);
		assertThat(type.getString("pid")).isEqualTo("-1");
		assertThat(type.getString("state")).isEqualTo("open");
		assertThat(type.getInteger("type")).isEqualTo(1);
		assertThat(type.getString("format")).isEqualTo("t_btn_type");
		assertThat(type.getString("script")).contains("getByTypeStatic(\"t_btn_type\")");

		addAll("/devUiListFun/addAllBtn");
		// addAllBtn makes ten buttons; the four of type 1 carry idents built from the list ident,
		// a colon and a name, such as t:btn:Status.
		assertThat(rows("/devUiListFun/findList")).hasSize(10);
		assertThat(rows("/devUiListFun/findList", "type", "1")).extracting(f -> ((JSONObject) f).getString("ident"))
				.containsExactly("t:btn:Status", "t:btn:Update", "t:btn:Delete", "t:btn:AddChild");

		addAll("/devUiListSearch/addAllBtn");
		// Searches come back in reverse form order, script, typeId, name, with condition types 3,
		// 4 and 2; the Select search keeps the dictionary ident as conParam1.
		JSONArray searches = rows("/devUiListSearch/findList");
		assertThat(searches).extracting(s -> ((JSONObject) s).getString("name")).containsExactly("script", "typeId", "name");
		assertThat(searches).extracting(s -> ((JSONObject) s).getInteger("conType")).containsExactly(3, 4, 2);
		assertThat(searches.getJSONObject(1).getString("conParam1")).isEqualTo("t_btn_type");

		// generateScript turns the posted settings into one grid column literal: width 20 stays
		// 20, titleAlign 1 becomes halign 'left', contentAlign 2 becomes align 'right', and isSort
		// 0 gives sortable:true.
		JSONObject script = json(post("/devUiListColumn/generateScript").param("name", "title").param("title", "Title").param("width", "20")
				.param("titleAlign", "1").param("contentAlign", "2").param("isSort", "0").param("type", "0").session(session));
		assertThat(script.getString("data")).isEqualTo("{field: 'title', title: 'Title', width: 20, halign: 'left', align: 'right', sortable:true}");
	}

	/**
	 * Repoints the list at an entity that has no form, so its columns come from the entity's
	 * dev_entity_info rows instead.
	 */
	@Test
	void columnsFromTheEntityOfAListWithoutAFormAndAButtonWithoutIdent() throws Exception {
		jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, status) values (?, 't_plain', 'Plain', 'TPlain', 0)", typeId);
		int entId = lastId();
		// Two field rows, name with infoType 10 and born with infoType 12, become the columns name
		// and born in insert order, ahead of 操作.
		jdbcTemplate.update("insert into dev_entity_info (entId, fieldName, infoName, infoTitle, infoType, isKey, status) values"
				+ " (?, 'name', 'name', 'Name', 10, 1, 0), (?, 'born', 'born', 'Born', 12, 1, 0)", entId, entId);
		jdbcTemplate.update("update dev_ui_list set entId = ? where id = ?", entId, listId);

		addAll("/devUiListColumn/addAllBtn");
		JSONArray columns = rows("/devUiListColumn/findList");
		assertThat(columns).extracting(c -> ((JSONObject) c).getString("name")).containsExactly("name", "born", "操作");
		// born gets column type 0, where the dictionary-backed Select column of the form test gets
		// 1.
		assertThat(columns.getJSONObject(1).getInteger("type")).isEqualTo(0);

		// A button saved with no ident is stored and answered with identSimple null.
		JSONObject button = ok(call(session, "/devUiListFun/save", "listId", listId, "type", 0, "name", "T plain", "fun", "openPages();")).getJSONObject("data");
		assertThat(button.getString("name")).isEqualTo("T plain");
		assertThat(button.getString("identSimple")).isNull();
	}

	/**
	 * The copy gets a new id, the ident t:btn plus :cpoy and the title Buttons plus cpoy, and its
	 * own four columns, while the source list keeps its four.
	 */
	@Test
	void copyPathAndNamespace() throws Exception {
		addAll("/devUiListColumn/addAllBtn");

		JSONObject copy = json(post("/devUiList/copy").param("id", String.valueOf(listId)).session(session)).getJSONObject("data");
		assertThat(copy.getString("ident")).isEqualTo("t:btn:cpoy");
		int copyId = copy.getInteger("id");
		assertThat(copyId).isNotEqualTo(listId);
		// findList filtered by typeId returns both lists, the source first, with entName taken
		// from the bound entity.
		JSONArray lists = rows("/devUiList/findList", "typeId", String.valueOf(typeId));
		assertThat(lists).extracting(l -> ((JSONObject) l).getString("title")).containsExactly("Buttons", "Buttonscpoy");
		assertThat(lists.getJSONObject(0).getString("entName")).isEqualTo("SysDialogBtn");
		assertThat(json(get("/devUiListColumn/findList").param("listId", String.valueOf(copyId)).session(session)).getJSONArray("data")).hasSize(4);
		assertThat(rows("/devUiListColumn/findList")).hasSize(4);

		// findPathById answers one row carrying realPath; for the copy, getUrlNamespaces answers
		// /t/btn, which is /t/btn/toList without its last segment.
		JSONArray path = json(get("/devUiList/findPathById").param("id", String.valueOf(listId)).session(session)).getJSONArray("data");
		assertThat(path).hasSize(1);
		assertThat(path.getJSONObject(0).getString("realPath")).isEqualTo("/t/btn/toList");
		assertThat(json(get("/devUiList/getUrlNamespaces").param("id", String.valueOf(copyId)).session(session)).getString("data")).isEqualTo("/t/btn");
	}

	@Test
	void listButtonAndSearchMadeByHandWithTheFormsChoicesShowOnTheListPage() throws Exception {
		// a new list at the icon pages' path, in place of the shipped one
		jdbcTemplate.update("delete from dev_ui_list where realPath = '/dev/icon/toList'");
		// Each record is made through the designer's toForm and save pair; the list id that
		// savedId yields links the button and the search to the new list.
		int iconList = savedId(newFromForm(session, "/devUiList/toForm", "/devUiList/save", "ident", "dev:icon", "title", "Icons",
				"path", "/dev/icon/toList", "realPath", "/dev/icon/toList", "sqls", "select id, className from sys_front_icon"));
		ok(newFromForm(session, "/devUiListFun/toForm", "/devUiListFun/save", "listId", iconList, "type", 0, "ident", "dev:icon:Add", "name", "T add", "fun", "openPages();"));
		ok(newFromForm(session, "/devUiListSearch/toForm", "/devUiListSearch/save", "listId", iconList, "title", "T class", "name", "className"));

		// The page is requested at the list's realPath with a matching servletPath; the HTML must
		// hold the grid table, the findPageList data URL, the button name and an input whose id is
		// the search's name.
		String page = mockMvc.perform(get("/dev/icon/toList").servletPath("/dev/icon/toList").session(session)).andReturn().getResponse()
				.getContentAsString(StandardCharsets.UTF_8);
		assertThat(page).contains("<table id=\"dataGrid\">", "/findPageList", "T add", "id=\"className\"", "</html>");
	}
}
