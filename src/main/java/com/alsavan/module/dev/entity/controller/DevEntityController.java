/*
 * Serves the entity-design endpoints under /devEntity, each guarded by the dev:entity role. Page
 * routes return a view name after a UI service or direct attributes prepare the request. JSON
 * routes delegate to DevEntityService and wrap its result through the inherited renderResult with
 * Global.TRUE and a message key resolved by DevI18nTool. Paged grids use two routes, findPageList
 * for rows and findPageTotal for the count, both sending the same query map. save picks insert or
 * update from whether the id is null, and entToDevEntity reports a failed conversion as a FALSE
 * result instead of throwing.
 */
package com.alsavan.module.dev.entity.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.util.HashMap;
import java.util.HashSet;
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
 * @Description:表实体相关的Controller
 */
@Controller
@RequestMapping("/devEntity")
public class DevEntityController extends BaseController<DevEntity> {

    /**
     * Injected by Spring; only the JSON routes use it, the three page routes do not.
     */
    @Autowired
    private DevEntityService devEntityService;
    /**
     * Prepares request data for the shared list template returned by toList.
     */
    @Autowired
    private DevUiListService devUiListService;
    /**
     * Prepares request data for the shared form template returned by toForm.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * 列表展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // Passes this controller as well as the request, and returns the generic list template
        // rather than a page specific to this controller.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    /**
     * 表单模板展示页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // Same pattern as toList, using the form service and the shared form template.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    /**
     * 实体设计，把实体转换成实体设计的页面
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/toFormEnt")
    public String toFormEnt(HttpServletRequest request) {
        // root_path repeats the class-level /devEntity mapping, and contextPath comes from Global,
        // so both are set for the toFormEnt view.
        request.setAttribute("contextPath", Global.ContextPath);
        request.setAttribute("root_path", "/devEntity");
        return "modules/dev/entity/toFormEnt";
    }

    /**
     * 通过实体转换成实体设计的方法
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping("/entToDevEntity")
    @ResponseBody
    public String entToDevEntity(String classString, Integer typeId) {
        try {
            // A new empty HashSet is passed on every call, so nothing it collects carries over
            // from one request to the next.
            devEntityService.entToDevEntity(classString, typeId, new HashSet<String>());
            return renderResult(Global.TRUE, "转换成功");
        } catch (Exception ex) {
            // Any exception ends here: the stack trace goes to standard error and the caller gets
            // FALSE with the exception message appended, which reads "null" when the exception has
            // no message.
            ex.printStackTrace();
            return renderResult(Global.FALSE, "转换时发生异常：" + ex.getMessage());
        }
    }

    /***
     * 获取列表数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listDevEntity = devEntityService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntity);
    }

    /***
     * 获取列表分页数据
     * Map<String, Object> map
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The flags are (true, false) here and (false, true) in findPageTotal; only the row list
        // of the PageInfo is returned, so rows and count take two requests with the same map.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityService.findPageList(map, true, false);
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
        // Only getTotal is read from the PageInfo; the row list is ignored on this route.
        PageInfo<List<Map<String, Object>>> pageInfo = devEntityService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /***
     * 获取实体表对应的脚本
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/getByEntScript")
    @ResponseBody
    public String getByEntScript(DevEntity devEntity) {
        // The request-bound object is used only as the lookup key; getEntScript receives the
        // loaded record, not the bound one.
        DevEntity devEntityResult = devEntityService.getById(devEntity);
        // The script string is the raw response body, without the renderResult wrapper the other
        // JSON routes use.
        return devEntityService.getEntScript(devEntityResult);
    }

    /***
     * 获取实体对应的列表路径、标题、默认sql和名称
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/getEntListById")
    @ResponseBody
    public String getEntListById(DevEntity devEntity) {
        DevEntity devEntityResult = devEntityService.getById(devEntity);
        Map<String, String> result = new HashMap<>();
        // The list path is the entity name run through StringUtils.uncap, wrapped as "/" + name +
        // "/toList", the same route shape that toList uses here.
        result.put("path", "/" + StringUtils.uncap(devEntityResult.getName()) + "/toList");
        result.put("title", devEntityResult.getTitle());
        // sqls holds the default SQL text the service derives from the loaded record.
        result.put("sqls", devEntityService.getEntDefaultSql(devEntityResult));
        result.put("name", devEntityResult.getName());
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), result);
    }

    /***
     * 根据Id查询对象
     * String id，多个以逗号分隔
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id) {
        DevEntity devEntity = new DevEntity();
        // Any comma selects the batch branch: "12" loads id 12 alone, while "12,15" or even "12,"
        // goes to getByIds. A null id throws NullPointerException, and a non-numeric single id
        // throws NumberFormatException from parseInt.
        if (id.indexOf(",") == -1) {
            devEntity.setId(Integer.parseInt(id));
            DevEntity devEntityResult = devEntityService.getById(devEntity);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devEntityResult);
        } else {
            // Only the batch branch sets status 0 on the object passed to getByIds alongside the
            // raw id string.
            devEntity.setStatus(0);
            List<DevEntity> listDevEntity = devEntityService.getByIds(id, devEntity);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevEntity);
        }
    }

    /***
     * 保存实体设计
     * @param devEntity
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(DevEntity devEntity) {
        // A null id means a new record and is inserted; any other id updates that record. The same
        // object is returned in both cases, tagged Add or Update.
        if (devEntity.getId() == null) {
            devEntityService.insert(devEntity);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), devEntity, Operating.Add);
        } else {
            devEntityService.updateById(devEntity);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), devEntity, Operating.Update);
        }
    }

    /***
     * 更新状态
     * @param devEntity
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevEntity devEntity) {
        devEntityService.toggleStatus(devEntity);
        // No data object is passed here, only the message and Operating.Update.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /***
     * 删除实体表
     * @param devEntity
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(DevEntity devEntity) {
        devEntityService.deleteById(devEntity);
        // Passes null as the data together with Operating.Delete.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /***
     * 远程验证
     * @param devEntity
     */
    @PreAuthorize("hasRole('dev:entity')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevEntity devEntity, @RequestParam("fidname") String name) {
        // The answer is a bare "true" or "false" body, not a renderResult envelope; the fidname
        // request parameter reaches the service as name.
        boolean flag = devEntityService.remoteExist(devEntity, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
