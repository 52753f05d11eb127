/*
 * Reuses every AccountController endpoint under /organ/jobAccount. It overrides only toList so
 * that the list page is guarded by the organ:jobAccount:Select role, not organ:account:Select.
 */
package com.alsavan.module.sys.organ.user.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/organ/jobAccount")
public class AccountJobController extends AccountController {

	@Override
	@PreAuthorize("hasRole('organ:jobAccount:Select')")
	@RequestMapping("/toList")
	public String toList(HttpServletRequest request) {
		// devUiListService is the protected field inherited from AccountController. Passing this
		// lets the list service work with the subclass instance.
		devUiListService.readyDataSetRequest(request,this);
		return "generate-templates/list_templates";
	}

}
