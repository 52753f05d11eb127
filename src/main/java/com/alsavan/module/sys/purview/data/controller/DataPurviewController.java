/*
 * Spring MVC controller under /dataPurview whose endpoints all require the sys:dataPurview role;
 * the JSON endpoints answer through BaseController.renderResult with a success flag and an i18n or
 * literal message. A data purview belongs to a role (useType 0) or an account (useType 1) and may
 * be tied to a menu. getById and save run the same owner and menu checks before calling
 * DataPurviewService. save stamps organ entries with codeType 0 and area entries with codeType 1,
 * plus a level taken from request parameters, so that findPurviewByUse can later send the stored
 * codes to the organ or area tree builder.
 */
package com.alsavan.module.sys.purview.data.controller;

import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.sys.deploy.menu.entity.Menu;
import com.alsavan.module.sys.deploy.menu.service.MenuService;
import com.alsavan.module.sys.organ.area.service.AreaService;
import com.alsavan.module.sys.organ.organ.service.OrganService;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.data.entity.DataPurviewCustomize;
import com.alsavan.module.sys.purview.data.service.DataPurviewService;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.alsavan.module.sys.purview.roles.entity.Roles;
import com.alsavan.module.sys.purview.roles.service.RolesService;

import java.util.ArrayList;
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
@RequestMapping("/dataPurview")
public class DataPurviewController extends BaseController<DataPurview> {

    @Autowired
    private DataPurviewService dataPurviewService;

    @Autowired
    private DataPurviewServiceCustomize dataPurviewServiceCustomize;

    @Autowired
    private DevUiFormService devUiFormService;

    @Autowired
    private AreaService areaService;

    @Autowired
    private OrganService organService;

    @Autowired
    private RolesService rolesService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private MenuService menuService;

    /**
     *
     * <notes>跳转特殊框架页</notes>
     * @param id
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/toForm")
    public String toForm(Integer id, HttpServletRequest request) {
        // Lets DevUiFormService prepare the request, with this controller passed along, before the
        // shared form template is returned as the view.
        devUiFormService.readyDataSetRequest(request,this);

        return "generate-templates/form_templates2";
    }

    /**
     *
     * <notes>获取列表</notes>
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList( @RequestParam Map<String,Object> map) {
        // Every request parameter is passed through as the filter map, so the service decides
        // which keys matter; the rows come back as plain maps inside the success payload.
        List<Map<String,Object>> listDataPurview = dataPurviewService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),listDataPurview);
    }


    /**
     *
     * <notes>【通用的】据指定使用类型，查询出对应的表中数据，并和数据权限中表的code做对比，然后拼成树结构返回</notes>
     * @param dataPurviewCustomize
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/findPurviewByUse")
    @ResponseBody
    public String findPurviewByUse(DataPurviewCustomize dataPurviewCustomize) {
        // Without a code type or a purview id there is nothing to look up, so an empty tree is
        // returned as a success rather than as an error.
        if (dataPurviewCustomize.getCodeType() == null || dataPurviewCustomize.getDataPurviewId() == null){
            List<Map<String,Object>> listTree = new ArrayList<>();
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listTree);
        }

        // The customize rows matching this purview and code type yield bare integer codes, which
        // are then handed to one of the tree builders below.
        List<Integer> list = dataPurviewServiceCustomize.findPurviewByUse(dataPurviewCustomize);

        List<Map<String,Object>> listTree;

        // codeType 0 means organ codes, as stamped in save; any other value, e.g. the 1 given to
        // area entries, goes to the area tree.
        if (dataPurviewCustomize.getCodeType().equals(0)){
            listTree = organService.findParentListByTree(list);
        }else{
            listTree = areaService.findParentListByTree(list);
        }
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listTree);
    }

    /**
     *
     * <notes>根据数据根据获取数据数据</notes>
     * @param dataPurview
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(DataPurview dataPurview, HttpServletRequest request) {
        // Both owner fields are required; if either is missing the call fails before any lookup.
        if (dataPurview.getUseType() == null || dataPurview.getUseId() == null){
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        if (dataPurview.getMenuId() != null){//判断是否不是功能模块
            // A menu-bound purview is only accepted for useType 1 (an account); a role with a
            // menuId is rejected with the same missing-parameter message.
            if (!dataPurview.getUseType().equals(1)){
                return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
            }
            // The menu is looked up by its id together with status 0, and the lookup must find it.
            Menu menuSelect = new Menu();
            menuSelect.setId(dataPurview.getMenuId());
            menuSelect.setStatus(0);
            Menu menu = menuService.getById(menuSelect,false);
            if (menu == null){
                return renderResult(Global.FALSE, "功能菜单不存在");
            }
            // Only a menu whose type and isPurview are both 0 can carry a data purview; e.g. a
            // menu of type 1 fails with the menu-type message.
            if (!menu.getType().equals(0) || !menu.getIsPurview().equals(0)){
                return renderResult(Global.FALSE, "菜单类型错误");
            }
        }

        // The bound object itself is the query argument, so whatever fields the request filled are
        // what the service receives.
        DataPurview dataPurviewResult = dataPurviewService.getById(dataPurview);

        return  renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), dataPurviewResult);
    }


    /**
     *
     * <notes>添加数据</notes>
     * @param dataPurview
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DataPurview dataPurview, HttpServletRequest request) {
        // Each radio value is a single level applied to all entries of its list; it is read from
        // raw parameters because it is not a field of DataPurview.
        String organCode_iCheck = request.getParameter("organCode_iCheck");//获取组织架构上的单选类型，表示层级
        String areaCode_iCheck = request.getParameter("areaCode_iCheck");//获取地区上的单选类型

        // These owner and menu checks repeat those of getById, so a purview is only stored for an
        // owner and menu that pass them.
        if (dataPurview.getUseType() == null || dataPurview.getUseId() == null){
            return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
        }
        if (dataPurview.getMenuId() != null){//判断是否不是功能模块
            if (!dataPurview.getUseType().equals(1)){
                return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_findErrorNoParam_tip"));
            }
            Menu menuSelect = new Menu();
            menuSelect.setId(dataPurview.getMenuId());
            menuSelect.setStatus(0);
            Menu menu = menuService.getById(menuSelect,false);
            if (menu == null){
                return renderResult(Global.FALSE, "功能菜单不存在");
            }
            if (!menu.getType().equals(0) || !menu.getIsPurview().equals(0)){
                return renderResult(Global.FALSE, "菜单类型错误");
            }
        }

        // useType 0 must name an existing role and useType 1 an existing account; any other
        // useType value skips both checks.
        if (dataPurview.getUseType().equals(0)){//判断类型，是角色还是用户，做对应的业务
            Roles roles = rolesService.getById(dataPurview.getUseId(),false);
            if (roles == null){
                return renderResult(Global.FALSE, "参数错误：数据权限-角色不存在！");
            }
        }
        if (dataPurview.getUseType().equals(1)){//根据用户的id查实体对象，判断用户是否存在
            Account account = accountService.getById(dataPurview.getUseId(),false);
            if (account == null){
                return  renderResult(Global.FALSE, "参数错误：数据权限-用户不存在！");
            }
        }

        // Each organ entry gets codeType 0 and the shared level; findPurviewByUse depends on this
        // 0 to choose the organ tree.
        if (ListUtils.isNotEmpty(dataPurview.getOrganCode())){
            for (int i = 0; i < dataPurview.getOrganCode().size(); i++){
                DataPurviewCustomize dataPurviewCustomize = dataPurview.getOrganCode().get(i);
                dataPurviewCustomize.setCodeType(0);//组织架构的类型为0
                // If organCode_iCheck is absent or not a number, Integer.parseInt throws
                // NumberFormatException and nothing is saved; e.g. "2" gives every organ entry
                // level 2.
                dataPurviewCustomize.setCodeLevel(Integer.parseInt(organCode_iCheck));//设置层级
                dataPurview.getOrganCode().set(i,dataPurviewCustomize);
            }
        }
        if (ListUtils.isNotEmpty(dataPurview.getAreaCode())){
            for (int i = 0; i < dataPurview.getAreaCode().size(); i++){
                DataPurviewCustomize dataPurviewCustomize = dataPurview.getAreaCode().get(i);
                dataPurviewCustomize.setCodeType(1);//地区的类型为1
                // Same rule for areas: areaCode_iCheck must parse as an integer, or the request
                // fails before the insert.
                dataPurviewCustomize.setCodeLevel(Integer.parseInt(areaCode_iCheck));//设置层级
                dataPurview.getAreaCode().set(i,dataPurviewCustomize);
            }
        }

        // getListDataPurviewCustomize merges the organ and area lists, so typeId is forced to 65
        // whenever either list has an entry; with none, typeId keeps whatever the request bound.
        if (ListUtils.isNotEmpty(dataPurview.getListDataPurviewCustomize())){
            dataPurview.setTypeId(65);

        }

        // The insert is reached only after every check above has passed, and the saved entity is
        // echoed back tagged Operating.Add.
        dataPurviewService.insert(dataPurview);

        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), dataPurview, Operating.Add);
    }

    /**
     * <notes>根据指定的数据数据删除对象</notes>
     * @param dataPurview
     * @return
     */
    @PreAuthorize("hasRole('sys:dataPurview')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DataPurview dataPurview) {
        // The bound entity goes straight to deleteDataPurview without checks here, and unless the
        // service throws, the reply reports success with no data, tagged Operating.Delete.
        dataPurviewService.deleteDataPurview(dataPurview);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

}
