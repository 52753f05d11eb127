package com.alsavan.common.generate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alsavan.WebTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The list and form pages of the shipped page definitions, rendered by Beetl for the system account.
 */
class PagesTest extends WebTestSupport {

	private String render(MockHttpSession session, String path) throws Exception {
		// the pages find their definition by the servlet path, which MockMvc leaves empty unless told
		return mockMvc.perform(get(path).servletPath(path.replaceAll("\\?.*", "")).session(session)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void everyListAndFormPageRenders() throws Exception {
		MockHttpSession admin = admin();
		List<String> lists = jdbcTemplate.queryForList("select realPath from dev_ui_list where status = 0", String.class);
		List<String> forms = jdbcTemplate.queryForList("select path from dev_ui_form where status = 0 and structJson not like '%OneToMany_Tree%'", String.class);
		assertThat(lists).hasSize(28);
		assertThat(forms).hasSize(29);
		for (String path : lists) {
			// a template error stops the page before its end
			assertThat(render(admin, path)).as(path).contains("<table id=\"dataGrid\">", "findListUrl", "</html>");
		}
		for (String path : forms) {
			assertThat(render(admin, path)).as(path).contains("<form id=\"form\"", "submitForm", "</html>");
		}
	}

	@Test
	void formValidationNamesItsRequiredFields() throws Exception {
		MockHttpSession admin = admin();
		Integer formId = jdbcTemplate.queryForObject("select id from dev_ui_form where path = '/organ/job/toForm'", Integer.class);
		assertThat(render(admin, "/organ/job/toForm")).contains("/validateScript?formId=" + formId);
		String script = render(admin, "/organ/job/validateScript?formId=" + formId);
		assertThat(script).containsPattern("\"code\": \\{\\s*required: true,\\s*remote:\\{url: '/organ/job/remoteExist'")
				.containsPattern("\"name\": \\{\\s*required: true").doesNotContainPattern("\"remark\": \\{\\s*required");
	}
}
