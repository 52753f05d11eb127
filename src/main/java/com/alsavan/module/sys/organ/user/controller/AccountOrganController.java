/*
 * Serves the account list page under /organ/organAccount, inheriting the rest from
 * AccountController and guarding the list page with the organ:account:Select role.
 */
package com.alsavan.module.sys.organ.user.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 基础模块复用组织管理下多用户账号管理
 */
@Controller
@RequestMapping("/organ/organAccount")
public class AccountOrganController extends AccountController{

	 
    @Override
    @PreAuthorize("hasRole('organ:account:Select')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
    	 
    	// Hands the request and this controller to devUiListService to prepare the data, then
    	// renders the shared generic list template.
    	devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }
 

}
