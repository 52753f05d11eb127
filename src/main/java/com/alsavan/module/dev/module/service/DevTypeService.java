/*
 * Supplies DevType's service layer entirely from TreeService, bound to DevTypeDao;
 * DevTypeController calls it.
 */
package com.alsavan.module.dev.module.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.dev.module.dao.DevTypeDao;
import com.alsavan.module.dev.module.entity.DevType;

import org.springframework.stereotype.Service;

@Service
public class DevTypeService extends TreeService<DevTypeDao, DevType> {
}
