/*
 * Maps a row of sys_organ_user, linking a person's contact and identity details to an account
 * through accountId and to an organization through organId. The PurviewOrgan annotation ties the
 * organ:organ data permission to organId. Most fields are plain columns with getters and setters.
 * areaId is the one field without a Column annotation. jobId holds the user's job links, which are
 * declared as a one-to-many tree loaded through UserJobService and matched on their userId.
 */
package com.alsavan.module.sys.organ.user.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.annotation.purview.PurviewOrgan;
import com.alsavan.common.mybatis.type.OneManyType;
import com.alsavan.module.sys.organ.job.entity.UserJob;
import com.alsavan.module.sys.organ.job.service.UserJobService;

import java.util.List;

/**
 * 定义系统用户对象
 */
@Table(name = "sys_organ_user")
@PurviewOrgan(ident = "organ:organ", relationName = "organId")
public class User extends DataEntity<User> {
	/**
	 * Primary key, marked by isKey on its Column annotation.
	 */
	@Column(name = "id", isKey = true)
	private Integer id;
	/**
	 * Refers to the owning account, while the account in turn stores this user's id as userId
	 * after AccountService.insert.
	 */
	@Column(name = "accountId")
	private Integer accountId;
	/**
	 * Organization the user belongs to, and the column that the PurviewOrgan data-permission rule
	 * filters on.
	 */
	@Column(name = "organId")
	private Integer organId;
	@Column(name = "phone1")
	private String phone1;
	@Column(name = "phone2")
	private String phone2;
	@Column(name = "fax")
	private String fax;
	@Column(name = "email")
	private String email;
	@Column(name = "idCard")
	private String idCard;
	@Column(name = "sex")
	private Integer sex;
	@Column(name = "qq")
	private String qq;
	/**
	 * Kept as a String, so the format of the date is whatever the stored column holds.
	 */
	@Column(name = "birthDate")
	private String birthDate;
	@Column(name = "address")
	private String address;
	@Column(name = "photo")
	private String photo;
	/**
	 * Unlike the other fields, it has no Column annotation.
	 */
	private Integer areaId;
	/**
	 * UserJob entries whose userId equals this user's id, loaded with a join select and arranged
	 * as a tree, as the OneToMany annotation declares.
	 */
	@Column
	@OneToMany(serverClass = UserJobService.class, mappedBy = "userId", joinSelect = true, type = OneManyType.OneToMany_Tree)
	private List<UserJob> jobId;

	public Integer getId() {
		return id;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public Integer getOrganId() {
		return organId;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}

	public String getIdCard() {
		return idCard;
	}

	public Integer getSex() {
		return sex;
	}

	public String getQq() {
		return qq;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoto() {
		return photo;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public List<UserJob> getJobId() {
		return jobId;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setAccountId(final Integer accountId) {
		this.accountId = accountId;
	}

	public void setOrganId(final Integer organId) {
		this.organId = organId;
	}

	public void setPhone1(final String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(final String phone2) {
		this.phone2 = phone2;
	}

	public void setFax(final String fax) {
		this.fax = fax;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setIdCard(final String idCard) {
		this.idCard = idCard;
	}

	public void setSex(final Integer sex) {
		this.sex = sex;
	}

	public void setQq(final String qq) {
		this.qq = qq;
	}

	public void setBirthDate(final String birthDate) {
		this.birthDate = birthDate;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setPhoto(final String photo) {
		this.photo = photo;
	}

	public void setAreaId(final Integer areaId) {
		this.areaId = areaId;
	}

	public void setJobId(final List<UserJob> jobId) {
		this.jobId = jobId;
	}
}
