/*
 * Mapper for job-user link rows that adds single-link delete and insert, both keyed by job id and
 * user id, to the shared one-to-many tree DAO.
 */
package com.alsavan.module.sys.organ.job.dao;

import com.alsavan.common.dao.OneToMany_Tree_Dao;
import com.alsavan.module.sys.organ.job.entity.UserJob;

import org.apache.ibatis.annotations.Param;

/**
 * 岗位关系 DAO接口
 */
public interface UserJobDao extends OneToMany_Tree_Dao<UserJob> {

	public long del_tag(@Param("jobId") String jobId,@Param("userId") String userId);

	public long insert_tag(@Param("jobId") String jobId,@Param("userId") String userId);

}
