/*
 * Spring MVC controller under /dialog/sysDialogBtn for SysDialogBtn records, with every endpoint
 * gated by the 'dev:dialog' role through PreAuthorize. toList and toForm prepare request data
 * through the list and form UI services and return shared generated templates. The other endpoints
 * delegate to SysDialogBtnService and wrap results in BaseController.renderResult with a localized
 * message. Paging is split into one call for the rows and one for the total, and save chooses
 * insert or update by whether the id is present.
 */
package com.alsavan.module.dev.dialog.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.dialog.entity.SysDialogBtn;
import com.alsavan.module.dev.dialog.service.SysDialogBtnService;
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
@RequestMapping("/dialog/sysDialogBtn")
public class SysDialogBtnController extends BaseController<SysDialogBtn> {

    @Autowired
    private SysDialogBtnService sysDialogBtnService;
    
    @Autowired
    private DevUiListService devUiListService;
    
    @Autowired
    private DevUiFormService devUiFormService;

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
    	// This controller is passed in so the list service can set request attributes for it; the
    	// returned view is a shared template, not one specific to buttons.
    	devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }
    
    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
    	// Follows the same pattern as toList, but uses the form service and the shared form
    	// template.
    	devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listSysDialogBtn = sysDialogBtnService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDialogBtn);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The flag pair true, false fetches the rows here, while false, true in findPageTotal
        // fetches the count. Rows and total therefore come from separate requests built from the
        // same kind of parameter map.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDialogBtnService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = sysDialogBtnService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id){
        SysDialogBtn sysDialogBtn = new SysDialogBtn();
        // The id must be non-null. A comma-free id such as "12" must parse as an integer and
        // returns one record, while a list such as "12,15" goes to getByIds with a template whose
        // status is 0.
        if(id.indexOf(",") == -1){
            sysDialogBtn.setId(Integer.parseInt(id));
            SysDialogBtn sysDialogBtnResult = sysDialogBtnService.getById(sysDialogBtn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnResult);
        }
        sysDialogBtn.setStatus(0);
        List<SysDialogBtn> sysDialogBtnResult = sysDialogBtnService.getByIds(id, sysDialogBtn);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDialogBtnResult);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(SysDialogBtn sysDialogBtn) {
        // A null id means a new record: it is inserted and answered with Operating.Add. Otherwise
        // updateById is used and Operating.Update is returned; both responses echo the bound
        // object.
        if (sysDialogBtn.getId() == null) {
            sysDialogBtnService.insert(sysDialogBtn);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDialogBtn, Operating.Add);
        }
        sysDialogBtnService.updateById(sysDialogBtn);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDialogBtn, Operating.Update);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(SysDialogBtn sysDialogBtn) {
        sysDialogBtnService.toggleStatus(sysDialogBtn);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(SysDialogBtn sysDialogBtn) {
        // The response always reports success with null data and Operating.Delete.
        sysDialogBtnService.deleteById(sysDialogBtn);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    @PreAuthorize("hasRole('dev:dialog')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(SysDialogBtn sysDialogBtn, @RequestParam("fidname") String name) {
        // Returns the bare text "true" or "false" instead of a renderResult envelope; name is
        // taken from the fidname request parameter.
        boolean flag = sysDialogBtnService.remoteExist(sysDialogBtn, name);
        if (flag) {
            return "true";
        }
        return "false";
    }

}
