/*
 * Declares the MyBatis queries for accounts on top of the generic CRUD DAO, covering name checks,
 * password reads and writes, and paged tenant listings.
 */
package com.alsavan.module.sys.organ.user.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.organ.user.entity.Account;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface AccountDao extends CrudDao<Account>{
 
	public Account checkAccount(@Param("account") String account);
	
	public long updatePassword(@Param("id") Integer id, @Param("password") String password);
	
	public String findPassword(@Param("id") Integer id);

	public List<String>  findAccountById(@Param("ids") String ids);
	
	
	public List<Map<String,Object>> findTenantList(@Param("params") Map<String,Object> map);
	
	/**
	 * Overridden with an explicit statement that writes only account, name, userId and status, so
	 * the password column is never touched by this update.
	 */
	@Override
	@Update("update  sys_organ_account set account = #{account} ,name = #{name} ,userId = #{userId} ,status = #{status} where id = #{id}")
	public long updateById(Account account);

}
