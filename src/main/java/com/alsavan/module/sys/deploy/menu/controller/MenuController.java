/*
 * Serves the menu management pages and JSON endpoints under /deploy/menu. Each endpoint, except
 * the one for the logged-in account's own menus, is guarded by a deploy:menu role through
 * @PreAuthorize. The work is delegated to MenuService, and the outcome is wrapped with
 * renderResult together with a localized message from DevI18nTool. The two view endpoints fill the
 * request through the UI list and form services and return shared generic templates instead of
 * pages made for menus.
 */
package com.alsavan.module.sys.deploy.menu.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.deploy.menu.entity.Menu;
import com.alsavan.module.sys.deploy.menu.service.MenuService;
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
 * 菜单管理
 *
 */
@Controller
@RequestMapping("/deploy/menu")
public class MenuController extends BaseController<Menu> {

    @Autowired
    private MenuService menuService;

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // The list service puts the page's configuration into the request, passing this
        // controller, before the generic list template renders it.
        devUiListService.readyDataSetRequest(request, this);

        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('deploy:menu:Update') or hasRole('deploy:menu:Add')  ")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        devUiFormService.readyDataSetRequest(request, this);

        return "generate-templates/form_templates2";
    }

    @PreAuthorize("hasRole('deploy:menu:insertFromListFun') ")
    @RequestMapping("/insertFromListFun")
    @ResponseBody
    public String insertFromListFun(Integer id) {
        menuService.insertFromListFun(id);
        // Success is reported unconditionally once the service call returns; any exception from
        // insertFromListFun propagates instead.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"));
    }

    /**
     * 查询当前账号的菜单资源
     */
    @RequestMapping("/findMenuByAccount")
    @ResponseBody
    public String findMenuByAccount() {
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        // Uses the session user's id and account string, so a request with no logged-in user
        // details cannot reach the service.
        List<Map<String, Object>> listMenu = menuService.findMenuByAccount(alsaVanUser.getId(), alsaVanUser.getAccount().getAccount());
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listMenu);
    }

    /**
     * 获取加载菜单父节点资源
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/getMenuParentIdent")
    @ResponseBody
    public String getMenuParentIdent(Integer pid) {
        String ident = menuService.getMenuParentIdent(pid);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), ident);
    }

    /**
     * 查询菜单列表
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        List<Map<String, Object>> listMenu = menuService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listMenu);
    }

    /**
     * MenuController
     * 查询菜单分页
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        // The same service call as findPageTotal, with the flags reversed: (true, false) here
        // returns only the rows of the page.
        PageInfo<List<Map<String, Object>>> pageInfo = menuService.findPageList(map, true, false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }

    /**
     * 查询菜单分页总数
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        // The flags (false, true) mean only getTotal() is sent back, letting the client fetch the
        // count apart from the rows.
        PageInfo<List<Map<String, Object>>> pageInfo = menuService.findPageList(map, false, true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /**
     * 根据id获取menu
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id) {
        Menu menu = new Menu();
        // A single id such as "5" is parsed and loaded alone; id must be non-null and numeric, or
        // indexOf or parseInt throws.
        if (id.indexOf(",") == -1) {
            menu.setId(Integer.parseInt(id));
            Menu menuResult = menuService.getById(menu);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), menuResult);
        } else {
            // A comma list such as "3,7" goes to getByIds with a status-0 probe, so only menus
            // matching that status come back.
            menu.setStatus(0);
            List<Menu> menuResult = menuService.getByIds(id, menu);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), menuResult);
        }

    }

    /**
     * MenuController
     * 保存menu
     */
    @PreAuthorize("hasRole('deploy:menu:Update') or hasRole('deploy:menu:Add')  ")
    @RequestMapping("/save")
    @ResponseBody
    public String save(Menu menu) {

        //菜单强制为权限资源
        if (menu.getType().equals(1)) {
            // When type is 1, isPurview is forced to 1 whatever the client sent; type must be
            // non-null, since equals is called on it.
            menu.setIsPurview(1);
        }

        // A null id means a new record and is inserted; otherwise the row with that id is updated,
        // and the reply carries the matching Operating value.
        if (menu.getId() == null) {
            menuService.insert(menu);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), menu, Operating.Add);
        } else {
            menuService.updateById(menu);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), menu, Operating.Update);
        }
    }

    /**
     * MenuController
     * 修改状态
     */
    @PreAuthorize("hasRole('deploy:menu:Status') ")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(Menu menu) {
        menuService.toggleStatus(menu);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /**
     * MenuController
     * 删除菜单
     */
    @PreAuthorize("hasRole('deploy:menu:Delete') ")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(Menu menu) {
        String result = menuService.deleteById(menu);
        // The service returns "0" on success; any other string is appended to the failure message
        // so the client sees why the delete was refused.
        if (result.equals("0")) {
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
        } else {
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") + result, null, Operating.Delete);
        }
    }

    /**
     * 远程数据校验
     */
    @PreAuthorize("hasRole('deploy:menu:Select') ")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(Menu menu, @RequestParam("fidname") String name) {
        boolean flag = menuService.remoteExist(menu, name);
        // Sends the bare text "true" or "false" instead of a renderResult envelope, which a
        // remote-validation caller can read directly.
        if (flag) {
            return "true";
        }
        return "false";
    }

}
