package com.alsavan.module.dev.ui.icon.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.ui.icon.dao.IconDao;
import com.alsavan.module.dev.ui.icon.entity.Icon;

import org.springframework.stereotype.Service;

/**
 * icon Service
 */
@Service
public class IconService extends CrudService<IconDao, Icon> {

}
