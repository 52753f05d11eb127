/*
 * Serves the entity-relation endpoints under /devEntityForeign, following the same layout as the
 * entity controller, with every route guarded by the dev:entity role. Page routes return the
 * shared list or form template after a UI service prepares the request. JSON routes delegate to
 * DevEntityForeignService and wrap results through renderResult with a message key resolved by
 * DevI18nTool. Grids fetch rows through findPageList and the count through findPageTotal using the
 * same query map. getById accepts one id or a comma-separated list, and save chooses insert or
 * update from whether the id is null.
 */
package com.alsavan.module.dev.entity.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.entity.entity.DevEntityForeign;
import com.alsavan.module.dev.entity.service.DevEntityForeignService;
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
 * @Description: 实体关系相关的Controller
 */
@Controller
@RequestMapping("/devEntityForeign")
public class DevEntityForeignController extends BaseController<DevEntityForeign> {

    @Autowired
    private DevEntityInfoService devEntityInfoService;

    /**
     * Injected by Spring; handles every query and write on relation records for the JSON routes.
     */
    @Autowired
    private DevEntityForeignService devEntityForeignService;
    /**
     * Fills the request for the generic list template that toList returns.
     */
    @Autowired
    private DevUiListService devUiListService;
    /**
     * Fills the request for the generic form template that toForm returns.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 列表展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // The service gets this controller along with the request, so one shared list view serves
        // this route.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    /**
     * 表单模板展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // Prepares the request through the form service before handing back the shared form
        // template.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    /***
     * 获取列表数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        // Returns the full unpaged result of the query map as a list of maps.
        List<Map<String, Object>> listDevEntityForeign = devEntityForeignService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntityForeign);
    }

    /***
     * 获取列表分页数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // Called with (true, false); only the rows of the PageInfo are returned, and findPageTotal
        // supplies the count.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityForeignService.findPageList(map, true, false);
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
        // Called with (false, true); only the total is read, and the row list is left unused.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityForeignService.findPageList(map, false, true);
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
        DevEntityForeign devEntityForeign = new DevEntityForeign();
        // A single numeric id such as "7" takes the first branch; any comma, as in "7,9", goes to
        // getByIds. A null id fails on indexOf and a non-numeric single id fails in parseInt.
        if (id.indexOf(",") == -1) {
            devEntityForeign.setId(Integer.parseInt(id));
            DevEntityForeign devEntityForeignResult = devEntityForeignService.getById(devEntityForeign);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devEntityForeignResult);
        } else {
            // Status 0 is set only on the object handed to getByIds in the batch branch.
            devEntityForeign.setStatus(0);
            List<DevEntityForeign> listDevEntityForeign = devEntityForeignService.getByIds(id, devEntityForeign);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntityForeign);
        }
    }

    /***
     * 保存实体关系
     * @param devEntityForeign
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(DevEntityForeign devEntityForeign) {
        // A missing id inserts a new relation; a present id updates the stored one. Either way the
        // bound object is returned with Add or Update.
        if (devEntityForeign.getId() == null) {
            devEntityForeignService.insert(devEntityForeign);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), devEntityForeign, Operating.Add);
        } else {
            devEntityForeignService.updateById(devEntityForeign);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), devEntityForeign, Operating.Update);
        }
    }

    /***
     * 更新状态
     * @param devEntityForeign
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevEntityForeign devEntityForeign) {
        // The response carries the message and Operating.Update but no record.
        devEntityForeignService.toggleStatus(devEntityForeign);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /***
     * 删除实体关系
     * @param devEntityForeign
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(DevEntityForeign devEntityForeign) {
        // No record is returned after deletion; the data argument is null with Operating.Delete.
        devEntityForeignService.deleteById(devEntityForeign);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /***
     * 远程验证
     * @param devEntityForeign
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevEntityForeign devEntityForeign, @RequestParam("fidname") String name) {
        // The service result becomes the literal body "true" or "false", while the fidname request
        // parameter reaches it as name.
        boolean flag = devEntityForeignService.remoteExist(devEntityForeign, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
