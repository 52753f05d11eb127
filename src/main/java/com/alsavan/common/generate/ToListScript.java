/*
 * Produces JavaScript fragments for a generated list page from a DevUiList. getVarScript declares
 * the page variables (findListUrl, isPage, TreeOrTable and the form, delete and status URLs) that
 * refreshList, openPages, deleteById and setStatus reference, so its output must be in scope
 * wherever those fragments run. isPage 0 selects paged loading with a separate total request, and
 * 1 selects one unpaged request. showType 0 selects a datagrid and any other value a treegrid.
 * Every URL is built from the page's contextPath and root_path variables.
 */
package com.alsavan.common.generate;

import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.other.Operation;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.entity.DevUiListSearch;

public class ToListScript {

    Operation subtraction = (a, b) -> a - b;

    /**
     * 列表变量
     */
    public static String getVarScript(DevUiList devUiList) {
        // isPage and showType are compared with equals, so a null value throws
        // NullPointerException; an isPage other than 0 or 1 declares no findListUrl.
        StringBuilder sb = new StringBuilder();
        if (devUiList.getIsPage().equals(0)) {
            sb.append("\nvar findListUrl = contextPath + root_path + '/findPageList';");
            sb.append("\nvar findListTotalUrl = contextPath + root_path + '/findPageTotal';");
            sb.append("\nvar isPage = true;");

            // The pager starts empty; initConParam adds the Fasft.getPageTotal() call for the same
            // paged case.
            sb.append("\nPagination.Page($('.ht-page'), 0, 0);");
        }
        if (devUiList.getIsPage().equals(1)) {
            sb.append("\nvar findListUrl = contextPath + root_path + '/findList';");
            sb.append("\nvar isPage = false;");
        }

        if (devUiList.getShowType().equals(0)) {
            sb.append("\nvar TreeOrTable = Global.DataGrid;");
        } else {
            sb.append("\nvar TreeOrTable = Global.TreeGrid;");
        }

        sb.append("\nvar toFormUrl = contextPath + root_path + '/toForm';");
        sb.append("\nvar deleteUrl = contextPath + root_path + '/deleteById';");
        sb.append("\nvar toggleStatusUrl = contextPath + root_path + '/toggleStatus';");
        

        return sb.toString();
    }

    /**
     * Points the grid at findListUrl and fresh query parameters before refreshing. The generated
     * code relies on obj and operating being defined where it is placed, and on a getQueryParams
     * function whose body getQueryParams below produces.
     */
    public static String refreshList(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();
        if (devUiList.getShowType().equals(0)) {
            sb.append(" \n$('#dataGrid').datagrid('options').url = findListUrl;");
            sb.append(" \n$('#dataGrid').datagrid('options').queryParams = getQueryParams();");
            sb.append(" \nFasft.refreshDataGrid(obj, $('#dataGrid'), operating);");
        } else {
            sb.append(" \n$('#dataGrid').treegrid('options').url = findListUrl;");
            sb.append(" \n$('#dataGrid').treegrid('options').queryParams = getQueryParams();");
            sb.append(" \nFasft.refreshTreeGrid(obj, $('#dataGrid'), operating);");
        }
        return sb.toString();
    }

    /**
     * Builds the body of a query-parameter function. The returned object starts with rid:1 and
     * adds name: $('#name').val() for every search item, hidden ones included. With items code and
     * status it returns {rid:1,code: $('#code').val(),status: $('#status').val()} with a newline
     * before the closing brace. Paged lists first read curpage and pagesize from the pager.
     */
    public static String getQueryParams(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();
        if (devUiList.getIsPage().equals(0)) {
            sb.append("\nvar curpage = Pagination.getCurPage($('.ht-page'));");
            sb.append("\nvar pagesize = Pagination.getPageSize();");
        }

        String params = "{rid:1";
        for (int i = 0; i < devUiList.getListDevUiListSearch().size(); i++) {

            DevUiListSearch devUiListSearch = devUiList.getListDevUiListSearch().get(i);
            params += "," + devUiListSearch.getName() + ": $('#" + devUiListSearch.getName() + "').val()";
        }
        params += "\n}";

        sb.append("\nreturn " + params + ";");
        return sb.toString();
    }

    /**
     * Search controls are initialized first, so on paged lists the total is requested after their
     * URL values are in place.
     */
    public static String initConParam(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();
        sb.append(ToFormHtml.toInitListConParam(devUiList.getListDevUiListSearch()));

        if (devUiList.getIsPage().equals(0)) {
            sb.append("\nFasft.getPageTotal();//计算总数");
        }
        return sb.toString();
    }

    /**
     * showType 0 loads a flat grid and any other value a tree; the height and fit-column helpers
     * then run.
     */
    public static String load(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();

        if (devUiList.getShowType().equals(0)) {
            sb.append("\nloadGrid();");
        } else {
            sb.append("\nloadTree();");
        }

        sb.append("\nsetHeight();");
        sb.append("\nsetFitColumns();");

        return sb.toString();
    }

    /**
     * id and status come from the enclosing JavaScript function, and the object is posted to
     * toggleStatusUrl.
     */
    public static String setStatus(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();

        sb.append("\nvar datas = {id: id, status: status, " + "firstkey" + ", " + "firstkey" + "};");
        sb.append("\nFasft.setStatus(toggleStatusUrl, datas);");
        return sb.toString();
    }

    /**
     * Opens the form page at toFormUrl with the row id, the tree row from Fasft.getTreeGrid as
     * pid, and the current value of every Hidden search field. A hidden search item parentId adds
     * parentId: $('#parentId').val() before the closing brace.
     */
    public static String openPages(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();

        sb.append("\nvar pageDatas = {url: toFormUrl," + "title: ''," + "width: ''," + "height: '',"
                + "params: null, openType: 1};");
        // 添加需要传递的其他参数
        sb.append("\nvar urlParams = {id: id, pid:Fasft.getTreeGrid($('#dataGrid'), TreeOrTable)");

        String params = "";
        for (int i = 0; i < devUiList.getListDevUiListSearch().size(); i++) {

            DevUiListSearch devUiListSearch = devUiList.getListDevUiListSearch().get(i);
            if (devUiListSearch.getConType().equals(ControlType.Hidden.getId())) {

                params += "," + devUiListSearch.getName() + ": $('#" + devUiListSearch.getName() + "').val()";
            }

        }

        params += "};";

        sb.append(params);
        sb.append("\nAlsavanExec.openPages(pageDatas, urlParams);");
        return sb.toString();
    }

    public static String deleteById(DevUiList devUiList) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        // Tree grids refuse to delete a node whose icon is a folder: they show an alert and return
        // before any request is sent.
        if (!devUiList.getShowType().equals(0)) {
            sb.append("\nvar icons = $(\".datagrid-btable tbody tr[node-id='\"+id+\"'] span.tree-icon\");");
            // Only checked for tree grids: a node whose tree icon is a folder has child rows.
            sb.append("\nif(icons[0] != undefined && $(icons[0]).hasClass('tree-folder')){");
            sb.append(
                    "\nFasft.getTab().layer.alert('下级存在数据不能删除！', {icon: 2,skin: 'layer-ext-moon'})");
            sb.append("\nreturn;");
            sb.append("\n}");
        }

        sb.append("\nvar datas = {id: id, " + "firstkey" + ", " + "firstkey" + "};");
        // pid is sent only when it is neither the text 'undefined' nor the undefined value itself.
        sb.append("\nif(pid != 'undefined' && pid != undefined){");
        sb.append(
                "\ndatas = {id: id, pid: pid, " + "firstkey" + ", " + "firstkey" + "};");
        sb.append("\n}");

        sb.append("\nFasft.del_data(deleteUrl, datas);");
        return sb.toString();
    }


}
