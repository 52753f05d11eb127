/*
 * Serves the HTTP endpoints under /devUiListSearch that manage the search rows attached to a list,
 * and every handler requires the dev:list role. Two handlers let a list or form service prepare
 * the request and then return a template view name. The rest write the response body: they
 * delegate to DevUiListSearchService and wrap the outcome through BaseController.renderResult with
 * a localized message from DevI18nTool. Data endpoints bind request parameters straight into a Map
 * or a DevUiListSearch, so parameter names must match the entity's property names. remoteExist
 * alone answers with a bare true/false string instead of a renderResult envelope.
 */
package com.alsavan.module.dev.ui.list.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiListSearch;
import com.alsavan.module.dev.ui.list.service.DevUiListSearchService;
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
@RequestMapping(value = "/devUiListSearch")
public class DevUiListSearchController extends BaseController<DevUiListSearch> {
    /**
     * Backs every data endpoint below; the other two services are used only to prepare template
     * pages.
     */
    @Autowired
    private DevUiListSearchService devUiListSearchService;

    /**
     * Used only by toList.
     */
    @Autowired
    private DevUiListService devUiListService;

    /**
     * Used only by toForm, which prepares its request through the form service rather than the
     * list service.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 到列表template 页面
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/toList"})
    public String toList(HttpServletRequest request) {
        // The service is handed the request and this controller before the view name is returned,
        // so whatever it places on the request is present when list_templates renders.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    /**
     * 到表单template 页面
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/toForm"})
    public String toForm(Integer id, HttpServletRequest request) {
        // Same pattern as toList, but it goes through DevUiFormService and renders
        // form_templates2.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    /**
     * 为列表添加全部按钮
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/addAllBtn"})
    @ResponseBody
    public String addAllBtn(Integer listId) {
        // Success is reported once the service returns; a failure inside addAllBtn surfaces only
        // as an exception, never as a false result here.
        devUiListSearchService.addAllBtn(listId);
        return this.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }


    /**
     * 查询List,返回 List<Map>
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/findList"})
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        // The raw parameter map is the query filter, so every request parameter reaches the
        // service.
        List<Map<String, Object>> listDevUiListSearch = devUiListSearchService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevUiListSearch);
    }

    /**
     * 查询Page列表
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/findPageList"})
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The same service method backs findPageTotal with the two boolean flags reversed; this
        // endpoint returns only the page rows of the PageInfo.
        PageInfo<List<Map<String, Object>>> pageInfo = devUiListSearchService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    /**
     * 查询Page总数
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/findPageTotal"})
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        // Called with (false, true), the opposite of findPageList, and only the total count is
        // returned, so a client that needs a page and its count makes two requests.
        PageInfo<List<Map<String, Object>>> pageInfo = devUiListSearchService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /**
     * 根据ID查询数据
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/getById"})
    @ResponseBody
    public String getById(String id) {
        // Starts as an empty probe; which fields get set on it depends on whether one id or
        // several were sent.
        DevUiListSearch devUiListSearch = new DevUiListSearch();
        // A comma selects the multi-id path: id="7" yields one DevUiListSearch, while id="3,5"
        // yields a list. A null id throws NullPointerException here.
        if (id.indexOf(",") == -1) {
            // A single id must be a plain integer; "7 " or "abc" makes parseInt throw
            // NumberFormatException before any lookup.
            devUiListSearch.setId(Integer.parseInt(id));
            // The probe is replaced by the looked-up entity, which is what gets rendered.
            devUiListSearch = devUiListSearchService.getById(devUiListSearch);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiListSearch);
        } else {
            // Only the multi-id path restricts by status 0; the single-id path sets no status on
            // its probe.
            devUiListSearch.setStatus(0);
            // The comma-separated string is passed as sent, so splitting it and converting the
            // numbers happen in the service.
            List<DevUiListSearch> list = devUiListSearchService.getByIds(id, devUiListSearch);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
        }
    }

    /**
     * 保存数据
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/save"})
    @ResponseBody
    public String save(DevUiListSearch devUiListSearch) {
        String msg;
        // A null id decides insert versus update, so a client editing an existing row must send
        // its id or a new row is created.
        if (devUiListSearch.getId() == null) {
            devUiListSearchService.insert(devUiListSearch);
            msg = DevI18nTool.getByValues("sys_message_addSuccess_tip");
            // The same object handed to insert is rendered back, tagged Operating.Add rather than
            // Operating.Update.
            return renderResult(Global.TRUE, msg, devUiListSearch, Operating.Add);
        } else {
            devUiListSearchService.updateById(devUiListSearch);
            msg = DevI18nTool.getByValues("sys_message_editSuccess_tip");
            return renderResult(Global.TRUE, msg, devUiListSearch, Operating.Update);
        }
    }

    /**
     * 更改数据状态 Status
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/toggleStatus"})
    @ResponseBody
    public String toggleStatus(DevUiListSearch devUiListSearch) {
        // The whole bound entity goes to the service; this call uses the renderResult overload
        // that takes no data argument.
        devUiListSearchService.toggleStatus(devUiListSearch);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /**
     * 删除数据
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/deleteById"})
    @ResponseBody
    public String deleteById(DevUiListSearch devUiListSearch) {
        // No entity is echoed back: the data argument is null and only Operating.Delete is
        // attached.
        devUiListSearchService.deleteById(devUiListSearch);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /**
     * 远程数据校验
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping(value = {"/remoteExist"})
    @ResponseBody
    public String remoteExist(DevUiListSearch devUiListSearch, @RequestParam("fidname") String name) {
        // The bound entity and the fidname request parameter go to the service. The result is
        // written as the literal body "true" or "false", not wrapped by renderResult.
        boolean flag = devUiListSearchService.remoteExist(devUiListSearch, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }
}
