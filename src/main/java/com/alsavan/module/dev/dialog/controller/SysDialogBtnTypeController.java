/*
 * Spring MVC controller under /dialog/sysDialogBtnType for SysDialogBtnType records, with every
 * endpoint gated by the 'dev:dialog' role. It offers listing, paging, lookup, save, a status
 * toggle, delete and a uniqueness check. View endpoints hand this controller to the list or form
 * UI service to fill the request, then return a shared generated template. Data endpoints call
 * SysDialogBtnTypeService and wrap results with BaseController.renderResult and a localized
 * message. deleteById reads a status string from the service and can report failure.
 */
package com.alsavan.module.dev.dialog.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.dialog.entity.SysDialogBtnType;
import com.alsavan.module.dev.dialog.service.SysDialogBtnTypeService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dialog/sysDialogBtnType")
public class SysDialogBtnTypeController extends BaseController<SysDialogBtnType> {

    @Autowired
    private SysDialogBtnTypeService sysDialogBtnTypeService;
    
    @Autowired
    private DevUiListService devUiListService;
    
    @Autowired
    private DevUiFormService devUiFormService;

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
    	// The list service receives this controller so it can populate the request; the returned
    	// view name is a shared template.
    	devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }
    
    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
    	devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listSysDialogBtnType = sysDialogBtnTypeService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDialogBtnType);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The flag pair true, false returns the page rows here, while false, true in findPageTotal
        // returns only the total. A client therefore needs both endpoints, called with the same
        // parameter map, to show a page and its count.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDialogBtnTypeService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = sysDialogBtnTypeService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id){
        SysDialogBtnType sysDialogBtnType = new SysDialogBtnType();
        // The id must be non-null. A comma-free value such as "4" must parse as an integer and
        // returns a single record, while "4,9" is passed whole to getByIds together with a
        // template whose status is 0, and a list is returned.
        if(id.indexOf(",") == -1){
            sysDialogBtnType.setId(Integer.parseInt(id));
            SysDialogBtnType sysDialogBtnTypeResult = sysDialogBtnTypeService.getById(sysDialogBtnType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnTypeResult);
        }
        sysDialogBtnType.setStatus(0);
        List<SysDialogBtnType> sysDialogBtnTypeResult = sysDialogBtnTypeService.getByIds(id, sysDialogBtnType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnTypeResult);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(SysDialogBtnType sysDialogBtnType) {
        // Insert or update is chosen only by whether id is null. The bound object is echoed back
        // with Operating.Add or Operating.Update so the caller can tell which path ran.
        if (sysDialogBtnType.getId() == null) {
            sysDialogBtnTypeService.insert(sysDialogBtnType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDialogBtnType, Operating.Add);
        }
        sysDialogBtnTypeService.updateById(sysDialogBtnType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDialogBtnType, Operating.Update);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(SysDialogBtnType sysDialogBtnType) {
        // The response carries no record data, only Operating.Update.
        sysDialogBtnTypeService.toggleStatus(sysDialogBtnType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(SysDialogBtnType sysDialogBtnType) {
    	// The service must return a non-null string, and "0" means the delete succeeded. Any other
    	// value is appended to the failure message; for example, a result of "3" gives the
    	// delFalse text followed by "3".
    	String result = sysDialogBtnTypeService.deleteById(sysDialogBtnType);
    	if(result.equals("0")) {
    		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    	}
    	return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(SysDialogBtnType sysDialogBtnType, @RequestParam("fidname") String name) {
        // Answers with the bare text "true" or "false" rather than an envelope; the checked name
        // comes from the fidname request parameter.
        boolean flag = sysDialogBtnTypeService.remoteExist(sysDialogBtnType, name);
        if (flag) {
            return "true";
        }
        return "false";
    }

}
