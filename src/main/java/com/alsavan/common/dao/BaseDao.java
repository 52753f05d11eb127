package com.alsavan.common.dao;

/**
 * DAO支持类实现
 */
public interface BaseDao {

	
}
