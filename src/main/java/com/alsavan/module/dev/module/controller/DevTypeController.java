/*
 * Serves the dev:type screens and JSON endpoints for DevType records, and every handler requires
 * the dev:type role via @PreAuthorize. The toList and toForm handlers let DevUiListService and
 * DevUiFormService fill the request before returning shared generated templates. Most data
 * handlers delegate to DevTypeService and wrap the result with renderResult and a message
 * translated by DevI18nTool. Paging is split across two requests: findPageList returns only the
 * page rows and findPageTotal only the count.
 */
package com.alsavan.module.dev.module.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.module.entity.DevType;
import com.alsavan.module.dev.module.service.DevTypeService;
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
@RequestMapping(value = "/devType")
public class DevTypeController extends BaseController<DevType> {

    @Autowired
    private DevTypeService   devTypeService;

    // 列表构造服务层
    @Autowired
    private DevUiListService devUiListService;

    // 表单构造服务层
    @Autowired
    private DevUiFormService devUiFormService;

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping(value = "/toList")
    public String toList(HttpServletRequest request) {
        // DevUiFormController.toList returns the same list template; only the controller passed to
        // readyDataSetRequest differs between them.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        List<Map<String, Object>> listDevType = devTypeService.findList(map);
        return super.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listDevType);
    }

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The two flags passed to findPageList differ between endpoints: here they are (true,
        // false) and only getList is returned, while findPageTotal passes (false, true) and
        // returns only getTotal.
        PageInfo<List<Map<String, Object>>> pageInfo = devTypeService.findPageList(map, true, false);
        return super.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }


    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = devTypeService.findPageList(map , false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /**
     * 改变数据实体类的搜索状态
     */
    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevType devType) {
        // The reply carries Operating.Update as its data rather than the entity.
        devTypeService.toggleStatus(devType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(@RequestParam(defaultValue = "") String id) {
        // An empty DevType serves as the query probe; depending on the branch, only its id or its
        // status is set below.
        DevType devType = new DevType();
        if (id.indexOf(",") == -1) { // ID中不包含逗号时按单个ID查询
            // An empty or missing id returns success with no data rather than failing in parseInt;
            // a non-numeric id still throws NumberFormatException.
            if (!id.equals("")) { // 在查询目标ID不为空的情况下进行查询；
                devType.setId(Integer.parseInt(id));
                DevType devTypeResult = devTypeService.getById(devType);
                return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devTypeResult);
            }
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"));
        }

        // 多选状态通过传入的Id重新查询一次,在实际开发中可根据需要编写批量查询SQL进行优先查询。
        devType.setStatus(0);
        // With commas, e.g. id "3,7", the whole string goes to getByIds together with the probe
        // whose status was just set to 0.
        List<DevType> devTypeResult = devTypeService.getByIds(id, devType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devTypeResult);
    }

    /**
     * 保存数据，无ID时新增，否则更新
     */
    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DevType devType) {
        // A null id is the only signal for insert; any non-null id, even one with no matching row,
        // goes to updateById.
        if (devType.getId() == null) {
            devTypeService.insert(devType);
            // The same devType object is returned after insert, so any changes insert makes to it
            // appear in the response.
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), devType, Operating.Add);
        }
        devTypeService.updateById(devType);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), devType, Operating.Update);
    }

    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DevType devType) {
        String result = devTypeService.deleteById(devType);
        // deleteById reports success as the string "0"; any other string is appended after the
        // failure message, so the service's text reaches the user unchanged.
        if (result.equals("0")) {
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
        } else {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
        }
    }

    /**
     * 验证字段值是否已存在
     * @param name 目标验证的字段Key
     * @return boolean true表示存在数据，False表示数据不存在
     */
    @PreAuthorize("hasRole('dev:type')")
    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(DevType devType, @RequestParam("fidname") String  name) {
        // Returns the bare text true or false rather than a renderResult envelope; name is the
        // field key bound from the fidname request parameter.
        boolean flag = devTypeService.remoteExist(devType, name);
        if (flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
