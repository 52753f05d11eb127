/*
 * Serves the icon module's admin pages and JSON endpoints under /dev/icon. The page handlers pass
 * the request and this controller to the list and form services and then return the shared generic
 * templates. The form service uses this class's @RequestMapping value as root_path. Data handlers
 * delegate to IconService and wrap the outcome with renderResult and a message that DevI18nTool
 * looks up by key.
 */
package com.alsavan.module.dev.ui.icon.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.icon.entity.Icon;
import com.alsavan.module.dev.ui.icon.service.IconService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dev/icon")
public class IconController extends BaseController<Icon> {

    @Autowired
    private IconService iconService;
    @Autowired
    private DevUiListService devUiListService;
    @Autowired
    private DevUiFormService devUiFormService;

    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @RequestMapping(value = "/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // The form is found by the servlet path /dev/icon/toForm, so this view is only reached
        // when a form is stored for that path; otherwise a 404 is thrown.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listIcon = iconService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listIcon);
    }

    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // findPageList is called with (true, false) here and (false, true) in findPageTotal. This
        // handler returns only the rows, and the other returns only the total.
        PageInfo<List<Map<String, Object>>> pageInfo = iconService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    @RequestMapping(value = "/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam  Map<String, Object> map) {
        PageInfo<List<Map<String, Object>>> pageInfo = iconService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id) {
        Icon icon = new Icon();
        // An id without a comma is parsed as one integer. For example, "5" loads one Icon, and a
        // non-numeric value throws NumberFormatException. "5,7" instead goes to getByIds with a
        // status-0 probe and returns a list. A null id fails at indexOf.
        if(id.indexOf(",") == -1) {
            icon.setId(Integer.parseInt(id));
            icon = iconService.getById(icon);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), icon);
        } else {
            icon.setStatus(0);
            List<Icon> iconResult = iconService.getByIds(id, icon);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), iconResult);
        }
    }

    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(Icon icon) {
        // A null id means insert and any other id means update. The same icon object is returned
        // with the matching Operating code.
        if(icon.getId() == null) {
            iconService.insert(icon);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), icon, Operating.Add);
        } else {
            iconService.updateById(icon);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), icon, Operating.Update);
        }
    }

    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(Icon icon) {
        // A delete returns no data, only the message and Operating.Delete.
        iconService.deleteById(icon);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    @RequestMapping(value = "/remoteExist")
    @ResponseBody
    public String remoteExist(Icon icon, @RequestParam("fidname")String name) {
        // The reply is the bare string "true" or "false" rather than a renderResult envelope.
        // fidname supplies the field name that is passed with the bound Icon.
        boolean flag = iconService.remoteExist(icon, name);
        if(flag) {
            return "true";
        } else {
            return "false";
        }
    }

}
