package com.alsavan;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base of the web tests: the whole program on the test database, each test in a transaction that is rolled back,
 * logins through Spring Security's form login. The program also listens on a random port, for the jobs that call it
 * over HTTP (REST dialogs); what that port serves runs outside the test's transaction.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Transactional
public abstract class WebTestSupport {

	@Autowired
	protected MockMvc mockMvc;
	@Autowired
	protected JdbcTemplate jdbcTemplate;
	@Autowired
	protected SqlSessionTemplate sqlSession;

	/**
	 * No assertion is made here. A refused login redirects to "/login?error" instead of "/".
	 */
	protected MvcResult login(String username, String password) throws Exception {
		// the test's one transaction keeps one MyBatis session: let each login read the rows anew, as a request of its own does
		sqlSession.clearCache();
		return mockMvc.perform(post("/login").param("username", username).param("password", password)).andReturn();
	}

	/**
	 * The session of a successful login.
	 */
	protected MockHttpSession session(String username, String password) throws Exception {
		MvcResult result = login(username, password);
		// Only a successful login redirects to "/". Any other outcome fails the test here.
		assertThat(result.getResponse().getRedirectedUrl()).isEqualTo("/");
		return (MockHttpSession) result.getRequest().getSession();
	}

	/**
	 * The system account's session.
	 */
	protected MockHttpSession admin() throws Exception {
		return session("admin", "admin123");
	}

	/**
	 * The JSON answer of a request.
	 */
	protected JSONObject json(RequestBuilder request) throws Exception {
		return JSONObject.parseObject(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	/**
	 * The id of the row just inserted through jdbcTemplate.
	 */
	protected Integer lastId() {
		// last_insert_id is per connection. It finds the row because the test's transaction keeps
		// one connection for every jdbcTemplate call. After a multi-row insert it gives the first
		// row's id.
		return jdbcTemplate.queryForObject("select last_insert_id()", Integer.class);
	}

	/**
	 * The JSON answer of a request that succeeded (result "true").
	 */
	protected JSONObject ok(RequestBuilder request) throws Exception {
		JSONObject json = json(request);
		// The server's message becomes the assertion's description, so a failed request shows its
		// reason.
		assertThat(json.getString("result")).as(json.getString("message")).isEqualTo("true");
		return json;
	}

	/**
	 * A request of the session with the parameters given as name, value pairs (a name may repeat).
	 */
	protected MockHttpServletRequestBuilder call(MockHttpSession session, String url, Object... params) {
		MockHttpServletRequestBuilder request = post(url).session(session);
		// Parameters come in name, value pairs. For example, call(s, "/x", "name", "a", "sort", 2)
		// posts name=a&sort=2. An odd count throws on the last name, and values go through
		// String.valueOf, so null posts "null".
		for (int i = 0; i < params.length; i += 2) {
			request.param((String) params[i], String.valueOf(params[i + 1]));
		}
		return request;
	}

	/**
	 * A save of a new record as its form posts it with only the given fields typed in or chosen: every other control keeps
	 * the value it starts with (attrs value=…), which for a choice of a dictionary (Radio, Select) must be one that the
	 * dictionary offers; a Dialog choice must name a dialog that is there.
	 */
	protected MockHttpServletRequestBuilder newFromForm(MockHttpSession session, String formPath, String url, Object... typed) {
		MockHttpServletRequestBuilder request = call(session, url, typed);
		// Only the even indexes are names. For example, ("code", "T1", "name", "N") gives [code,
		// name].
		List<Object> typedNames = IntStream.range(0, typed.length / 2).mapToObj(i -> typed[2 * i]).collect(Collectors.toList());
		// queryForObject needs exactly one active form at the path. With none or several it
		// throws.
		String structJson = jdbcTemplate.queryForObject("select structJson from dev_ui_form where path = ? and status = 0", String.class, formPath);
		for (Object row : JSONObject.parseObject(structJson).getJSONArray("list")) {
			for (Object column : ((JSONObject) row).getJSONArray("columns")) {
				// Only the first control of each column is read.
				JSONObject control = ((JSONObject) column).getJSONArray("list").getJSONObject(0);
				String type = control.getString("type"), attrs = control.getString("attrs"), p1 = control.getString("p1");
				if (type.equals("Dialog")) {
					assertThat(jdbcTemplate.queryForObject("select count(*) from sys_dialog where ident = ? and status = 0", Integer.class, p1)).as(p1).isEqualTo(1);
				}
				// A typed field keeps its typed value and gets no second one. Attrs such as
				// "value=0" post "0". Attrs that do not start with "value=" post nothing.
				if (attrs != null && attrs.startsWith("value=") && !typedNames.contains(control.getString("attrName"))) {
					String value = attrs.substring("value=".length());
					if (type.equals("Radio") || type.equals("Select")) {
						assertThat(jdbcTemplate.queryForList("select vals from sys_dict_value where ident = ? and status = 0", String.class, p1)).as(p1).contains(value);
					}
					request.param(control.getString("attrName"), value);
				}
			}
		}
		return request;
	}

	/**
	 * The id of the row a successful save answers with.
	 */
	protected int savedId(RequestBuilder request) throws Exception {
		return ok(request).getJSONObject("data").getIntValue("id");
	}

	/**
	 * One key of each row a successful list request answers with.
	 */
	protected List<Object> values(RequestBuilder request, String key) throws Exception {
		return ok(request).getJSONArray("data").stream().map(row -> ((JSONObject) row).get(key)).collect(Collectors.toList());
	}

	/**
	 * A normal account (type 0, password "secret") whose user belongs to the organ, holding the menu idents through a role.
	 */
	protected int newAccount(String account, Integer organId, String... idents) {
		// The user is inserted first because the account needs its id. The user is then pointed
		// back at the account.
		jdbcTemplate.update("insert into sys_organ_user (organId, status) values (?, 0)", organId);
		Integer userId = lastId();
		jdbcTemplate.update("insert into sys_organ_account (account, name, password, userId, accountType, status) values (?, ?, ?, ?, 0, 0)",
				account, account, new BCryptPasswordEncoder().encode("secret"), userId);
		Integer accountId = lastId();
		jdbcTemplate.update("update sys_organ_user set accountId = ? where id = ?", accountId, userId);
		// With no idents there is no role, so the account holds no ident at all.
		if (idents.length > 0) {
			jdbcTemplate.update("insert into sys_roles (code, name, isSystem, status) values (?, ?, 1, 0)", account, account);
			Integer rolesId = lastId();
			jdbcTemplate.update("insert into sys_account_roles (accountId, rolesId, status) values (?, ?, 0)", accountId, rolesId);
			for (String ident : idents) {
				// An ident that is not in sys_menu inserts no row and raises no error.
				jdbcTemplate.update("insert into sys_roles_menu (rolesId, menuId, status) select ?, id, 0 from sys_menu where ident = ?", rolesId, ident);
			}
		}
		return accountId;
	}

	/**
	 * The one-to-many link form whose OneToMany_Tree control names the fields that saveBatch and findByOne use,
	 * unless the page data already holds it.
	 */
	protected void linkForm(String path, String oneField, String manyField) {
		String structJson = "{\"list\":[{\"list\":[{\"type\":\"OneToMany_Tree\",\"attrNameOne\":\"" + oneField
				+ "\",\"attrNameMany\":\"" + manyField + "\"}]}]}";
		// The form is inserted only if no active form has the path, so newFromForm's single-row
		// query still holds.
		jdbcTemplate.update("insert into dev_ui_form (title, path, structJson, status) select ?, ?, ?, 0 from dual"
				+ " where not exists (select 1 from dev_ui_form where path = ? and status = 0)", path, path, structJson, path);
	}
}
