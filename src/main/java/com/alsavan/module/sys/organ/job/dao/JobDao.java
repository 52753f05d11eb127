package com.alsavan.module.sys.organ.job.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.organ.job.entity.Job;

/**
 * 岗位 DAO接口
 */
public interface JobDao extends CrudDao<Job> {
}
