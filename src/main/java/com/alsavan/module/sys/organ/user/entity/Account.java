package com.alsavan.module.sys.organ.user.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.common.mybatis.type.JoinUpdateType;
import com.alsavan.module.sys.organ.user.service.UserService;

/**
 * 定义系统登录账号对象
 */
@Table(name = "sys_organ_account")
public class Account extends DataEntity<Account> {
	/**
	 * Primary key column of sys_organ_account.
	 */
	@Column(name = "id", isKey = true)
	private Integer id;
	/**
	 * Login name.
	 */
	@Column(name = "account")
	private String account;
	@Column(name = "name")
	private String name;
	/**
	 * BCrypt hash; AccountService sets it on insert and clears it on every getById.
	 */
	@Column(name = "password")
	private String password;
	/**
	 * Id of the linked user, written back by AccountService.insert once the user row exists.
	 */
	@Column(name = "userId")
	private Integer userId;
	/**
	 * 0 ordinary user, 1 tenant, 2 system; AccountService.canOperating compares these levels.
	 */
	@Column(name = "accountType")
	private Integer accountType;
	/**
	 * Only 0 lets the account log in. AlsaVanUserDetailsService rejects null and every other
	 * value.
	 */
	@Column(name = "status")
	private Integer status;
	/**
	 * The user row whose accountId is this account's id. It is inserted and updated with the
	 * account and edited on the same form; deleting the account leaves the user row in place.
	 */
	@Column
	@OneToOne(serverClass = UserService.class, mappedBy = "accountId", joinInsert = JoinInsertType.JustInsert, joinUpdate = JoinUpdateType.JustUpdate, joinDelete = JoinDeleteType.Delete_Parent, joinSelect = true, integratedEditing = true)
	private User user;

	public Integer getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}

	/**
	 * The hash is present only on a fresh read. After getById or getAccount it is cleared, so
	 * callers must not rely on it.
	 */
	public String getPassword() {
		return password;
	}

	public Integer getUserId() {
		return userId;
	}

	/**
	 * Must not be null when the account logs in, because login unboxes it to test for 0. Any
	 * nonzero level counts as a system user there.
	 */
	public Integer getAccountType() {
		return accountType;
	}

	@Override
	public Integer getStatus() {
		return status;
	}

	public User getUser() {
		return user;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setAccount(final String account) {
		this.account = account;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setUserId(final Integer userId) {
		this.userId = userId;
	}

	public void setAccountType(final Integer accountType) {
		this.accountType = accountType;
	}

	@Override
	public void setStatus(final Integer status) {
		// Writes the mapped status column. Values other than 0 block login.
		this.status = status;
	}

	public void setUser(final User user) {
		this.user = user;
	}
}
