/*
 * Holds one row of sys_organ_user_job, the link table that assigns a user to a job. Each row
 * stores the userId and jobId pair.
 */
package com.alsavan.module.sys.organ.job.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Many;
import com.alsavan.common.mybatis.annotation.One;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_organ_user_job")
public class UserJob extends DataEntity<UserJob> {

	@Column(name = "id",isKey = true)
	private Integer id;
	@One
	@Column(name = "userId")
	private Integer userId;
	/**
	 * jobId is the column that Job's checkReference names as mappedBy.
	 */
	@Many
	@Column(name = "jobId")
	private Integer jobId;

	public Integer getId(){
		return id;
	}

	public Integer getUserId(){
		return userId;
	}

	public Integer getJobId(){
		return jobId;
	}

	public void setId(final Integer id){
		this.id = id;
	}

	public void setUserId(final Integer userId){
		this.userId = userId;
	}

	public void setJobId(final Integer jobId){
		this.jobId = jobId;
	}
}
