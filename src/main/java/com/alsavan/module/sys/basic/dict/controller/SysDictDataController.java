/*
 * Serves the data-dictionary data pages and their JSON endpoints under /basic/sysDictData. toList
 * and toForm let DevUiListService and DevUiFormService put the list or form configuration for this
 * request's path into request attributes, then render the shared generated templates. The data
 * endpoints delegate to SysDictDataService and wrap their results with renderResult and localized
 * messages. Save, toggleStatus and deleteById refuse to change a record whose isSystem is 0 unless
 * the session user is a system user, and return a failure message instead.
 */
package com.alsavan.module.sys.basic.dict.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.basic.dict.entity.SysDictData;
import com.alsavan.module.sys.basic.dict.service.SysDictDataService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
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
 * 基础管理 数据字典数据主表 Controller
 */
@Controller @RequestMapping("/basic/sysDictData") public class SysDictDataController extends BaseController <SysDictData>{

    @Autowired private SysDictDataService sysDicDataService;

    @Autowired private DevUiListService devUiListService;
    @Autowired private DevUiFormService devUiFormService;
    /**
     * 跳转到列表
     */
    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = "/toList")
    public String toList(HttpServletRequest request) {
        // The servlet path "/basic/sysDictData/toList" selects the list configuration, and the
        // class mapping becomes root_path.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = { "/findList" })
    @ResponseBody public String findList(@RequestParam Map<String, Object> map) {
        // The request parameters are passed to the service as one plain map.
        List<Map<String, Object>> listSysDictData = sysDicDataService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDictData);
    }
    /**
     * 分页查找
     * @param map 传入的参数包含了分页信息
     */
    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = { "/findPageList" })
    @ResponseBody public String findPageList(@RequestParam Map<String, Object> map) {
        // Both paging endpoints call findPageList with opposite flag pairs. This one passes
        // true,false and returns only the page rows, while findPageTotal passes false,true and
        // returns only the total, so rows and count come from separate requests.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDicDataService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = { "/findPageTotal" })
    @ResponseBody public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = sysDicDataService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = "/getById")
    @ResponseBody public String getById( String id) {
        SysDictData sysDictData = new SysDictData();
        //判断是单个id查询还是，多个id查询
        if (id.indexOf(",")==-1){
            // No comma means a single id, parsed with Integer.parseInt, so a non-numeric value
            // throws NumberFormatException; e.g. "5" loads one record.
            sysDictData.setId(Integer.parseInt(id));
            SysDictData sysDictDataResult = sysDicDataService.getById(sysDictData);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictDataResult);
        }else{
            // With commas, e.g. "3,5,8", the whole string goes to getByIds together with a probe
            // whose status is 0.
            sysDictData.setStatus(0);
            List<SysDictData> sysDictDataResult = sysDicDataService.getByIds(id,sysDictData);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictDataResult);
        }

    }

    @PreAuthorize("hasRole('basic:dicData:Update') or hasRole('basic:dicData:Add') ")
    @RequestMapping(value="/save")
    @ResponseBody public String save(SysDictData sysDicData){
        // A null id means insert; any other id means update.
        if (sysDicData.getId() == null) {
            //获得登陆用户
            AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
            // For a new record the submitted isSystem value is checked, and a value of 0 from a
            // non-system session user is rejected before the insert.
            if (sysDicData.getIsSystem().equals(0) && alsaVanUser.isSystem()==false){
                //则该数据为系统数据  只能超级管理员操作
                return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
            }
            //id为空则新增
            sysDicDataService.insert(sysDicData);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDicData, Operating.Add);
        } else {
            // On update the flag comes from the stored row, so the check uses the record as saved
            // rather than the value sent in the request.
            SysDictData sysDicDataNew = sysDicDataService.getById(sysDicData);
            //获得登陆用户
            AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
            if (sysDicDataNew.getIsSystem().equals(0) && alsaVanUser.isSystem()==false){
                //则该数据为系统数据  只能超级管理员操作
                return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
            }
            //否则为主键，那么则说明是编辑操作
            sysDicDataService.updateById(sysDicData);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDicData, Operating.Update);
        }
    }
    @PreAuthorize("hasRole('basic:dicData:Status') ") @RequestMapping(value = "/toggleStatus")
    @ResponseBody public String toggleStatus(SysDictData sysDicData) {
        // Looks up the stored record by its Integer id for the isSystem check, while the toggle
        // itself is given the submitted object.
        SysDictData sysDicDataNew = sysDicDataService.getById(sysDicData.getId());
        //获得登陆用户
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        if (sysDicDataNew.getIsSystem().equals(0) && alsaVanUser.isSystem()==false){
            //则该数据为系统数据  只能超级管理员操作
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
        }
        sysDicDataService.toggleStatus(sysDicData);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('basic:dicData:Delete')") @RequestMapping(value = "/deleteById")
    @ResponseBody public String deleteById(SysDictData sysDicData) {
        SysDictData sysDicDataNew = sysDicDataService.getById(sysDicData);
        //获得登陆用户
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        if (sysDicDataNew.getIsSystem().equals(0) && alsaVanUser.isSystem()==false){
            //则该数据为系统数据  只能超级管理员操作
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
        }

        // The service returns "0" on success; any other string is appended to the failure message.
        String result = sysDicDataService.deleteById(sysDicData);
        if (result.equals("0")){
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
        }else{
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip")+result, null, Operating.Delete);
        }
    }

    @PreAuthorize("hasRole('basic:dicData:Select')") @RequestMapping(value = { "/remoteExist" })
    @ResponseBody public String remoteExist(SysDictData sysDictData,  @RequestParam("fidname")  String name) {

        // Answers with the literal text "true" or "false" rather than a renderResult envelope; the
        // field to check arrives in the "fidname" parameter.
        boolean flag = sysDicDataService.remoteExist(sysDictData, name);
        if (flag){
            return "true";
        }else{
            return "false";
        }
    }

}
