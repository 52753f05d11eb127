/*
 * Serves the entity-field endpoints under /devEntityInfo, with every route guarded by the
 * dev:entity role. Page routes return the shared list or form template after a UI service prepares
 * the request. JSON routes delegate to DevEntityInfoService and wrap results through renderResult
 * with a message key resolved by DevI18nTool. Beyond the usual list, page, lookup, save, status,
 * delete and existence routes, findByEntId returns the field rows of one entity as string maps.
 * addAllBtn passes an entity id to the service and reports add success. Grids pair findPageList
 * for rows with findPageTotal for the count.
 */
package com.alsavan.module.dev.entity.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.entity.entity.DevEntityInfo;
import com.alsavan.module.dev.entity.service.DevEntityInfoService;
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

/**
 * @Description: 实体字段相关的Controller
 */
@Controller
@RequestMapping("/devEntityInfo")
public class DevEntityInfoController extends BaseController<DevEntityInfo> {

    /**
     * Injected by Spring; every JSON route on field records goes through it.
     */
    @Autowired
    private DevEntityInfoService devEntityInfoService;
    /**
     * Supplies the request data for the generic list template returned by toList.
     */
    @Autowired
    private DevUiListService devUiListService;
    /**
     * Supplies the request data for the generic form template returned by toForm.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 列表展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // Hands both the request and this controller to the list service, then returns the shared
        // list view.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }

    /**
     * 添加按钮
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/addAllBtn")
    @ResponseBody
    public String addAllBtn(Integer entId,HttpServletRequest request) {
        // Only entId reaches the service; success is reported whenever the call returns without
        // throwing.
        devEntityInfoService.addAllBtn(entId);
        return  renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }

    /**
     * 表单模板展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // Form counterpart of toList, built on the form service and the shared form template.
        devUiFormService.readyDataSetRequest(request,this);
        return "generate-templates/form_templates2";
    }

    /***
     * 根据实体ID查询实体的所有字段
     * Integer entId
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findByEntId")
    @ResponseBody
    public String findByEntId(Integer entId) {
        // Returns the rows the service finds for that entity id, as a list of string maps and
        // without paging.
        List<Map<String, String>> listDevEntityInfo = devEntityInfoService.findByEntId(entId);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntityInfo);
    }

    /***
     * 获取列表数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        // Unpaged query: everything the service returns for the map is sent back in one response.
        List<Map<String, Object>> listDevEntityInfo = devEntityInfoService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntityInfo);
    }

    /***
     * 获取列表分页数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // Flags (true, false) here and (false, true) in findPageTotal; this route returns only the
        // rows of the PageInfo.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityInfoService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    /***
     * 获取列表分页总数
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        // Only the total count is returned, so a grid needs this call and findPageList with the
        // same map.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityInfoService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /***
     * 根据Id查询对象
     * String id，多个以逗号分隔
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id) {
        DevEntityInfo devEntityInfo = new DevEntityInfo();
        // Without a comma, as in "3", the id is parsed and loaded alone; with one, as in "3,4",
        // the raw string goes to getByIds. A null id throws on indexOf, and non-numeric text
        // throws in parseInt.
        if (id.indexOf(",") == -1) {
            devEntityInfo.setId(Integer.parseInt(id));
            DevEntityInfo devEntityInfoResult = devEntityInfoService.getById(devEntityInfo);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devEntityInfoResult);
        } else {
            // The status 0 setting applies only to the object sent with the id list to getByIds.
            devEntityInfo.setStatus(0);
            List<DevEntityInfo> listDevEntityInfo = devEntityInfoService.getByIds(id, devEntityInfo);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntityInfo);
        }
    }

    /***
     * 保存实体信息
     * @param devEntityInfo 实体字段
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(DevEntityInfo devEntityInfo) {
        // A null id inserts a new field; any other id updates the existing one. The bound object
        // is echoed back with Add or Update.
        if (devEntityInfo.getId() == null) {
            devEntityInfoService.insert(devEntityInfo);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), devEntityInfo, Operating.Add);
        } else {
            devEntityInfoService.updateById(devEntityInfo);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), devEntityInfo, Operating.Update);
        }
    }

    /***
     * 删除实体信息
     * @param devEntityInfo 实体字段
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(DevEntityInfo devEntityInfo) {
        devEntityInfoService.deleteById(devEntityInfo);
        // Responds with null data and Operating.Delete once the service call returns.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /***
     * 更新状态
     * @param devEntityInfo 实体字段
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevEntityInfo devEntityInfo) {
        devEntityInfoService.toggleStatus(devEntityInfo);
        // Only the message and Operating.Update are sent; the updated record is not returned.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /***
     * 远程验证
     * @param devEntityInfo 实体字段
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevEntityInfo devEntityInfo, @RequestParam("fidname") String name) {
        // Replies with the plain text "true" or "false" for the check, and the fidname request
        // parameter is passed to the service as name.
        boolean flag = devEntityInfoService.remoteExist(devEntityInfo, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
