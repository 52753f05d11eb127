/*
 * Integration tests of the form designer: saving forms and their buttons, finding a form by its
 * page path, the /cors endpoints the designer page calls, and the validation script built from a
 * form's structJson. Each test starts from a new dev_type and an entity for the sys_dialog_btn
 * table, made in entity(), and every form it saves carries their ids. Messages are compared in
 * Chinese by sending Accept-Language zh-CN.
 */
package com.alsavan.module.dev.ui.form;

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
 * The form designer: forms and their buttons, the /cors helpers of the designer, the forms' validation script.
 */
class DevUiFormTest extends WebTestSupport {

	private MockHttpSession session;
	/**
	 * Set by entity() before each test; saveForm files every form under typeId and entId.
	 */
	private int typeId;
	private int entId;

	@BeforeEach
	void entity() throws Exception {
		session = admin();
		jdbcTemplate.update("insert into dev_type (pid, name, packages, sort, status, state) values (-1, 'T forms', 'com.alsavan.module', 1, 0, 1)");
		typeId = lastId();
		jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, packages, status) values (?, 'sys_dialog_btn', 'T button', 'SysDialogBtn', 'dev', 0)", typeId);
		entId = lastId();
	}

	/**
	 * Posts a complete form, fails the test unless result is true, and returns the new row's id
	 * from data.id.
	 */
	private int saveForm(String title, String path, String structJson) throws Exception {
		JSONObject saved = json(post("/devUiForm/save").param("typeId", String.valueOf(typeId)).param("entId", String.valueOf(entId))
				.param("title", title).param("path", path).param("status", "0").param("sort", "1").param("structJson", structJson).session(session));
		assertThat(saved.getString("result")).isEqualTo("true");
		return saved.getJSONObject("data").getInteger("id");
	}

	@Test
	void formsWithTheirButtonsFoundByPath() throws Exception {
		int formId = saveForm("T form", "/t/btn/toForm", "{\"list\":[]}");
		saveForm("T other", "/t/other/toForm", "{\"list\":[]}");

		// addAllBtn adds the two default buttons and ties them to the form by formId.
		assertThat(json(post("/devUiFormFun/addAllBtn").param("formId", String.valueOf(formId)).session(session)).getString("result")).isEqualTo("true");
		JSONArray buttons = json(get("/devUiFormFun/findList").param("formId", String.valueOf(formId)).param("status", "").session(session)).getJSONArray("data");
		assertThat(buttons).extracting(b -> ((JSONObject) b).getString("name")).containsExactly("保 存", "关 闭");
		assertThat(buttons.getJSONObject(0).getInteger("formId")).isEqualTo(formId);

		JSONArray forms = json(get("/devUiForm/findPageList").param("entId", String.valueOf(entId)).param("page", "1").param("rows", "10").session(session)).getJSONArray("data");
		assertThat(forms).extracting(f -> ((JSONObject) f).getString("path")).containsExactlyInAnyOrder("/t/btn/toForm", "/t/other/toForm");
		assertThat(forms.getJSONObject(0).getString("entName")).isEqualTo("SysDialogBtn");
		// The page list carries the joined entity name but leaves out structJson.
		assertThat(forms.getJSONObject(0).containsKey("structJson")).isFalse();

		// The query string of the path is ignored when matching, so "?id=3" still finds
		// /t/btn/toForm.
		JSONObject found = json(get("/devUiForm/findFormByPath").param("path", "/t/btn/toForm?id=3").session(session));
		assertThat(found.getJSONObject("data").getInteger("id")).isEqualTo(formId);
		// The found form comes back with an empty structJson even though one was saved.
		assertThat(found.getJSONObject("data").getString("structJson")).isEmpty();
		JSONObject notFound = json(get("/devUiForm/findFormByPath").param("path", "/t/none/toForm").header("Accept-Language", "zh-CN").session(session));
		assertThat(notFound.getString("result")).isEqualTo("false");
		assertThat(notFound.getString("message")).isEqualTo("找不到表单");
	}

	/**
	 * Linear search of one level of tree nodes by id; returns null when none matches.
	 */
	private JSONObject node(JSONArray nodes, String id) {
		for (int i = 0; i < nodes.size(); i++) {
			if (id.equals(nodes.getJSONObject(i).getString("id"))) {
				return nodes.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	void corsHelpersOfTheDesigner() throws Exception {
		// A sub type nested under typeId, which holds the second entity.
		jdbcTemplate.update("insert into dev_type (pid, name, sort, status, state) values (?, 'T sub', 1, 0, 0)", typeId);
		int subTypeId = lastId();
		jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, status) values (?, 'sys_dialog', 'T dialog', 'SysDialog', 0)", subTypeId);
		int subEntId = lastId();
		// Two dialogs with very large sort values, one with status 0 and one with status 1, for
		// findAllDialog below.
		jdbcTemplate.update("insert into sys_dialog (ident, name, dsType, type, status, sort) values ('t_dlg_a', 'T dialog A', 0, 1, 0, 99999), ('t_dlg_b', 'T dialog B', 0, 1, 1, 99998)");

		// the entity tree: types hold sub types and entities, only entities can be chosen
		JSONArray roots = json(get("/cors/getDialogByIdent").param("ident", "dialog_dev_entity").session(session)).getJSONArray("data");
		// Type nodes get ids prefixed with "t", so they cannot clash with entity ids, and they
		// cannot be selected.
		JSONObject type = node(roots, "t" + typeId);
		assertThat(type.getBoolean("canSelect")).isFalse();
		JSONArray children = type.getJSONArray("children");
		assertThat(children).extracting(c -> ((JSONObject) c).getString("text")).containsExactlyInAnyOrder("T sub", "T button");
		assertThat(node(children, String.valueOf(entId)).getBoolean("canSelect")).isTrue();
		JSONObject dialogEntity = node(children, "t" + subTypeId).getJSONArray("children").getJSONObject(0);
		assertThat(dialogEntity.getString("id")).isEqualTo(String.valueOf(subEntId));
		assertThat(dialogEntity.getBoolean("canSelect")).isTrue();
		// An unknown dialog ident answers result false.
		assertThat(json(get("/cors/getDialogByIdent").param("ident", "t_none").session(session)).getString("result")).isEqualTo("false");

		JSONArray fields = json(get("/cors/getEntFields").param("entId", String.valueOf(entId)).session(session)).getJSONArray("data");
		// containsSubsequence only needs these columns in this order; other columns may sit
		// between them.
		assertThat(fields.getJSONObject(0).getJSONArray("options")).extracting(o -> ((JSONObject) o).getString("value"))
				.containsSubsequence("id", "typeId", "name", "script", "status", "sort");
		// Without entId the call fails with a missing-parameter message.
		assertThat(json(get("/cors/getEntFields").header("Accept-Language", "zh-CN").session(session)).getString("message")).isEqualTo("查询失败：缺少参数");

		JSONArray dialogs = json(get("/cors/findAllDialog").session(session)).getJSONArray("data");
		// The status-0 dialog with the largest sort comes first, and the status-1 one is left out.
		assertThat(dialogs.getJSONObject(0).getString("ident")).isEqualTo("t_dlg_a");
		assertThat(dialogs).extracting(d -> ((JSONObject) d).getString("ident")).doesNotContain("t_dlg_b");

		int formA = saveForm("T form A", "/t/a/toForm", "{\"list\":[]}");
		int formB = saveForm("T form B", "/t/b/toForm", "{\"list\":[]}");
		// saveFormById replaces the structJson of an existing form.
		assertThat(json(post("/cors/saveFormById").param("id", String.valueOf(formA)).param("structJson", "{\"list\":[{}]}").session(session))
				.getString("result")).isEqualTo("true");
		assertThat(json(get("/cors/getFormById").param("id", String.valueOf(formA)).session(session)).getJSONObject("data").getString("structJson"))
				.isEqualTo("{\"list\":[{}]}");
		// A comma-separated id list returns an array with one form per id, where a single id
		// returns one object.
		assertThat(json(get("/cors/getFormById").param("id", formA + "," + formB).session(session)).getJSONArray("data")).hasSize(2);
		// The id 0 matches no form, so the update reports that the form was not found.
		assertThat(json(post("/cors/saveFormById").param("id", "0").param("structJson", "{}").header("Accept-Language", "zh-CN").session(session)).getString("message"))
				.isEqualTo("修改失败：找不到表单");
	}

	@Test
	void validateScriptOfARequiredAndARemoteCheckedField() throws Exception {
		// structJson nests lists inside columns; the Hidden control has no attrName and must not
		// show up in the script.
		int formId = saveForm("T validated", "/t/v/toForm", "{\"list\":[{\"columns\":["
				+ "{\"list\":[{\"type\":\"TextBox\",\"attrName\":\"title\",\"required\":true,\"requiredMessage\":\"Title please\"}]},"
				+ "{\"list\":[{\"type\":\"TextBox\",\"attrName\":\"path\",\"remoteExist\":\"DevUiFormController\",\"remoteExistMessage\":\"Path taken\"}]}]},"
				+ "{\"list\":[{\"type\":\"Hidden\",\"title\":\"no field\"}]}]}");

		String script = mockMvc.perform(get("/devUiForm/validateScript").param("formId", String.valueOf(formId)).session(session))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// The expected script is a jQuery validate call: required becomes a required rule with its
		// message, and remoteExist becomes a remote rule that posts to /devUiForm/remoteExist with
		// fidname returning the field name; the whitespace must match exactly.
		assertThat(script).startsWith("$(document).ready(function () {\n$(\"#form\").validate({\nrules: {")
				.contains("\"title\": { \n  required: true\n},")
				.contains("\"path\": { \n remote:{url: '/devUiForm/remoteExist',type: 'post'", "fidname: function(){return 'path'}")
				.contains("messages: {\n\n\"title\": { \n  required: \"Title please\"\n},\n\"path\": { \n  remote: \"Path taken\"\n}}")
				.doesNotContain("no field");
	}
}
