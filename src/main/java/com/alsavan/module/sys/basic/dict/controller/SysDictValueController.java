/*
 * Spring MVC controller at /basic/sysDictValue for dictionary values. The toList and toForm page
 * routes let the list or form service fill the request, then return a shared generic template. The
 * JSON routes read through SysDictValueService and wrap the data with renderResult and a message
 * from DevI18nTool. The write routes (save, toggleStatus, deleteById) first look up the owning
 * SysDictData by the value's ident and refuse when its isSystem is 0 and the session user is not a
 * system user. Every route except getByType carries a @PreAuthorize role check.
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
import com.alsavan.module.sys.basic.dict.entity.SysDictValue;
import com.alsavan.module.sys.basic.dict.service.SysDictDataService;
import com.alsavan.module.sys.basic.dict.service.SysDictValueService;
import com.alsavan.module.sys.basic.dict.vo.ComboDictDataVo;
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

@Controller
@RequestMapping("/basic/sysDictValue")
public class SysDictValueController extends BaseController<SysDictValue> {

    @Autowired
    private SysDictValueService sysDictValueService;
    @Autowired
    private SysDictDataService sysDictDataService;
    @Autowired
    private DevUiListService devUiListService;
    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * Returns the service's combo items for one dictionary ident; unlike the other routes it has
     * no role annotation.
     */
    @RequestMapping("/getByType")
    @ResponseBody
    public String getByType(String type) {
        List<ComboDictDataVo> sysDataResult = sysDictValueService.getByType(type);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDataResult);
    }

    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // The list service puts the setup for this controller into the request; the view name is
        // fixed, so every list page uses the same template.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // As in toList, the form service fills the request and the generic form template renders
        // it.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }


    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listSysDictValue = sysDictValueService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDictValue);
    }

    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // Reads only the row list from the PageInfo; findPageTotal calls the same service method
        // with the flags swapped and reads only the total.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDictValueService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        // Returns only the count, so a client fetches rows and total with two separate calls.
        PageInfo<List<Map<String, Object>>> pageInfo = sysDictValueService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @PreAuthorize("hasRole('basic:dicValue:Select')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id) {
        SysDictValue sysDictValue = new SysDictValue();
        SysDictValue sysDictValueResult;
        List<SysDictValue> sysDictValueResultList;
        // A comma picks the batch path: "5" is parsed and loaded as one row, while "5,7" goes
        // unparsed to getByIds. A single non-numeric id throws NumberFormatException at parseInt,
        // and a null id fails at indexOf.
        if (id.indexOf(",") == -1) {
            sysDictValue.setId(Integer.parseInt(id));
            sysDictValueResult = sysDictValueService.getById(sysDictValue);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictValueResult);
        } else {
            // The probe sent to getByIds carries status 0 next to the raw comma-separated id
            // string.
            sysDictValue.setStatus(0);

            sysDictValueResultList = sysDictValueService.getByIds(id, sysDictValue);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), sysDictValueResultList);
        }

    }

    @PreAuthorize("hasRole('basic:dicValue:Update') or hasRole('basic:dicValue:Add') ")
    @RequestMapping("/save")
    @ResponseBody
    public String save(SysDictValue sysDictValue) {

        // The submitted ident must name an existing dictionary data row, or nothing is written.
        SysDictData sysDicDataNew = sysDictDataService.getByIdent(sysDictValue.getIdent());
        if (sysDicDataNew == null) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        // isSystem equal to 0 marks data that only a system user may change.
        if (sysDicDataNew.getIsSystem().equals(0) && !alsaVanUser.isSystem()) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
        }
        // An update is also checked against the stored row's current ident, so a value can't be
        // moved out of a restricted dictionary. For example, stored ident "a" (isSystem 0) and
        // submitted ident "b" (isSystem 1) pass the first check but are refused here for a
        // non-system user.
        if (sysDictValue.getId() != null) {
            SysDictValue storedDictValue = sysDictValueService.getById(sysDictValue.getId());
            if (storedDictValue != null) {
                SysDictData sysDicDataOld = sysDictDataService.getByIdent(storedDictValue.getIdent());
                if (sysDicDataOld != null && sysDicDataOld.getIsSystem().equals(0) && !alsaVanUser.isSystem()) {
                    return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
                }
            }
        }

        // A null id inserts and any other id updates; each branch sends its own message and
        // Operating code back with the saved object.
        if (sysDictValue.getId() == null) {
            sysDictValueService.insert(sysDictValue);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), sysDictValue, Operating.Add);
        } else {
            sysDictValueService.updateById(sysDictValue);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), sysDictValue, Operating.Update);
        }
    }

    @PreAuthorize("hasRole('basic:dicValue:Status')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(SysDictValue sysDictValue) {
        // A missing id or unknown row gives null here, and then the error result below.
        SysDictValue storedDictValue = sysDictValueService.getById(sysDictValue.getId());
        // The ident comes from the stored row and not from the request, so the permission check
        // follows the data as it really is.
        SysDictData sysDicDataNew = storedDictValue == null ? null : sysDictDataService.getByIdent(storedDictValue.getIdent());
        if (sysDicDataNew == null) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        if (sysDicDataNew.getIsSystem().equals(0) && !alsaVanUser.isSystem()) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
        }
        // Only after both checks does the service get the request object to change the status.
        sysDictValueService.toggleStatus(sysDictValue);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    @PreAuthorize("hasRole('basic:dicValue:Delete')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(SysDictValue sysDictValue) {
        // Uses the entity overload of getById, where toggleStatus passes the bare id.
        SysDictValue storedDictValue = sysDictValueService.getById(sysDictValue);
        SysDictData sysDicDataNew = storedDictValue == null ? null : sysDictDataService.getByIdent(storedDictValue.getIdent());
        if (sysDicDataNew == null) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        if (sysDicDataNew.getIsSystem().equals(0) && !alsaVanUser.isSystem()) {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_notAdminCant_tip"));
        }
        // The result carries no data, only the message and Operating.Delete.
        sysDictValueService.deleteById(sysDictValue);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

}
