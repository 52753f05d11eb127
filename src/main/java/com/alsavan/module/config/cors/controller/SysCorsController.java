/*
 * Spring MVC controller under /cors that serves lookup data for a form designer: dictionary types,
 * dialogs, a dev-entity dialog tree, the field names of an entity's Spring bean, and stored UI
 * form definitions. Most endpoints return a JSON envelope built by BaseController.renderResult
 * with a localized message from DevI18nTool, while toPreview forwards to a view instead. Field
 * lookup takes two steps: getEntFields maps a dev-entity id to a bean, then SysCorsService
 * reflects over that bean's class.
 */
package com.alsavan.module.config.cors.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.config.cors.service.SysCorsService;
import com.alsavan.module.dev.dialog.entity.SysDialog;
import com.alsavan.module.dev.dialog.service.SysDialogService;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.sys.basic.dict.service.SysDictTypeService;
import com.alsavan.module.sys.organ.area.service.AreaService;
import com.alsavan.module.sys.organ.organ.service.OrganService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/cors")
public class SysCorsController extends BaseController {

    @Autowired
    private SysDictTypeService sysDictTypeService;

    @Autowired
    private SysDialogService sysDialogService;

    @Autowired
    private SysCorsService sysCorsService;

    @Autowired
    private DevEntityService devEntityService;

    @Autowired
    private DevUiFormService devUiFormService;

    @Autowired
    private OrganService organService;

    @Autowired
    private AreaService areaService;

    @RequestMapping("/findAllDictType")
    @ResponseBody
    public String findAllDictType() {
        List<Map<String, Object>> listSysDictType = sysDictTypeService.findAllDictType();
        return this.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listSysDictType);
    }

    @RequestMapping("/findAllDialog")
    @ResponseBody
    public String findAllDialog() {
        List<SysDialog> list = sysDialogService.findAllList();
        return this.renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
    }

    /**
     * Only the ident "dialog_dev_entity" is served. A blank ident and any other value both get the
     * same failure response, so a new dialog source needs its own branch here.
     */
    @RequestMapping("/getDialogByIdent")
    @ResponseBody
    public String getDialogByIdent(String ident, HttpServletRequest request) {
        //判断是否有编码
        if(StringUtils.isBlank(ident))
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoQX_tip"));

        //是否为dev实体类
        if(ident.equals("dialog_dev_entity")){
            List<Map<String, Object>> list = sysCorsService.getDialogByDevEntity();
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
        }

        return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoQX_tip"));
    }

    @RequestMapping("/getEntFields")
    @ResponseBody
    public String getEntFields(Integer entId) {
        // A missing entId is rejected before any lookup, and it gets the no-parameter message
        // rather than the not-found one.
        if(entId == null)
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));

        Object objEnt = null;

        // The entity's name, after StringUtils.uncap, is used as the Spring bean name. Any
        // exception in these three steps, including an unknown id or a name with no matching bean,
        // is reported as the object-not-found failure.
        try{
            DevEntity devEntity = devEntityService.getById(entId, false);
            String entName = StringUtils.uncap(devEntity.getName());
            objEnt = SpringContextUtils.getBean(entName);
        }catch(Exception e){
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoObj_tip"));
        }

        // Reflection runs outside the try, so a failure there is not turned into the not-found
        // response.
        List<Map<String, Object>> list = sysCorsService.getEntFields(objEnt);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), list);
    }

    @RequestMapping("/getFormById")
    @ResponseBody
    public String getFormById(String id){
        DevUiForm devUiForm = new DevUiForm();
        // The id must be non-null, and a value without a comma must parse as an integer. For
        // example, "7" loads one form, while "3,5" goes to getByIds as the raw string together
        // with a template form whose status is 0.
        if(id.indexOf(",") == -1){
            devUiForm.setId(Integer.parseInt(id));
            DevUiForm devUiFormResult = devUiFormService.getById(devUiForm);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiFormResult);
        }
        devUiForm.setStatus(0);
        List<DevUiForm> devUiFormResult = devUiFormService.getByIds(id, devUiForm);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), devUiFormResult);
    }

    @RequestMapping("/saveFormById")
    @ResponseBody
    public String saveFormById(Integer id, String structJson, HttpServletRequest request){
        // Only structJson is overwritten on the loaded form before updateById. An id with no form
        // yields the no-form failure and nothing is written.
        DevUiForm devUiFormResult = devUiFormService.getById(id, false);
        if (devUiFormResult != null) {
            devUiFormResult.setStructJson(structJson);
            devUiFormService.updateById(devUiFormResult);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), Operating.Update);
        }
        return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_editFalseNoForm_tip"));
    }

    @RequestMapping("/toPreview")
    public String toPreview(String structJson, HttpServletRequest request) {
        // The JSON is passed through unchanged as a request attribute for the preview template to
        // read, and nothing is saved.
        request.setAttribute("structJson", structJson);
        return "generate-templates/form_preview_templates";
    }
}
