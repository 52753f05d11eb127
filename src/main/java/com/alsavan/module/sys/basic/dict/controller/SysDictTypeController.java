/*
 * Serves the data-dictionary type pages and JSON endpoints under /basic/sysDictType, and every
 * endpoint requires the single role basic:dicData. It follows the same flow as the dictionary data
 * controller: toList and toForm fill request attributes from the UI configuration for the request
 * path and render the shared templates, and the other endpoints delegate to SysDictTypeService.
 * Unlike that controller, save and delete make no isSystem check, and there is no toggleStatus
 * endpoint.
 */
package com.alsavan.module.sys.basic.dict.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.basic.dict.entity.SysDictType;
import com.alsavan.module.sys.basic.dict.service.SysDictTypeService;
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
 * 基础管理 数据字典主表 Controller
 */
@Controller @RequestMapping("/basic/sysDictType") public class SysDictTypeController extends BaseController <SysDictType>{

    @Autowired private SysDictTypeService sysDictTypeService;

    @Autowired private DevUiListService devUiListService;
    @Autowired private DevUiFormService devUiFormService;
    /**
     * 跳转到列表
     */
    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = "/toList")
    public String toList(HttpServletRequest request) {
        // The servlet path "/basic/sysDictType/toList" selects the list configuration.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // DevUiFormService resolves the form configuration from this request.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = { "/findList" })
    @ResponseBody public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listSysDictType = sysDictTypeService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDictType);
    }
    /**
     * 分页查找
     * @param map 传入的参数包含了分页信息
     */
    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = { "/findPageList" })
    @ResponseBody public String findPageList(@RequestParam Map<String, Object> map) {
        // Returns rows only; findPageTotal repeats the query with the flags false,true to get the
        // count.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDictTypeService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = { "/findPageTotal" })
    @ResponseBody public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = sysDictTypeService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = "/getById")
    @ResponseBody public String getById( String id) {
        SysDictType sysDictType = new SysDictType();
        //判断是单个id查询还是，多个id查询
        if (id.indexOf(",")==-1){
            // A single id without commas must be numeric or parseInt throws; e.g. "12" loads one
            // type.
            sysDictType.setId(Integer.parseInt(id));
            SysDictType sysDictTypeResult = sysDictTypeService.getById(sysDictType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictTypeResult);
        }else{
            // Several ids such as "1,2" go to getByIds as one string, together with a probe whose
            // status is 0.
            sysDictType.setStatus(0);
            List<SysDictType> sysDictTypeResult = sysDictTypeService.getByIds(id,sysDictType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictTypeResult);
        }

    }

    @PreAuthorize("hasRole('basic:dicData')")
    @RequestMapping(value="/save")
    @ResponseBody public String save(SysDictType sysDictType){
        // A null id inserts and any other id updates, with no check on isSystem.
        if (sysDictType.getId() == null) {
            //id为空则新增
            sysDictTypeService.insert(sysDictType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDictType, Operating.Add);
        } else {
            //否则为主键，那么则说明是编辑操作
            sysDictTypeService.updateById(sysDictType);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDictType, Operating.Update);
        }
    }
    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = "/deleteById")
    @ResponseBody public String deleteById(SysDictType sysDictType) {
        // A result of "0" means deleted; any other text is appended to the failure message.
        String result = sysDictTypeService.deleteById(sysDictType);
        if (result.equals("0")){
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
        }else{
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip")+result, null, Operating.Delete);
        }
    }

    @PreAuthorize("hasRole('basic:dicData')") @RequestMapping(value = { "/remoteExist" })
    @ResponseBody public String remoteExist(SysDictType sysDictType,  @RequestParam("fidname")  String name) {

        // Returns the plain text "true" or "false", with the field named by the "fidname"
        // parameter.
        boolean flag = sysDictTypeService.remoteExist(sysDictType, name);
        if (flag){
            return "true";
        }else{
            return "false";
        }
    }

}
