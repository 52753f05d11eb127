/*
 * Exposes CRUD operations on Job rows through JobDao. It adds nothing to the inherited CrudService
 * behaviour.
 */
package com.alsavan.module.sys.organ.job.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.organ.job.dao.JobDao;
import com.alsavan.module.sys.organ.job.entity.Job;

import org.springframework.stereotype.Service;

@Service
public class JobService extends CrudService<JobDao,Job> {

}
