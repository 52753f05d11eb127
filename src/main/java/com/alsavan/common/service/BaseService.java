package com.alsavan.common.service;

/**
 * Service基类
 *
 */
public abstract class BaseService {
	
}
