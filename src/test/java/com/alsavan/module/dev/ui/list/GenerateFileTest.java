/*
 * Drives the list designer's code generator and its default page scripts, using an admin session.
 * The first test downloads the generated sources of the shipped job list as a zip, unpacks it into
 * a map from entry name to UTF-8 text, and checks the file set and key fragments of each file. The
 * second test checks that the list and form designers each serve a default script with a template
 * placeholder and a jQuery ready block.
 */
package com.alsavan.module.dev.ui.list;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alsavan.WebTestSupport;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The code generator and the default page scripts.
 */
class GenerateFileTest extends WebTestSupport {

	@Test
	void generatesTheSourcesOfAShippedList() throws Exception {
		MockHttpSession admin = admin();
		// The shipped list is found by its realPath, so the test follows whatever id the seed data
		// gives it.
		Integer listId = jdbcTemplate.queryForObject("select id from dev_ui_list where realPath = '/organ/job/toList'", Integer.class);
		byte[] zip = mockMvc.perform(get("/devUiList/generateFile").param("id", listId.toString()).session(admin)).andReturn().getResponse().getContentAsByteArray();
		Map<String, String> files = new HashMap<>();
		// Reads entries until getNextEntry returns null; readAllBytes stops at the end of the
		// current entry, so each map value holds exactly one file.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		String java = "src/main/java/com/alsavan/module/sys/organ/job/";
		// Exactly seven files: five under the Java package path, including the mapper XML kept
		// beside the DAO, plus the list and form templates under resources.
		assertThat(files).containsOnlyKeys(java + "controller/JobController.java", java + "dao/JobDao.java", java + "dao/JobDaoMapper.xml",
				java + "service/JobService.java", java + "entity/Job.java",
				"src/main/resources/templates/modules/sys/organ/job/jobList.html", "src/main/resources/templates/modules/sys/organ/job/jobForm.html");
		for (String source : new String[] {"controller/JobController.java", "dao/JobDao.java", "dao/JobDaoMapper.xml", "service/JobService.java", "entity/Job.java"}) {
			assertThat(files.get(java + source)).as(source).contains("com.alsavan.module.sys.organ.job", "Job");
		}
		// The controller maps /organ/job, guards its methods with the organ:job:Select role and
		// holds a JobService field.
		assertThat(files.get(java + "controller/JobController.java")).contains("@RequestMapping(value = \"/organ/job\")", "hasRole('organ:job:Select')", "private JobService jobService;");
		// the mapper runs the list's SQL and filters by its searches
		assertThat(files.get(java + "dao/JobDaoMapper.xml")).contains("namespace=\"com.alsavan.module.sys.organ.job.dao.JobDao\"", "from sys_organ_job", "#{params.code}");
		assertThat(files.get("src/main/resources/templates/modules/sys/organ/job/jobList.html")).contains("dataGrid");
		assertThat(files.get("src/main/resources/templates/modules/sys/organ/job/jobForm.html")).contains("<form id=\"form\"");
	}

	@Test
	void defaultPageScripts() throws Exception {
		MockHttpSession admin = admin();
		// Each default script holds a placeholder named after its own designer, devUiList or
		// devUiForm, plus a $(function ready block.
		assertThat(json(get("/devUiList/getDefaultListScript").session(admin)).getString("data")).contains("${devUiList.title}", "$(function");
		assertThat(json(get("/devUiForm/getDefaultListScript").session(admin)).getString("data")).contains("${devUiForm.title}", "$(function");
	}
}
