/*
 * Holds one row of the sys_organ_job table: a job tied to an organ by organId, with a code, a
 * name, a parent pid, a type, a status, a sort order and a remark. The @Column annotations map
 * each field to its column and mark id as the key. The getters and setters only store values, so
 * reading and writing rows is left to the code that reads these annotations.
 */
package com.alsavan.module.sys.organ.job.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.CheckReference;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.module.sys.organ.job.service.UserJobService;

/**
 * The checkReference attribute names UserJobService and its jobId column, with a message saying
 * the job is referenced by users and cannot be deleted. This ties deleting a job to the user-job
 * rows that point at it.
 */
@Table(name = "sys_organ_job",
		checkReference = @CheckReference(serverClass = UserJobService.class,mappedBy = "jobId",message = "被用户引用，不能删除！"))
public class Job extends DataEntity<Job>{

	@Column(name = "id",isKey = true)
	private Integer id;
	@Column(name = "organId")
	private Integer organId;
	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	/**
	 * Holds the parent job's id, so jobs can form a tree.
	 */
	@Column(name = "pid")
	private Integer pid;
	@Column(name = "type")
	private String type;
	@Column(name = "status")
	private Integer status;
	@Column(name = "sort")
	private Integer sort;
	@Column(name = "remark")
	private String remark;

	public Integer getId(){
		return id;
	}

	public Integer getOrganId(){
		return organId;
	}

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public Integer getPid(){
		return pid;
	}

	public String getType(){
		return type;
	}

	/**
	 * Overrides the DataEntity accessor so that the status read and written through the base type
	 * is this class's own mapped status column.
	 */
	@Override
	public Integer getStatus(){
		return status;
	}

	public Integer getSort(){
		return sort;
	}

	public String getRemark(){
		return remark;
	}

	public void setId(final Integer id){
		this.id = id;
	}

	public void setOrganId(final Integer organId){
		this.organId = organId;
	}

	public void setCode(final String code){
		this.code = code;
	}

	public void setName(final String name){
		this.name = name;
	}

	public void setPid(final Integer pid){
		this.pid = pid;
	}

	public void setType(final String type){
		this.type = type;
	}

	@Override
	public void setStatus(final Integer status){
		this.status = status;
	}

	public void setSort(final Integer sort){
		this.sort = sort;
	}

	public void setRemark(final String remark){
		this.remark = remark;
	}
}
