/*
 * Checks the job list and the user-job link endpoints over HTTP. Jobs are saved as admin and
 * accounts come from newAccount; their user ids are read from sys_organ_account because links are
 * keyed by user, not by account. saveBatch replaces one user's jobs, updateTag adds and removes
 * users of one job, and deleteById by userId unlinks a user; findByOne and the jobAccount list
 * read the result back. Unlinking sets status 2, so a job can be deleted once its links are gone,
 * and each link call needs the right to change links.
 */
package com.alsavan.module.sys.organ.job;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * The job list and the links between users and jobs.
 */
class UserJobTest extends WebTestSupport {

	@Test
	void jobListAndUserJobLinks() throws Exception {
		MockHttpSession admin = admin();
		// Each test calls linkForm with the link page's form path and its two key fields before
		// any link call.
		linkForm("/organ/userJob/toForm", "userId", "jobId");
		int lead = savedId(call(admin, "/organ/job/save", "code", "T-LEAD", "name", "Lead", "status", 0));
		// Clerk is saved with lead as pid, which makes it lead's child in the job tree.
		int clerk = savedId(call(admin, "/organ/job/save", "code", "T-CLERK", "name", "Clerk", "pid", lead, "status", 0));
		int driver = savedId(call(admin, "/organ/job/save", "code", "T-DRIVER", "name", "Driver", "status", 0));
		int ann = newAccount("t_ann", null);
		String userOf = "select userId from sys_organ_account where id = ?";
		int annUser = jdbcTemplate.queryForObject(userOf, Integer.class, ann);
		int bobUser = jdbcTemplate.queryForObject(userOf, Integer.class, newAccount("t_bob", null));

		// The code filter T- with page 1 and 2 rows gives the first two jobs in saved order.
		assertThat(values(call(admin, "/organ/job/findPageList", "code", "T-", "page", 1, "rows", 2), "code")).containsExactly("T-LEAD", "T-CLERK");

		// the tree the link page picks from nests a job under its parent job
		JSONObject leadNode = (JSONObject) ok(call(admin, "/organ/userJob/findList")).getJSONArray("data").stream()
				.filter(node -> ((JSONObject) node).getIntValue("id") == lead).findFirst().get();
		// Clerk is the first child node under lead, with its id and its name as text.
		assertThat(leadNode.getJSONArray("children").getJSONObject(0)).containsEntry("id", clerk).containsEntry("text", "Clerk");

		// a new selection replaces the old one
		ok(call(admin, "/organ/userJob/saveBatch", "oneVal", annUser, "manyVal[]", lead, "manyVal[]", clerk));
		// After the first call ann's user holds lead and clerk; the second call, with only driver,
		// leaves just driver.
		assertThat(values(call(admin, "/organ/userJob/findByOne", "userId", annUser), "id")).containsExactlyInAnyOrder(lead, clerk);
		ok(call(admin, "/organ/userJob/saveBatch", "oneVal", annUser, "manyVal[]", driver));
		assertThat(values(call(admin, "/organ/userJob/findByOne", "userId", annUser), "id")).containsExactly(driver);
		// The jobAccount list for a job answers account ids, so ann's account id comes back, not
		// her user id.
		assertThat(values(call(admin, "/organ/jobAccount/findList", "jobId", driver), "id")).containsExactly(ann);

		// the users of a job: one tag added, one removed
		ok(call(admin, "/organ/userJob/updateTag", "check_jobId", driver, "tag_add_id", bobUser, "tag_del_id", annUser));
		// After the tag call only bob's user keeps a live link to driver.
		assertThat(jdbcTemplate.queryForList("select userId from sys_organ_user_job where jobId = ? and status = 0", Integer.class, driver))
				.containsExactly(bobUser);
		// Without check_jobId the tag call is refused with result false.
		assertThat(json(call(admin, "/organ/userJob/updateTag", "tag_add_id", bobUser))).containsEntry("result", "false");
	}

	/**
	 * Deleting the job is refused while the link is live and allowed once saveBatch for that user,
	 * sent without manyVal[], has cleared it.
	 */
	@Test
	void aJobWhoseUsersWereUnlinkedCanBeDeleted() throws Exception {
		MockHttpSession admin = admin();
		linkForm("/organ/userJob/toForm", "userId", "jobId");
		int job = savedId(call(admin, "/organ/job/save", "code", "T-ONCE", "name", "Once", "status", 0));
		int user = jdbcTemplate.queryForObject("select userId from sys_organ_account where id = ?", Integer.class, newAccount("t_ann", null));
		ok(call(admin, "/organ/userJob/saveBatch", "oneVal", user, "manyVal[]", job));
		assertThat(json(call(admin, "/organ/job/deleteById", "id", job))).containsEntry("result", "false");

		// unlinking soft-deletes the link (status 2), which no longer counts as a reference
		ok(call(admin, "/organ/userJob/saveBatch", "oneVal", user));
		ok(call(admin, "/organ/job/deleteById", "id", job));
	}

	/**
	 * An account holding organ:job:Select and organ:account:Select can read but not change links;
	 * organ:account:Update alone is enough to write them.
	 */
	@Test
	void userJobLinksChangedOnlyWithTheirRights() throws Exception {
		MockHttpSession admin = admin();
		linkForm("/organ/userJob/toForm", "userId", "jobId");
		int job = savedId(call(admin, "/organ/job/save", "code", "T-ONCE", "name", "Once", "status", 0));
		int user = jdbcTemplate.queryForObject("select userId from sys_organ_account where id = ?", Integer.class, newAccount("t_ann", null));
		newAccount("t_reader", null, "organ:job:Select", "organ:account:Select");
		MockHttpSession reader = session("t_reader", "secret");
		// saveBatch, updateTag and deleteById each answer 403 for the reader, and no link row is
		// written for the user.
		for (RequestBuilder request : new RequestBuilder[] {call(reader, "/organ/userJob/saveBatch", "oneVal", user, "manyVal[]", job),
				call(reader, "/organ/userJob/updateTag", "check_jobId", job, "tag_add_id", user), call(reader, "/organ/userJob/deleteById", "userId", user)}) {
			assertThat(mockMvc.perform(request).andReturn().getResponse().getStatus()).isEqualTo(403);
		}
		String links = "select status from sys_organ_user_job where userId = ?";
		assertThat(jdbcTemplate.queryForList(links, Integer.class, user)).isEmpty();

		// the account list's 岗位 button, which opens the link page, needs organ:account:Update
		newAccount("t_editor", null, "organ:account:Update");
		ok(call(session("t_editor", "secret"), "/organ/userJob/saveBatch", "oneVal", user, "manyVal[]", job));
		// deleteById by userId soft-deletes the user's links, leaving the single row with status
		// 2.
		ok(call(admin, "/organ/userJob/deleteById", "userId", user));
		assertThat(jdbcTemplate.queryForList(links, Integer.class, user)).containsExactly(2);
	}
}
