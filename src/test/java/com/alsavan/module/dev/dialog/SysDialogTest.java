/*
 * Integration tests of the dialog endpoints, run through MockMvc and, for dialogs backed by a REST
 * address, over real HTTP. Each test inserts dialog, button, check and dev_type rows through
 * jdbcTemplate, then calls an endpoint with the admin session and asserts on the JSON "data"
 * array. The rows are committed, so deleteRows removes them by their fixed test names after every
 * test and stops any stub server that rest() started. restQuery carries what the stub last
 * received back to the assertions.
 */
package com.alsavan.module.dev.dialog;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Dialogs: trees from SQL and from a REST address, the values of chosen ids, buttons, check rules, the lists.
 * These tests commit their rows and delete them afterwards.
 */
@Transactional(propagation = Propagation.NOT_SUPPORTED)
class SysDialogTest extends WebTestSupport {

	/**
	 * The port the running server listens on, needed when a dialog's REST address points back at
	 * this same program.
	 */
	@LocalServerPort
	int port;

	private MockHttpSession session;
	private int rootId;
	private int childId;
	/**
	 * The current test's stub server; rest() replaces it and deleteRows stops it, so its port is
	 * freed between tests.
	 */
	private HttpServer rest;
	/**
	 * Raw, still percent-encoded query string of the stub's latest request, overwritten on each
	 * call.
	 */
	private String restQuery;

	/**
	 * Runs one insert with 1-based bound arguments and returns the generated id; a statement that
	 * yields no key makes getKey() null, and intValue() then throws.
	 */
	private int insert(String sql, Object... args) {
		GeneratedKeyHolder key = new GeneratedKeyHolder();
		jdbcTemplate.update(connection -> {
			PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < args.length; i++) {
				statement.setObject(i + 1, args[i]);
			}
			return statement;
		}, key);
		return key.getKey().intValue();
	}

	@BeforeEach
	void types() throws Exception {
		session = admin();
		// Root row with pid -1, and the child hangs under it; 'Tx other' does not start with 'Td',
		// so the q=Td filter below leaves it out.
		rootId = insert("insert into dev_type (pid, name, sort, status, state) values (-1, 'Td root', 1, 0, 1)");
		childId = insert("insert into dev_type (pid, name, sort, status, state) values (?, 'Td child', 1, 0, 0)", rootId);
		insert("insert into dev_type (pid, name, sort, status, state) values (-1, 'Tx other', 1, 0, 0)");
	}

	@AfterEach
	void deleteRows() {
		if (rest != null) {
			rest.stop(0);
		}
		jdbcTemplate.update("delete from dev_type where name in ('Td root', 'Td child', 'Tx other')");
		jdbcTemplate.update("delete from sys_dialog where ident in ('t_sql', 't_sql2', 't_rest', 't_typed', 't_plain')");
		jdbcTemplate.update("delete from sys_dialog_check where ident = 't_check'");
		jdbcTemplate.update("delete from sys_dialog_btn where name in ('T ok', 'T gone', 'T close')");
		jdbcTemplate.update("delete from sys_dialog_btn_type where name = 'T buttons'");
	}

	private int dialog(String ident, int dsType, String dsData, Integer btnTypeId) {
		// The fixed urlParam 'q' is the parameter the SQL reads as #{params.q}, and the name
		// "Dialog <ident>" is what the check list later reports as dialogName.
		return insert("insert into sys_dialog (ident, name, dsType, type, choose, urlParam, dsData, btnTypeId, status, sort) values (?, ?, ?, 1, 0, 'q', ?, ?, 0, 1)",
				ident, "Dialog " + ident, dsType, dsData, btnTypeId);
	}

	/**
	 * The address of a REST service of the test's own that answers the body and keeps the query string it was sent.
	 */
	private String rest(String body) throws Exception {
		if (rest != null) {
			rest.stop(0);
		}
		// Port 0 lets the system pick a free port, and the context "/" matches any path, so the
		// "/rest" suffix of the returned address is served too.
		rest = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		rest.createContext("/", exchange -> {
			restQuery = exchange.getRequestURI().getRawQuery();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length must be the byte count of the UTF-8 body, not its character
			// count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		rest.start();
		return "http://localhost:" + rest.getAddress().getPort() + "/rest";
	}

	/**
	 * params are name/value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException on
	 * the last name.
	 */
	private JSONArray data(String url, String... params) throws Exception {
		var request = get(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return json(request).getJSONArray("data");
	}

	@Test
	void sqlDialogTreeAndTheValuesOfChosenIds() throws Exception {
		dialog("t_sql", 0, "select id, pid, name as text from dev_type where status = 0 and name like concat(#{params.q}, '%')", null);
		dialog("t_sql2", 0, "select 1 as id", null);

		// the rows under one root node; q comes from the dialog's URL parameters
		JSONArray tree = data("/dialog/findDialogTree", "ident", "t_sql", "q", "Td");
		// One synthetic node with id -1 holds the rows whose pid is -1, and nesting follows pid:
		// Td root, then Td child under it.
		assertThat(tree).hasSize(1);
		assertThat(tree.getJSONObject(0).getString("id")).isEqualTo("-1");
		JSONObject root = tree.getJSONObject(0).getJSONArray("children").getJSONObject(0);
		assertThat(root.getString("text")).isEqualTo("Td root");
		assertThat(root.getJSONArray("children").getJSONObject(0).getString("text")).isEqualTo("Td child");

		// -1 is the root node, which no row holds
		JSONArray values = data("/dialog/getByIdentValue", "ident", "t_sql", "id", childId + ",-1", "q", "Td");
		// The values come back in the order the ids were asked for: the child's row first, then
		// the root node.
		assertThat(values).extracting(v -> ((JSONObject) v).getString("id")).containsExactly(String.valueOf(childId), "-1");
		assertThat(values.getJSONObject(0).getString("text")).isEqualTo("Td child");

		// Asking for ident t_sql also returns t_sql2, and the empty status parameter lets both
		// through.
		assertThat(data("/dialog/findList", "ident", "t_sql", "status", "")).extracting(d -> ((JSONObject) d).getString("ident"))
				.containsExactlyInAnyOrder("t_sql", "t_sql2");
	}

	@Test
	void restDialogTreeFromThisProgram() throws Exception {
		// A real form login over HTTP; only the name=value part before the first ';' of Set-Cookie
		// is kept and sent with the dialog request.
		HttpResponse<String> login = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/login"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("username=admin&password=admin123"))
				.build(), HttpResponse.BodyHandlers.ofString());
		String cookie = login.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
		// dsType 1 makes dsData an address to call instead of SQL to run.
		dialog("t_rest", 1, "http://localhost:" + port + "/deploy/menu/findMenuByAccount", null);

		// the address answers {result, data}: its data is the tree
		JSONArray tree = json(get("/dialog/findDialogTree").param("ident", "t_rest").header("Cookie", cookie).session(session)).getJSONArray("data");
		assertThat(tree).extracting(n -> ((JSONObject) n).getString("text")).contains("系统管理", "开发工具");
		assertThat(tree.getJSONObject(0).getJSONArray("children")).isNotEmpty();
	}

	@Test
	void restDialogSendsItsParameterValuesEncoded() throws Exception {
		dialog("t_rest", 1, rest("[]"), null);

		// The '&' and '=' in the value of q must arrive as %26 and %3D, otherwise the stub would
		// see extra parameters; the chosen id travels as ids.
		assertThat(data("/dialog/getByIdentValue", "ident", "t_rest", "id", "3", "q", "R&D=1")).isEmpty();
		assertThat(restQuery).contains("q=R%26D%3D1", "ids=3");

		// Points dsData at a second stub; rest() stops the first one before starting this one.
		jdbcTemplate.update("update sys_dialog set dsData = ? where ident = 't_rest'", rest("{\"result\": true, \"data\": []}"));
		assertThat(data("/dialog/findDialogTree", "ident", "t_rest", "q", "R&D=1")).isEmpty();
		// For the tree the whole query string is fixed: a leading 1=1, then the dialog's
		// parameter.
		assertThat(restQuery).isEqualTo("1=1&q=R%26D%3D1");
	}

	@Test
	void restTreeWhoseAddressAnswersFalseIsEmpty() throws Exception {
		dialog("t_rest", 1, rest("{\"result\": false, \"message\": \"no\"}"), null);

		JSONObject tree = json(get("/dialog/findDialogTree").param("ident", "t_rest").session(session));
		// An address that answers result false gives an empty tree, not a failed request.
		assertThat(tree.getString("result")).isEqualTo("true");
		assertThat(tree.getJSONArray("data")).isEmpty();
	}

	@Test
	void buttonsOfTheButtonTypeAndCheckRules() throws Exception {
		int btnTypeId = insert("insert into sys_dialog_btn_type (pid, name, sort, status, state) values (-1, 'T buttons', 1, 0, 0)");
		// 'T gone' is the only button with status 2; the type 0 answer below leaves it out and
		// lists T ok before T close.
		jdbcTemplate.update("insert into sys_dialog_btn (typeId, name, script, status, sort) values (?, 'T ok', 'return 1;', 0, 2), (?, 'T gone', '', 2, 3), (?, 'T close', 'return true;', 0, 1)",
				btnTypeId, btnTypeId, btnTypeId);
		int dialogId = dialog("t_typed", 0, "select 1 as id", btnTypeId);
		dialog("t_plain", 0, "select 1 as id", null);
		jdbcTemplate.update("insert into sys_dialog_check (dialogId, ident, btnTypeId, status, sort, sqls) values (?, 't_check', ?, 0, 1, ?)",
				dialogId, btnTypeId, "select id, name from dev_type where pid = #{params.pid} and status = 0");

		assertThat(data("/dialog/dialog/getBtn", "type", "0", "ident", "t_typed")).extracting(b -> ((JSONObject) b).getString("name"))
				.containsExactly("T ok", "T close");
		// Type 1 looks the ident up among the check rules, whose btnTypeId points to the same
		// button type.
		assertThat(data("/dialog/dialog/getBtn", "type", "1", "ident", "t_check")).hasSize(2);
		// A dialog without a btnTypeId falls back to three built-in buttons.
		assertThat(data("/dialog/dialog/getBtn", "type", "0", "ident", "t_plain")).extracting(b -> ((JSONObject) b).getString("name"))
				.containsExactly("确认", "清除", "关闭");

		// The check rule's SQL runs with pid taken from the request, so only the child of the root
		// comes back.
		JSONArray checked = data("/dialog/sysDialogCheck/getByIdentValues", "identCheck", "t_check", "pid", String.valueOf(rootId));
		assertThat(checked).extracting(c -> ((JSONObject) c).getString("name")).containsExactly("Td child");

		JSONArray checks = data("/dialog/sysDialogCheck/findList", "dialogId", String.valueOf(dialogId));
		assertThat(checks).extracting(c -> ((JSONObject) c).getString("dialogName")).containsExactly("Dialog t_typed");
		assertThat(data("/dialog/sysDialogBtn/findList", "typeId", String.valueOf(btnTypeId), "status", ""))
				.extracting(b -> ((JSONObject) b).getString("typeName")).containsExactly("T buttons", "T buttons");
		JSONArray types = data("/dialog/sysDialogBtnType/findList", "name", "T buttons");
		// A stored state of 0 is reported as "open", and the name is copied into text for the
		// tree.
		assertThat(types.getJSONObject(0).getString("state")).isEqualTo("open");
		assertThat(types.getJSONObject(0).getString("text")).isEqualTo("T buttons");
	}
}
