/*
 * Calls JobService and UserJobService as beans, without HTTP, to check the generic CRUD methods
 * and the SQL built for them. newJob inserts a row and returns the entity with the id filled in by
 * the insert. The tests then read, filter, update, toggle, check uniqueness and delete, checking
 * effects with plain SQL on sys_organ_job. A second test shows a delete refused while a user-job
 * link points at the job.
 */
package com.alsavan.module.sys.organ.job;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alsavan.module.sys.organ.job.entity.Job;
import com.alsavan.module.sys.organ.job.entity.UserJob;
import com.alsavan.module.sys.organ.job.service.JobService;
import com.alsavan.module.sys.organ.job.service.UserJobService;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The generic CRUD of CrudService and the SQL providers, through JobService as the program wires it.
 */
class JobServiceTest extends WebTestSupport {

	@Autowired
	JobService jobService;
	@Autowired
	UserJobService userJobService;

	/**
	 * Inserts an enabled job with sort 1; callers read job.getId() afterwards, so the insert must
	 * write the generated key back into the entity.
	 */
	private Job newJob(String code) {
		Job job = new Job();
		job.setCode(code);
		job.setName("Job " + code);
		job.setStatus(0);
		job.setSort(1);
		jobService.insert(job);
		return job;
	}

	@Test
	void crudRoundTrip() {
		Job job = newJob("J-CRUD");
		newJob("J-OTHER");
		assertThat(job.getId()).isNotNull();

		Job probe = new Job();
		probe.setId(job.getId());
		// getById is called here with a probe entity carrying only the id, and further on with the
		// bare id.
		assertThat(jobService.getById(probe).getName()).isEqualTo("Job J-CRUD");

		Job byCode = new Job();
		byCode.setCode("J-CRUD");
		// findListByT filters on the fields that are set, here only code, so J-OTHER is not
		// returned.
		List<Job> found = jobService.findListByT(byCode);
		assertThat(found).extracting(Job::getId).containsExactly(job.getId());

		job.setName("Renamed");
		jobService.updateById(job);
		assertThat(jobService.getById(job.getId()).getName()).isEqualTo("Renamed");

		Job toggle = new Job();
		toggle.setId(job.getId());
		toggle.setStatus(1);
		jobService.toggleStatus(toggle);
		assertThat(jdbcTemplate.queryForObject("select status from sys_organ_job where id = ?", Integer.class, job.getId())).isEqualTo(1);

		// remoteExist answers true when the value is free
		Job taken = new Job();
		taken.setCode("J-OTHER");
		// J-OTHER is taken, so the answer is false; J-FREE is free, so it is true.
		assertThat(jobService.remoteExist(taken, "code")).isFalse();
		taken.setCode("J-FREE");
		assertThat(jobService.remoteExist(taken, "code")).isTrue();
		// the row itself does not count as a clash
		Job self = new Job();
		self.setId(job.getId());
		self.setCode("J-CRUD");
		assertThat(jobService.remoteExist(self, "code")).isTrue();

		Job del = new Job();
		del.setId(job.getId());
		// A successful delete returns the string "0" instead of a message.
		assertThat(jobService.deleteById(del)).isEqualTo("0");
		// soft delete: the row stays with status 2 and is no longer found
		assertThat(jdbcTemplate.queryForObject("select status from sys_organ_job where id = ?", Integer.class, job.getId())).isEqualTo(2);
		assertThat(jobService.getById(job.getId())).isNull();
	}

	@Test
	void deleteRefusedWhileAUserHoldsTheJob() {
		Job job = newJob("J-REF");
		UserJob link = new UserJob();
		link.setUserId(1);
		link.setJobId(job.getId());
		// One link from user 1 to the job, written with insertBatch.
		userJobService.insertBatch(Collections.singletonList(link));

		Job del = new Job();
		del.setId(job.getId());
		assertThat(jobService.deleteById(del)).isEqualTo("被用户引用，不能删除！");
		// A refused delete returns the message and leaves the status at 0.
		assertThat(jdbcTemplate.queryForObject("select status from sys_organ_job where id = ?", Integer.class, job.getId())).isEqualTo(0);
	}
}
