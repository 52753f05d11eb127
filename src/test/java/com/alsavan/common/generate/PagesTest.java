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

	/**
	 * The servlet path drops the query string. For example, "/common/treeAndTableChild?listId=5"
	 * gets "/common/treeAndTableChild".
	 */
	private String render(MockHttpSession session, String path) throws Exception {
		// the pages find their definition by the servlet path, which MockMvc leaves empty unless told
		return mockMvc.perform(get(path).servletPath(path.replaceAll("\\?.*", "")).session(session)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void everyListAndFormPageRenders() throws Exception {
		MockHttpSession admin = admin();
		List<String> lists = jdbcTemplate.queryForList("select realPath from dev_ui_list where status = 0", String.class);
		// Forms are split by whether their structJson mentions OneToMany_Tree. Those that do draw
		// a tree and save through saveBatch.
		List<String> forms = jdbcTemplate.queryForList("select path from dev_ui_form where status = 0 and structJson not like '%OneToMany_Tree%'", String.class);
		List<String> linkForms = jdbcTemplate.queryForList("select path from dev_ui_form where status = 0 and structJson like '%OneToMany_Tree%'", String.class);
		// These counts pin the shipped page data. Adding or retiring a definition means changing
		// them.
		assertThat(lists).hasSize(28);
		assertThat(forms).hasSize(29);
		assertThat(linkForms).hasSize(4);
		for (String path : lists) {
			// a template error stops the page before its end
			assertThat(render(admin, path)).as(path).contains("<table id=\"dataGrid\">", "findListUrl", "</html>");
		}
		for (String path : forms) {
			assertThat(render(admin, path)).as(path).contains("<form id=\"form\"", "submitForm", "</html>");
		}
		for (String path : linkForms) {
			assertThat(render(admin, path)).as(path).contains("<ul id=\"tree\">", "/saveBatch", "</html>");
		}
	}

	@Test
	void designerListsReachTheirPagesAndAddAllHandlers() throws Exception {
		MockHttpSession admin = admin();
		// The designer's list page must link its sub lists and the copy handler.
		assertThat(render(admin, "/devUiList/toList")).contains("'/devUiListColumn/toList'", "'/devUiListFun/toList'", "'/devUiListSearch/toList'", "'/devUiList/copy'");
		assertThat(render(admin, "/devEntity/toList")).contains("'/devEntityInfo/toList'", "'/devEntityForeign/toList'", "'/devEntity/getByEntScript'");
		for (String controller : new String[] {"/devUiListColumn", "/devUiListFun", "/devUiListSearch", "/devUiFormFun", "/devEntityInfo"}) {
			assertThat(render(admin, controller + "/toList")).as(controller).contains("'" + controller + "/addAllBtn'");
		}
	}

	@Test
	void treeListRefusesToDeleteANodeWithChildRows() throws Exception {
		MockHttpSession admin = admin();
		// the tree grid marks a node with child rows by a folder icon
		assertThat(render(admin, "/organ/organ/toList")).contains("if(icons[0] != undefined && $(icons[0]).hasClass('tree-folder')){", "下级存在数据不能删除");
		// Only the tree list guards its delete. The job list has no such check.
		assertThat(render(admin, "/organ/job/toList")).doesNotContain("下级存在数据不能删除");
	}

	@Test
	void leftTreeAndDialogPagesRender() throws Exception {
		MockHttpSession admin = admin();
		for (String type : new String[] {"organAccount", "jobAccount", "dictValue"}) {
			assertThat(render(admin, "/common/treeAndTable/" + type)).as(type).contains("id=\"leftTree\"", "id=\"ifream_val\"", "</html>");
		}
		// accounts by organ also have the job tree as a child tree
		assertThat(render(admin, "/common/treeAndTable/organAccount")).contains("/common/treeAndTableChild?listId=");
		// The ids are read by path because they depend on the shipped data.
		Integer jobList = jdbcTemplate.queryForObject("select id from dev_ui_list where realPath = '/organ/job/toList'", Integer.class);
		Integer organAccountList = jdbcTemplate.queryForObject("select id from dev_ui_list where realPath = '/organ/organAccount/toList'", Integer.class);
		assertThat(render(admin, "/common/treeAndTableChild?listId=" + jobList + "&mainListId=" + organAccountList))
				.contains("id=\"childTree\"", "/organ/job/findList", "</html>");
		// a child list that is not there draws an empty child tree
		assertThat(render(admin, "/common/treeAndTableChild?listId=0&mainListId=" + organAccountList)).contains("id=\"childTree\"", "</html>");
		// accounts by job have the job tree as their left navigation and no child navigation
		Integer jobAccountList = jdbcTemplate.queryForObject("select id from dev_ui_list where path = '/common/treeAndTable/jobAccount'", Integer.class);
		assertThat(render(admin, "/common/treeAndTableChild?listId=" + jobList + "&mainListId=" + jobAccountList)).contains("['jobId', 'id']", "</html>");
		// a child list that no nav slot of the main list names, or no main list, passes no parameters
		Integer areaList = jdbcTemplate.queryForObject("select id from dev_ui_list where realPath = '/organ/area/toList'", Integer.class);
		assertThat(render(admin, "/common/treeAndTableChild?listId=" + areaList + "&mainListId=" + organAccountList)).contains("var ifreamParam = [];", "</html>");
		assertThat(render(admin, "/common/treeAndTableChild?listId=" + jobList)).contains("var ifreamParam = [];", "/organ/job/findList", "</html>");
		// a child list without a form at its form path
		jdbcTemplate.update("insert into dev_ui_list (title, path, realPath, status) values ('T', '/t/none/toList', '/t/none/toList', 0)");
		assertThat(render(admin, "/common/treeAndTableChild?listId=" + lastId())).contains("/t/none/findList", "</html>");

		assertThat(render(admin, "/dialog/dialog/dialog_organ?conName=organId&vals=1")).contains("id=\"dialogTree\"", "ident=dialog_organ", "</html>");
		// t_select must draw a multiple select from its dsData query. t_list must draw the job
		// list's page.
		jdbcTemplate.update("insert into sys_dialog (ident, name, dsType, type, choose, listId, status, dsData) values ('t_select', 'T', 0, 2, 1, null, 0, 'select id, name as text from sys_roles'), ('t_list', 'T', 2, 1, 0, ?, 0, null)", jobList);
		assertThat(render(admin, "/dialog/dialog/t_select?conName=x")).contains("id=\"dialogSelect\"", "multiple", "</html>");
		assertThat(render(admin, "/dialog/dialog/t_list?conName=x")).contains("var root_path = '/organ/job'", "</html>");
	}

	@Test
	void formValidationNamesItsRequiredFields() throws Exception {
		MockHttpSession admin = admin();
		Integer formId = jdbcTemplate.queryForObject("select id from dev_ui_form where path = '/organ/job/toForm'", Integer.class);
		assertThat(render(admin, "/organ/job/toForm")).contains("/validateScript?formId=" + formId);
		String script = render(admin, "/organ/job/validateScript?formId=" + formId);
		// code is required and checked against remoteExist, name is only required, and remark is
		// not required.
		assertThat(script).containsPattern("\"code\": \\{\\s*required: true,\\s*remote:\\{url: '/organ/job/remoteExist'")
				.containsPattern("\"name\": \\{\\s*required: true").doesNotContainPattern("\"remark\": \\{\\s*required");
	}
}
