/*
 * Service for the button-type tree; it adds nothing to the operations inherited from TreeService.
 */
package com.alsavan.module.dev.dialog.service;

import com.alsavan.common.service.TreeService;
import com.alsavan.module.dev.dialog.dao.SysDialogBtnTypeDao;
import com.alsavan.module.dev.dialog.entity.SysDialogBtnType;

import org.springframework.stereotype.Service;

@Service
public class SysDialogBtnTypeService extends TreeService<SysDialogBtnTypeDao, SysDialogBtnType> {

}
