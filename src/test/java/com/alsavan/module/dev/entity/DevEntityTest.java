/*
 * Integration tests of the entity designer, which turns Java classes or database tables into
 * entity, field and foreign-key rows, and renders Java source from those rows. Most tests create a
 * dev_type to file the imports under, call the designer endpoints with the admin session, read the
 * rows back through the findList endpoints and match the generated source text. rows(), row() and
 * source() are the shared read helpers: the first fetches a data array by one filter, the second
 * picks a row from it by a string field, and the third returns getByEntScript's raw body. Only the
 * table-DDL test commits its rows, and it removes them itself.
 */
package com.alsavan.module.dev.entity;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.module.dev.ui.list.service.DevUiListFunService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The entity designer: a class imported with its fields and foreign keys, fields read from a table, the Java source.
 */
class DevEntityTest extends WebTestSupport {

	/**
	 * Creates a type row whose packages prefix com.alsavan.module is the base for the imported
	 * classes' packages; its id is read with lastId().
	 */
	private int newType() {
		jdbcTemplate.update("insert into dev_type (pid, name, packages, sort, status, state) values (-1, 'T module', 'com.alsavan.module', 1, 0, 0)");
		return lastId();
	}

	/**
	 * Sends one filter plus an empty status parameter; the value goes through toString, so a null
	 * value throws.
	 */
	private JSONArray rows(MockHttpSession session, String url, String name, Object value) throws Exception {
		return json(get(url).param(name, value.toString()).param("status", "").session(session)).getJSONArray("data");
	}

	/**
	 * Linear search that returns the first row whose key, read as a string, equals value, or null
	 * when none does; callers dereference the result, so a miss shows up as a
	 * NullPointerException.
	 */
	private JSONObject row(JSONArray rows, String key, String value) {
		for (int i = 0; i < rows.size(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The source is plain Java text, so the body is read as a UTF-8 string rather than parsed as
	 * JSON.
	 */
	private String source(MockHttpSession session, Object entId) throws Exception {
		return mockMvc.perform(get("/devEntity/getByEntScript").param("id", entId.toString()).session(session)).andReturn().getResponse()
				.getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void classImportedWithItsFieldsForeignKeysAndSource() throws Exception {
		MockHttpSession session = admin();
		int typeId = newType();
		// the Java type names of the source come from the dev_java_type dictionary
		for (String[] javaType : new String[][] { { "3", "Integer" }, { "10", "String" } }) {
			// The insert-select from dual with not exists adds each dictionary entry only when no
			// active entry with that vals is present, so existing data is not duplicated; vals 3
			// and 10 are the infoType codes asserted for typeId and tbName below.
			jdbcTemplate.update("insert into sys_dict_value (ident, pid, text, vals, status, sort, state) select 'dev_java_type', -1, ?, ?, 0, 1, 0"
					+ " from dual where not exists (select 1 from sys_dict_value where ident = 'dev_java_type' and vals = ? and status = 0)",
					javaType[1], javaType[0], javaType[0]);
		}

		// A class name that cannot be loaded answers result false, with the class name in the
		// message.
		JSONObject missing = json(post("/devEntity/entToDevEntity").param("classString", "com.alsavan.module.dev.entity.entity.Missing")
				.param("typeId", String.valueOf(typeId)).session(session));
		assertThat(missing.getString("result")).isEqualTo("false");
		assertThat(missing.getString("message")).isEqualTo("转换时发生异常：com.alsavan.module.dev.entity.entity.Missing");

		JSONObject imported = json(post("/devEntity/entToDevEntity").param("classString", "com.alsavan.module.dev.entity.entity.DevEntity")
				.param("typeId", String.valueOf(typeId)).session(session));
		assertThat(imported.getString("result")).isEqualTo("true");

		// DevEntity's OneToMany classes come in first, all three under the type
		JSONArray entities = rows(session, "/devEntity/findList", "typeId", typeId);
		// Importing one class also brings in the classes of its relations, all filed under the
		// same type.
		assertThat(entities).extracting(e -> ((JSONObject) e).getString("name"))
				.containsExactlyInAnyOrder("DevEntity", "DevEntityInfo", "DevEntityForeign");
		JSONObject devEntity = row(entities, "name", "DevEntity");
		assertThat(devEntity.getString("tbName")).isEqualTo("dev_entity");
		// The stored packages is the short module path: "dev" here, and "dev.ui.list" for
		// DevUiListFun in the next test.
		assertThat(devEntity.getString("packages")).isEqualTo("dev");
		assertThat(devEntity.getString("typeName")).isEqualTo("T module");
		Integer entId = devEntity.getInteger("id");

		JSONArray fields = rows(session, "/devEntityInfo/findList", "entId", entId);
		// The fields keep the declaration order of the class.
		assertThat(fields).extracting(f -> ((JSONObject) f).getString("fieldName"))
				.containsExactly("id", "typeId", "dsId", "tbName", "title", "name", "packages", "author", "status", "sort", "remark");
		// The expected iskey values are 0 for id and 1 for tbName, as the import stores them.
		assertThat(row(fields, "fieldName", "id").getInteger("iskey")).isEqualTo(0);
		assertThat(row(fields, "fieldName", "tbName").getInteger("iskey")).isEqualTo(1);
		assertThat(row(fields, "fieldName", "tbName").getInteger("infoType")).isEqualTo(10);
		assertThat(row(fields, "fieldName", "typeId").getInteger("infoType")).isEqualTo(3);

		JSONArray foreign = rows(session, "/devEntityForeign/findList", "entId", entId);
		assertThat(foreign).extracting(f -> ((JSONObject) f).getString("fentName")).containsExactlyInAnyOrder("DevEntityInfo", "DevEntityForeign");
		// fentInfo holds the relation's mappedBy field, and bind is 1 for this link.
		assertThat(row(foreign, "fentName", "DevEntityInfo").getString("fentInfo")).isEqualTo("entId");
		assertThat(row(foreign, "fentName", "DevEntityInfo").getInteger("bind")).isEqualTo(1);

		String source = source(session, entId);
		// The type's com.alsavan.module plus the entity's dev gives the package
		// com.alsavan.module.dev.entity; the OneToMany becomes a List field named list followed by
		// the related class's simple name.
		assertThat(source).startsWith("package com.alsavan.module.dev.entity;")
				.contains("@Table(name = \"dev_entity\")", "@Column(name = \"id\", isKey = true)", "private Integer id;", "private String tbName;")
				.contains("mappedBy = \"entId\"", "private List<com.alsavan.module.dev.entity.DevEntityInfo> listDevEntityInfo;")
				.endsWith("}");
	}

	/**
	 * A list and its buttons that link each other.
	 */
	@Table(name = "dev_ui_list")
	public static class TList {
		@Column(name = "id", isKey = true)
		private Integer id;
		/**
		 * TList reaches TFun through this OneToMany, and TFun links back with the same mappedBy
		 * name.
		 */
		@OneToMany(serverClass = DevUiListFunService.class, mappedBy = "listId")
		private List<TFun> listTFun;
	}

	/**
	 * The other side of the cycle: TFun points back to TList with a OneToOne, so importing either
	 * class reaches the other.
	 */
	@Table(name = "dev_ui_list_fun")
	public static class TFun {
		@Column(name = "id", isKey = true)
		private Integer id;
		@OneToOne(serverClass = DevUiListService.class, mappedBy = "listId")
		private TList tList;
	}

	@Test
	void classesThatLinkEachOtherAndAClassOfANestedModuleImported() throws Exception {
		MockHttpSession session = admin();
		int typeId = newType();
		// Importing TList pulls in TFun through the relation, and the cycle back to TList must
		// still end with one entity for each class.
		ok(post("/devEntity/entToDevEntity").param("classString", TList.class.getName()).param("typeId", String.valueOf(typeId)).session(session));
		// A class from a deeper package, com.alsavan.module.dev.ui.list.entity, imported under the
		// same type.
		ok(post("/devEntity/entToDevEntity").param("classString", "com.alsavan.module.dev.ui.list.entity.DevUiListFun")
				.param("typeId", String.valueOf(typeId)).session(session));

		JSONArray entities = rows(session, "/devEntity/findList", "typeId", typeId);
		assertThat(entities).extracting(e -> ((JSONObject) e).getString("name")).containsExactlyInAnyOrder("TList", "TFun", "DevUiListFun");
		Integer listEntId = row(entities, "name", "TList").getInteger("id");
		Integer funEntId = row(entities, "name", "TFun").getInteger("id");
		// Each side gets exactly one foreign row, pointing at the other entity.
		assertThat(rows(session, "/devEntityForeign/findList", "entId", listEntId)).extracting(f -> ((JSONObject) f).getInteger("fentId")).containsExactly(funEntId);
		assertThat(rows(session, "/devEntityForeign/findList", "entId", funEntId)).extracting(f -> ((JSONObject) f).getInteger("fentId")).containsExactly(listEntId);

		JSONObject fun = row(entities, "name", "DevUiListFun");
		assertThat(fun.getString("packages")).isEqualTo("dev.ui.list");
		assertThat(source(session, fun.getInteger("id"))).startsWith("package com.alsavan.module.dev.ui.list.entity;");
	}

	@Test
	void fieldsFromTheTableColumns() throws Exception {
		MockHttpSession session = admin();
		// An entity row with no fields; addAllBtn fills its fields from the columns of the
		// sys_dialog_check table.
		jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, status) values (?, 'sys_dialog_check', 'Check', 'SysDialogCheck', 0)", newType());
		int entId = lastId();

		assertThat(json(post("/devEntityInfo/addAllBtn").param("entId", String.valueOf(entId)).session(session)).getString("result")).isEqualTo("true");

		// the audit columns are left out, pid/sort/... come in the table's order
		JSONArray fields = rows(session, "/devEntityInfo/findList", "entId", entId);
		// Of the 15 columns counted below, 11 become fields; infoName copies the column name, and
		// text columns get infoType 10.
		assertThat(fields).extracting(f -> ((JSONObject) f).getString("fieldName"))
				.containsExactly("id", "dialogId", "ident", "urlParamType", "urlParam", "conParam", "btnTypeId", "status", "sqls", "pid", "sort");
		assertThat(row(fields, "fieldName", "dialogId").getString("infoName")).isEqualTo("dialogId");
		assertThat(row(fields, "fieldName", "ident").getInteger("infoType")).isEqualTo(10);
		assertThat(row(fields, "fieldName", "sqls").getInteger("infoType")).isEqualTo(10);

		// findByEntId returns raw column metadata, with column_key and data_type named as in the
		// database's information schema.
		JSONArray columns = rows(session, "/devEntityInfo/findByEntId", "entId", entId);
		assertThat(columns).hasSize(15);
		assertThat(row(columns, "name", "id").getString("column_key")).isEqualTo("PRI");
		assertThat(row(columns, "name", "create_date").getString("data_type")).isEqualTo("datetime");
	}

	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	void sourceOfTheFieldsOfATableWithColumnsOfOtherTypes() throws Exception {
		// a table's DDL ends the test's transaction: this test commits its rows and deletes them afterwards
		jdbcTemplate.execute("create table if not exists t_column_types (id int primary key, code char(4), price decimal(8,2), day date,"
				+ " stamp timestamp null, rate float, kind enum('a', 'b')) comment 'Types'");
		try {
			MockHttpSession session = admin();
			jdbcTemplate.update("insert into dev_entity (typeId, tbName, title, name, status) values (6, 't_column_types', 'Types', 'TColumnTypes', 0)");
			// The id is looked up by name, just as the cleanup below finds the rows by name.
			Integer entId = jdbcTemplate.queryForObject("select id from dev_entity where name = 'TColumnTypes'", Integer.class);
			ok(post("/devEntityInfo/addAllBtn").param("entId", entId.toString()).session(session));

			// Expected mapping: int to Integer, char and enum to String, decimal to BigDecimal
			// with its import, date and timestamp to Date, float to Double.
			assertThat(source(session, entId)).contains("import java.math.BigDecimal;", "private Integer id;", "private String code;", "private BigDecimal price;",
					"private Date day;", "private Date stamp;", "private Double rate;", "private String kind;");
		} finally {
			// The field rows go first, while the subquery can still find the entity by name; the
			// table is dropped last.
			jdbcTemplate.update("delete from dev_entity_info where entId in (select id from dev_entity where name = 'TColumnTypes')");
			jdbcTemplate.update("delete from dev_entity where name = 'TColumnTypes'");
			jdbcTemplate.execute("drop table if exists t_column_types");
		}
	}

	@Test
	void fieldSavedFromItsFormKeepsItsKey() throws Exception {
		MockHttpSession session = admin();
		// Works on an existing entity, DevEntityInfo, and its field row named fieldName.
		Integer entId = jdbcTemplate.queryForObject("select id from dev_entity where name = 'DevEntityInfo'", Integer.class);
		String id = jdbcTemplate.queryForObject("select id from dev_entity_info where entId = ? and fieldName = 'fieldName'", String.class, entId);
		// servletPath is set to the request path, as the dispatcher would set it for a real
		// request, and the form's HTML is read as text.
		String form = mockMvc.perform(get("/devEntityInfo/toForm").servletPath("/devEntityInfo/toForm").param("id", id).session(session))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// as the page does: each control of the form filled from getById, then posted to save
		JSONObject field = ok(get("/devEntityInfo/getById").param("id", id).session(session)).getJSONObject("data");
		MockHttpServletRequestBuilder save = post("/devEntityInfo/save").param("id", id).session(session);
		// the inputs and selects by their name, the radio groups by their id (their radios take it as name)
		for (Matcher control = Pattern.compile("<(?:input|select) id=\"\\w+\" name=\"(\\w+)\"|<div id=\"(\\w+)\"[^>]*iCheck_Group").matcher(form); control.find();) {
			String name = control.group(1) != null ? control.group(1) : control.group(2);
			// Controls with no value in getById are posted as an empty string, so every control of
			// the form is sent.
			save.param(name, String.valueOf(field.getOrDefault(name, "")));
		}
		ok(save);
		// The rendered annotation has no isKey, so the save left the field's key setting as it
		// was.
		assertThat(source(session, entId)).contains("@Column(name = \"fieldName\")", "private String fieldName;");
	}

	@Test
	void foreignKeySourceNamesItsJoinTypesAndDeclaresAOneToOneAsTheEntity() throws Exception {
		MockHttpSession session = admin();
		// Account's link to User is stored as 一对一 with the join type ids 2/2/2, User's to UserJob as 一对多 with 0/0/0
		String account = source(session, "7");
		assertThat(account).contains("import com.alsavan.common.mybatis.type.*;", "@OneToOne(serverClass = com.alsavan.module.sys.organ.user.service.UserService.class",
				"joinInsert = JoinInsertType.JustInsert", "joinDelete = JoinDeleteType.Delete_Parent", "joinSelect = true",
				"joinUpdate = JoinUpdateType.JustUpdate", "integratedEditing = true", "private com.alsavan.module.sys.organ.user.entity.User user;");
		String user = source(session, "9");
		// Only the OneToOne link renders integratedEditing; the OneToMany becomes a List of the
		// related class.
		assertThat(user).contains("joinInsert = JoinInsertType.Not_Operate", "joinDelete = JoinDeleteType.Not_Operate", "joinUpdate = JoinUpdateType.Not_Operate",
				"private List<com.alsavan.module.sys.organ.job.entity.UserJob> listUserJob;").doesNotContain("integratedEditing");
	}

	@Test
	void fieldAndForeignKeyMadeByHandWithTheFormsChoicesShowInTheSource() throws Exception {
		MockHttpSession session = admin();
		Integer entId = jdbcTemplate.queryForObject("select id from dev_entity where name = 'Icon'", Integer.class);
		Integer typeEntId = jdbcTemplate.queryForObject("select id from dev_entity where name = 'DevType'", Integer.class);
		// newFromForm saves a new field from its form with the given name/value pairs; no type is
		// given, yet the source shows Integer.
		ok(newFromForm(session, "/devEntityInfo/toForm", "/devEntityInfo/save", "entId", entId, "fieldName", "note", "infoName", "note"));
		// A foreign key from Icon to DevType over iconId.
		ok(newFromForm(session, "/devEntityForeign/toForm", "/devEntityForeign/save", "entId", entId, "fentId", typeEntId, "fentInfo", "iconId"));

		// The foreign row is rendered on Icon as a OneToMany with DevType's service class, and the
		// chosen fentInfo becomes mappedBy.
		assertThat(source(session, entId)).contains("@Column(name = \"note\")", "private Integer note;",
				"@OneToMany(serverClass = com.alsavan.module.dev.module.service.DevTypeService.class, mappedBy = \"iconId\"");
	}
}
