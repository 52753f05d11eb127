/*
 * Turns a list's configured functions into client-side JavaScript and seeds a new list with
 * default functions. get_list_funScript takes the row functions (type 1). addStandFunctionButton
 * places the edit, enable/disable and delete buttons first, addOtherFunctionButton fills the row
 * up to its limit, and generateContextMenuBuilder turns the rest into a right-click menu.
 * SpringSecurity.hasRole is checked while the script is generated, so the output depends on the
 * current user. get_list_fun_execShowScript separately collects the functions' execScript bodies,
 * and addAllBtn inserts the defaults that those scripts build on.
 */
package com.alsavan.module.dev.ui.list.service;

import com.alsavan.common.config.Global;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mapper.JsonMapper;
import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.dao.DevUiListFunDao;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.entity.DevUiListFun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 【列表功能】服务
 */
@Service
public class DevUiListFunService extends CrudService<DevUiListFunDao, DevUiListFun> {
    /**
     * Used by addAllBtn to load the list whose ident prefixes every generated function ident.
     */
    @Autowired
    private DevUiListService devUiListService;
    @Autowired
    private DevUiFormService devUiFormService;


    /**
     * Joins every non-blank execScript in list order, each followed by a blank line; an empty list
     * or all-blank scripts give an empty string. With the defaults from addAllBtn this yields the
     * openNextPage function of the add-child button.
     */
    public static String get_list_fun_execShowScript(List<DevUiListFun> devUiListFunList){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<devUiListFunList.size();i++){
            if (StringUtils.isNotBlank(devUiListFunList.get(i).getExecScript())){
                sb.append(devUiListFunList.get(i).getExecScript());
                sb.append("\r\n\r\n");
            }
        }
        return sb.toString();
    }



    /**
     *  真正生成列表操作按钮的脚本。在这个方法里处理按钮权限
     */
    public static String get_list_funScript(DevUiList devUiList){
        List<DevUiListFun> devUiListFunList = devUiList.getListDevUiListFun();


        // ShowList_Button == 1 pads each button with two spaces on both sides and later puts a '|'
        // between buttons; any other value adds five spaces after each button and no separator.
        String begin_tag = "";
        String end_tag = "";

        //代码中默认的分隔符
        if (Global.ShowList_Button == 1){
            begin_tag = "&nbsp;&nbsp;";
            end_tag = "&nbsp;&nbsp;";
        }else{
            begin_tag = "";
            end_tag = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        }

        // script and devUiListFun_List always grow together, so index i of one belongs to index i
        // of the other; both passes below rely on this pairing.
        List<String> script = new ArrayList<String>();
        List<DevUiListFun> devUiListFun_List = new ArrayList<DevUiListFun>();

        /* 添加一些固定的功能按钮,主要有编辑\删除\启用停用

        1、判断该用户是否有权限点击编辑、删除、启用停用按钮，并生成按钮
        2、生成其他自定义按钮，一行最多3个，只有4个时全部显示在一行
        3、其余按钮生成右键菜单

         */

        List<DevUiListFun> rowFunctionButtonList = new ArrayList<>();
        //先过滤出操作类型为“行”的功能列表

        for (DevUiListFun devUiListFun : devUiListFunList) {
            // Only row operations (type 1) are handled here; toolbar functions (type 0) such as
            // the first six defaults of addAllBtn are ignored.
            if (devUiListFun.getType() == 1) {
                rowFunctionButtonList.add(devUiListFun);
            }
        }
        //加入标准按钮
        Set<String> usedFlagSet = addStandFunctionButton(script, devUiListFun_List, rowFunctionButtonList);
        //由于一行最多3个按钮加上一个“更多”。所以除去“更多”这个按钮，最多还能填3个按钮
        int maxButtonInOneRow = 3;

        // The standard buttons are already placed. This call adds permitted buttons until
        // usedFlagSet holds three names, or four when exactly four row functions exist. Example:
        // six permitted row functions including all three standard ones give three row buttons and
        // three menu entries.
        addOtherFunctionButton(script, devUiListFun_List, rowFunctionButtonList, usedFlagSet, maxButtonInOneRow);

        String contextMenuBuilder = "";
        //如果还有没显示在一行的操作按钮，则都显示在右键菜单里
        if (rowFunctionButtonList.size() > maxButtonInOneRow + 1)//3个按钮加一个“更多”
        {
            // The menu gets every row function not placed in the row, including ones the user has
            // no role for; generateContextMenuBuilder filters those out. With four or fewer row
            // functions every permitted button already fits, so no menu is built.
            List<DevUiListFun> contextMenuButtonList = new ArrayList<>();

            for (DevUiListFun devUiListFun : rowFunctionButtonList) {
                // Matching is by name, so a function sharing a name with a placed button is kept
                // out of the menu as well.
                if (usedFlagSet.contains(devUiListFun.getName())) {
                    continue;
                }
                contextMenuButtonList.add(devUiListFun);
            }
            contextMenuBuilder = generateContextMenuBuilder(contextMenuButtonList);
        }


        String showScript_temp = "";
        String execScript_temp = "";
        //先生成基础部分
        for (int i=0;i<devUiListFun_List.size();i++){
            StringBuilder sb = new StringBuilder();

            DevUiListFun newdevUiListFun = devUiListFun_List.get(i);

            // Both scripts are blanked while serializing so the JSON embedded in the page carries
            // only the button's data, then restored because the second pass reads showScript.
            showScript_temp = newdevUiListFun.getShowScript();
            execScript_temp = newdevUiListFun.getExecScript();

            newdevUiListFun.setShowScript("");
            newdevUiListFun.setExecScript("");

            sb.append("devUiListFun = [" + JsonMapper.toJson(newdevUiListFun) + "];\r\n");
            newdevUiListFun.setShowScript(showScript_temp);
            newdevUiListFun.setExecScript(execScript_temp);

            // Example with ShowList_Button == 1 for a button that is not last: str +=
            // '&nbsp;&nbsp;'+AlsaVanGenerateListFun.getListButton(rec, devUiListFun, grid_index,
            // firstkey)+'&nbsp;&nbsp;|'. The call reads the devUiListFun assigned on the line
            // before.
            sb.append("str += ");
            sb.append("'" + begin_tag + "'+");
            sb.append(script.get(i));
            sb.append("+'" +end_tag);

            if (Global.ShowList_Button == 1){
                if (i != (script.size() - 1)) {     //最后一个，不要分割标识
                    sb.append("|");
                }
            }

            sb.append("'");
            sb.append("\n");

            // The bare call expression in script[i] is replaced by the complete chunk, with the
            // assignment included.
            script.set(i, sb.toString());
        }

        //再用自定义的显示脚本替换占位符
        for (int i=0;i<devUiListFun_List.size();i++){
            DevUiListFun devUiListFun = devUiListFun_List.get(i);
            // Only functions with a custom showScript are rewritten; the others keep the default
            // chunk from the first pass.
            if (StringUtils.isNotBlank(devUiListFun.getShowScript())){
                String scripts = devUiListFun.getShowScript();

                DevUiListFun newdevUiListFun = devUiListFun_List.get(i);

                showScript_temp = newdevUiListFun.getShowScript();
                execScript_temp = newdevUiListFun.getExecScript();

                // Blanking both scripts again reproduces exactly the JSON written in the first
                // pass, which the ${funScript} replacement has to match to strip the assignment.
                newdevUiListFun.setShowScript("");
                newdevUiListFun.setExecScript("");

                // ${defaultScript} becomes the whole default chunk with its devUiListFun
                // assignment, ${devUiListFun} only the bracketed JSON, and ${funScript} the chunk
                // without the assignment. A custom script that assigns and edits devUiListFun
                // itself therefore keeps its edits, which the enable/disable default from
                // addAllBtn relies on.
                scripts = scripts.replace("${defaultScript}", script.get(i));
                scripts = scripts.replace("${devUiListFun}", "[" + JsonMapper.toJson(newdevUiListFun) + "]");
                scripts = scripts.replace("${funScript}", script.get(i).replace("devUiListFun = [" + JsonMapper.toJson(newdevUiListFun) + "];", ""));

                newdevUiListFun.setShowScript(showScript_temp);
                newdevUiListFun.setExecScript(execScript_temp);

                script.set(i, scripts);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i=0;i<script.size();i++){
            sb.append(script.get(i));
            sb.append("\r\n\r\n");
        }

        // The result is a function body. rec, grid_index, TreeOrTable and Global are not declared
        // here and must be in scope where it runs. firstkey is taken from the second column of the
        // first header row of #dataGrid.
        String result = "var str = '';\r\n";
        result += "var devUiListFun;\r\n";
        result += "var firstkey = '';\n"
                + "if(TreeOrTable == Global.DataGrid){\n"
                + " firstkey = $('#dataGrid').datagrid('options').columns[0][1].field;\r\n"
                + "}else{\n"
                + " firstkey = $('#dataGrid').treegrid('options').columns[0][1].field;\r\n"
                + "}\n";

        result += sb.toString();
        // grid_index is raised only after every button has used it, so the menu code below refers
        // to the same row with grid_index - 1.
        result += "grid_index++;\r\n";
        result += "\r\n var html =  AlsaVanGenerateListFun.check_last_str(str);";
        // Menu code is appended only when a menu was built, and the generated menu variable is
        // then added to the row's HTML.
        if (contextMenuBuilder != null && contextMenuBuilder.trim().length() > 0) {
            result += contextMenuBuilder;
            result += "\r\nhtml += menu;";
        }
        result += "\r\nreturn html;";

        return result;
    }


    /**
     * 生成右键菜单代码
     */
    private static String generateContextMenuBuilder(List<DevUiListFun> devUiListFunList) {
        // The array is filled only while window['contextMenuButtons'] is null, so the pushes run
        // once per page even though this code runs for each row, and every row builds its menu
        // from that shared array. The role check per ident happens here, when the script is
        // generated.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\r\nif (window['contextMenuButtons'] == null) {\r\n");
        buffer.append("window['contextMenuButtons'] = []\r\n");
        for (DevUiListFun devUiListFun : devUiListFunList) {
            if (SpringSecurity.hasRole(devUiListFun.getIdent())) {
                String json = JsonMapper.toJson(devUiListFun);
                buffer.append("window['contextMenuButtons'].push(" + json + ");\r\n");
            }
        }
        buffer.append("}\r\n");
        // Placed outside the guard so it runs for every row, with the same row index that the
        // row's buttons used.
        buffer.append("var menu = ContextMenu.buildContextMenu(rec,grid_index - 1);\r\n");
        return buffer.toString();
    }

    /**
     * 添加标准的功能按钮，如：编辑、启用停用、删除等
     */
    private static Set<String> addStandFunctionButton(List<String> script, List<DevUiListFun> devUiListFun_list, List<DevUiListFun> devUiListFunList) {
        // Maps each standard slot to a function. An exact name match always wins, while an ident
        // containing ':Update', ':ToggleStatus' or ':Delete' after at least one character fills
        // only a slot that is still empty. Example: 'X:Update' named 修改, followed later by a
        // function named 编辑, leaves 编辑 in the Update slot.
        Map<String, DevUiListFun> standFunButtonMapping = new HashMap<>();
        for (DevUiListFun devUiListFun : devUiListFunList) {
            String flag = devUiListFun.getIdent();
            // A function without an ident or a name cannot be matched and is skipped.
            if (flag == null) {
                continue;
            }
            String name = devUiListFun.getName();
            if (name == null) {
                continue;
            }
            if (name.equals("编辑")) {
                standFunButtonMapping.put("Update", devUiListFun);
            }
            if (flag.indexOf(":Update") > 0 && (standFunButtonMapping.get("Update") == null)) {
                standFunButtonMapping.put("Update", devUiListFun);
            }
            // The enable/disable default from addAllBtn has an ident ending in ':Status', so it
            // reaches this slot only through this name match.
            if (name.equals("启用\\停用")) {
                standFunButtonMapping.put("ToggleStatus", devUiListFun);
            }
            if (flag.indexOf(":ToggleStatus") > 0 && (standFunButtonMapping.get("ToggleStatus") == null)) {
                standFunButtonMapping.put("ToggleStatus", devUiListFun);
            }
            if (name.equals("删除")) {
                standFunButtonMapping.put("Delete", devUiListFun);
            }
            if (flag.indexOf(":Delete") > 0 && (standFunButtonMapping.get("Delete") == null)) {
                standFunButtonMapping.put("Delete", devUiListFun);
            }
        }

        // Names of the placed buttons; the caller and addOtherFunctionButton treat it as the set
        // of occupied row slots.
        Set<String> flagSet = new HashSet<>();

        // The order is fixed as edit, enable/disable, delete. A button is placed only if the user
        // has the role named by its ident; otherwise it stays a menu candidate.
        DevUiListFun standFunButton = standFunButtonMapping.get("Update");
        if (standFunButton != null) {
            if (SpringSecurity.hasRole(standFunButton.getIdent())) {
                script.add(generate_list_fun(standFunButton));
                devUiListFun_list.add(standFunButton);
                flagSet.add(standFunButton.getName());
            }
        }

        DevUiListFun toggleStatusFunButton = standFunButtonMapping.get("ToggleStatus");
        if (toggleStatusFunButton != null) {
            if (SpringSecurity.hasRole(toggleStatusFunButton.getIdent())) {
                script.add(generate_list_fun(toggleStatusFunButton));
                devUiListFun_list.add(toggleStatusFunButton);
                flagSet.add(toggleStatusFunButton.getName());
            }
        }
        DevUiListFun deleteFunButton = standFunButtonMapping.get("Delete");
        if (deleteFunButton != null) {
            if (SpringSecurity.hasRole(deleteFunButton.getIdent())) {
                script.add(generate_list_fun(deleteFunButton));
                devUiListFun_list.add(deleteFunButton);
                flagSet.add(deleteFunButton.getName());
            }
        }
        return flagSet;
    }

    /**
     * 添加其他有权限的行操作按钮，直到一行的按钮数达到上限
     */
    private static void addOtherFunctionButton(List<String> script, List<DevUiListFun> devUiListFun_list, List<DevUiListFun> devUiListFunList, Set<String> usedFlagSet, int maxButtonInOneRow) {
        // Mutates script, devUiListFun_list and usedFlagSet; the caller reads usedFlagSet
        // afterwards to choose the menu entries.
        int rowButtonCount = devUiListFunList.size();
        if (rowButtonCount == maxButtonInOneRow + 1)//如果有4个操作，显示在一行
        {
            // This matches the caller's menu threshold of maxButtonInOneRow + 1. Exactly four row
            // functions, for example three standard buttons and one custom, all stay in the row
            // and no menu is built.
            maxButtonInOneRow++;
        }
        for (DevUiListFun devUiListFun : devUiListFunList) {
            // The count includes the standard buttons, so with all three placed and a limit of
            // three nothing more is added.
            if (usedFlagSet.size() >= maxButtonInOneRow) {
                break;
            }
            String flag = devUiListFun.getName();

            if (usedFlagSet.contains(flag)) {
                continue;
            }
            if (devUiListFun.getType() != 1)//过滤非行操作
            {
                continue;
            }
            // A function the user has no role for uses no slot and is left as a menu candidate.
            if (SpringSecurity.hasRole(devUiListFun.getIdent())) {
                script.add(generate_list_fun(devUiListFun));
                devUiListFun_list.add(devUiListFun);
                usedFlagSet.add(flag);
            }
        }
    }


    /**
     * 生成列表按钮并获得原始字符串
     * AlsaVanGenerateListFun.getListButton(rec, devUiListFun, grid_index, firstkey)
     */
    public static String generate_list_fun(DevUiListFun devUiListFun) {
        // This always returns the same client-side call. The button is picked up at runtime
        // through the devUiListFun variable assigned just before it.
        return "AlsaVanGenerateListFun.getListButton(rec, devUiListFun, grid_index, firstkey)";
    }

    /**
     * 添加所有按钮
     */
    public void addAllBtn(Integer listId) {
        // The list's ident prefixes every ident below, which hasRole checks and which
        // addStandFunctionButton matches by suffixes such as ':Update'.
        DevUiList devUiList = devUiListService.getById(listId, false);
        List<DevUiListFun> listDevUiListFun = new ArrayList<>();

        DevUiListFun addFun = new DevUiListFun();
        addFun.setName("新增");
        addFun.setIdent(devUiList.getIdent() + ":Add");
        addFun.setIcon(339);
        addFun.setIconName("fa-plus");
        addFun.setFun("openPages();");

        addFun.setListId(listId);
        addFun.setSort(40);
        addFun.setStatus(0);
        addFun.setType(0);
        addFun.setColor("text-black");
        listDevUiListFun.add(addFun);

        DevUiListFun refreshFun = new DevUiListFun();
        refreshFun.setName("刷新");
        refreshFun.setIdent(devUiList.getIdent() + ":Refresh");
        refreshFun.setIcon(353);
        refreshFun.setIconName("fa-refresh");
        refreshFun.setFun("void(0);");

        refreshFun.setListId(listId);
        refreshFun.setSort(50);
        refreshFun.setStatus(0);
        refreshFun.setType(0);
        refreshFun.setColor("text-black");
        listDevUiListFun.add(refreshFun);

        DevUiListFun expandFun = new DevUiListFun();
        expandFun.setName("展开");
        expandFun.setIdent(devUiList.getIdent() + ":Expand");
        expandFun.setIcon(637);
        expandFun.setIconName("fa-angle-double-down");
        expandFun.setFun("void(0);");

        expandFun.setListId(listId);
        expandFun.setSort(60);
        expandFun.setStatus(0);
        expandFun.setType(0);
        expandFun.setColor("text-black");
        listDevUiListFun.add(expandFun);

        DevUiListFun collapseFun = new DevUiListFun();
        collapseFun.setName("折叠");
        collapseFun.setIdent(devUiList.getIdent() + ":Collapse");
        collapseFun.setIcon(640);
        collapseFun.setIconName("fa-angle-double-up");
        collapseFun.setFun("void(0);");

        collapseFun.setListId(listId);
        collapseFun.setSort(70);
        collapseFun.setStatus(0);
        collapseFun.setType(0);
        collapseFun.setColor("text-black");
        listDevUiListFun.add(collapseFun);

        DevUiListFun exportFun = new DevUiListFun();
        exportFun.setName("导出");
        exportFun.setIdent(devUiList.getIdent() + ":Export");
        exportFun.setIcon(1206);
        exportFun.setIconName("glyphicon-export");
        exportFun.setFun("void(0);");

        exportFun.setListId(listId);
        exportFun.setSort(80);
        exportFun.setStatus(0);
        exportFun.setType(0);
        exportFun.setColor("text-black");
        listDevUiListFun.add(exportFun);

        DevUiListFun importFun = new DevUiListFun();
        importFun.setName("导入");
        importFun.setIdent(devUiList.getIdent() + ":Import");
        importFun.setIcon(1204);
        importFun.setIconName("glyphicon-import");
        importFun.setFun("void(0);");

        importFun.setListId(listId);
        importFun.setSort(90);
        importFun.setStatus(0);
        importFun.setType(0);
        importFun.setColor("text-black");
        listDevUiListFun.add(importFun);


        // The ident ends in ':Status', so get_list_funScript places this function in the
        // enable/disable slot through its name.
        DevUiListFun listStatusFun = new DevUiListFun();
        listStatusFun.setName("启用\\停用");
        listStatusFun.setIdent(devUiList.getIdent() + ":Status");
        listStatusFun.setIconName("glyphicon-ban-circle");
        listStatusFun.setIcon(1054); //图标
        listStatusFun.setFun("setStatus");

        listStatusFun.setListId(listId);
        listStatusFun.setSort(92);
        listStatusFun.setStatus(0);
        listStatusFun.setType(1);
        listStatusFun.setColor("text-red");
        // For each row this redefines devUiListFun from the placeholder JSON, switches label,
        // color and icon on rec.status, then uses ${funScript}. ${defaultScript} would reassign
        // devUiListFun and undo those changes.
        listStatusFun.setShowScript("devUiListFun = ${devUiListFun};\n"
                + "if(rec.status == 0){\n"
                + "     devUiListFun[0].name = '停用';\n"
                + "     devUiListFun[0].color = 'text-red';\n"
                + "     devUiListFun[0].iconName = 'glyphicon-ban-circle';\n"
                + "}else{\n"
                + "      devUiListFun[0].name = '启用';\n"
                + "     devUiListFun[0].color = 'text-green';\n"
                + "     devUiListFun[0].iconName = 'glyphicon-off';\n"
                + "}\n${funScript}");
        listDevUiListFun.add(listStatusFun);

        DevUiListFun listUpdateFun = new DevUiListFun();
        listUpdateFun.setName("编辑");
        listUpdateFun.setIdent(devUiList.getIdent() + ":Update");
        listUpdateFun.setIconName("fa-pencil");
        listUpdateFun.setIcon(329);       //图标
        listUpdateFun.setFun("openPages");

        listUpdateFun.setListId(listId);
        listUpdateFun.setSort(90);
        listUpdateFun.setStatus(0);
        listUpdateFun.setType(1);
        listUpdateFun.setColor("text-green");
        listDevUiListFun.add(listUpdateFun);


        DevUiListFun deleteFun = new DevUiListFun();
        deleteFun.setName("删除");
        deleteFun.setIdent(devUiList.getIdent() + ":Delete");
        deleteFun.setIcon(439);
        deleteFun.setIconName("fa-trash-o");
        deleteFun.setFun("deleteById");

        deleteFun.setListId(listId);
        deleteFun.setSort(80);
        deleteFun.setStatus(0);
        deleteFun.setType(1);
        deleteFun.setColor("text-red");
        listDevUiListFun.add(deleteFun);

        DevUiListFun addNextFun = new DevUiListFun();
        addNextFun.setName("新增下级");
        addNextFun.setIdent(devUiList.getIdent() + ":AddChild");
        addNextFun.setIcon(341);
        addNextFun.setIconName("fa-plus-square");
        addNextFun.setFun("openNextPage");
        addNextFun.setListId(listId);
        addNextFun.setSort(70);
        addNextFun.setStatus(0);
        addNextFun.setType(1);
        addNextFun.setColor("text-blue");
        // The button is emitted only when the page shows a tree grid. The execScript defines the
        // openNextPage handler named by fun, and get_list_fun_execShowScript collects it.
        addNextFun.setShowScript("if(TreeOrTable == Global.TreeGrid){\n${defaultScript}\n}");
        addNextFun.setExecScript("function openNextPage(rec, devUiListFun){\nopenPages();\n}");
        listDevUiListFun.add(addNextFun);

        super.insertBatch(listDevUiListFun);
    }

}
