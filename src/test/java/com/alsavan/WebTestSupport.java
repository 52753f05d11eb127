package com.alsavan;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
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
		return jdbcTemplate.queryForObject("select last_insert_id()", Integer.class);
	}
}
