/*
 * Resolves data for configurable dialogs. getByIdentValue looks a dialog up by ident and,
 * depending on dsType, either runs its SQL filtered to the selected ids, sends the parameters to a
 * REST address, or returns a list URL. findByIdent_byTree loads a dialog's whole tree from REST or
 * SQL. Both build their parameter map through setParams, which reads the request and the session
 * user. Trees get a synthetic root with id -1, which getByIdentValue adds back when -1 is
 * selected.
 */
package com.alsavan.module.dev.dialog.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.common.web.http.HttpClientUtils;
import com.alsavan.module.dev.dialog.dao.SysDialogDao;
import com.alsavan.module.dev.dialog.entity.SysDialog;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDialogService extends CrudService<SysDialogDao, SysDialog> {
    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    public SysDialog findByIdent(String ident){
        return crudDao.findByIdent(ident);
    }

    public List<SysDialog> findAllList(){
        return crudDao.findAllList();
    }

    /**
     * 根据数据配置的 URL参数,条件参数,session 取得数据
     * @param sysDialog
     * @param request
     * @param mapParam 组装进map里
     */
    private void setParams(SysDialog sysDialog,HttpServletRequest request, Map<String, Object> mapParam){
        // URL parameters: each trimmed name becomes a key whose value is the request parameter, or
        // "" when it is absent. For example, urlParam "deptId, year" with deptId=7 in the request
        // gives {deptId=7, year=}.
        if(StringUtils.isNotBlank( sysDialog.getUrlParam() ) ){
            String[] params = sysDialog.getUrlParam().split(",");
            for (int i=0;i<params.length;i++){
                String p = params[i].trim();
                String v = request.getParameter(p);
                if(v == null)
                    v = "";
                mapParam.put(p,v);
            }
        }
        // Condition parameters: element 2 of each inner array names the request parameter, so
        // [["a","b","deptId"]] adds the key deptId. An element that is not itself an array fails
        // the cast.
        if( StringUtils.isNotBlank(sysDialog.getConParam())){
            String params = sysDialog.getConParam();
            JSONArray jsonArray = JSONArray.parseArray( params );
            for (int i=0;i<jsonArray.size();i++){
                JSONArray a = (JSONArray)jsonArray.get(i);
                String p = a.get(2).toString();
                String v = request.getParameter(p);
                if(v == null)
                    v = "";
                mapParam.put(p,v);
            }
        }

        // Session parameters: element 0 of each inner array is a property path on the logged-in
        // user, read by BeanWrapper. A name with no readable property throws, and a null value is
        // stored as "".
        if( StringUtils.isNotBlank( sysDialog.getSessionParam())){
            AlsaVanUser alsaVanUser =  SpringSecurity.getSessionUserDetails();
            BeanWrapper beanWrapper = new BeanWrapperImpl( alsaVanUser );

            String params = sysDialog.getSessionParam();
            JSONArray jsonArray = JSONArray.parseArray( params );
            for (int i=0;i<jsonArray.size();i++){
                JSONArray a = (JSONArray)jsonArray.get(i);
                String p = a.get(0).toString();
                Object v = beanWrapper.getPropertyValue( p );
                if(v == null)
                    v = "";
                // Later groups overwrite earlier keys, so a name configured in both urlParam and
                // sessionParam takes the session value.
                mapParam.put(p,v.toString());
            }
        }
    }

    /**
     * 用于页面控件的值回显查询这个值用的
     * 调用分为 3种: SQL, REST接口, 列表URL
     * @param ident
     * @param id
     * @return
     */
    public List<Map<String, Object>> getByIdentValue(String ident,String id,HttpServletRequest request){
        SysDialog sysDialog = findByIdent(ident);
        List<Map<String, Object>> list = new ArrayList<>();
        if(sysDialog.getDsType() == 0){
            String sql = sysDialog.getDsData();
            // The split array serves only the -1 root check below; the SQL receives the whole
            // string under the key ids.
            String[] ids = id.split(",");

            Map<String, Object> mapParam = new HashMap<>();
            mapParam.put("ids",id);
            // Wraps the configured SQL as a subquery and filters on id with a MyBatis foreach over
            // the comma-split ids. For example, "3,5" expands to id in (?,?), bound to 3 and 5.
            // The subquery must therefore expose an id column.
            sql = "select * from ( " + sql + " ) as fastftemp where id in " +
                    "<foreach item=\"item\" collection=\"params.ids.split(',')\" separator=\",\" open=\"(\" close=\")\" index=\"\">\n" +
                    "      #{item}\n" +
                    "</foreach>";

            // Runs after ids is stored, so a configured parameter named ids would replace the
            // selection.
            setParams(sysDialog,request,mapParam);

            list = changeTree(dynamicSql(sql, mapParam));

            //针对树形,如果选中值ids带有-1,的数据，则补一根参数树根
            for (int i = 0; i < ids.length; i++) {
                // The check uses the trimmed value. Each -1 adds one node shaped like the root
                // that findByIdent_byTree builds, so a selected root can be shown again.
                if (ids[i].trim().equals("-1")) {
                    Map<String, Object> root_map = new HashMap<>();
                    root_map.put("id", "-1");
                    root_map.put("pid", "0");
                    root_map.put("text", DevI18nTool.getByValues("sys_message_root_tip"));
                    root_map.put("state", "open");
                    list.add(root_map);
                }
            }
        }
        // REST source: the ids and configured parameters go into the query string. The parsed
        // response is returned instead of the list above, so it must be a JSON array of objects.
        if(sysDialog.getDsType() == 1) {
            String rest = sysDialog.getDsData();

            Map<String, Object> mapParam = new HashMap<>();
            mapParam.put("ids",id);
            setParams(sysDialog,request,mapParam);

            StringBuilder sbParam = new StringBuilder();
            Iterator<Map.Entry<String, Object>> entries = mapParam.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                sbParam.append("&");
                sbParam.append(entry.getKey());
                sbParam.append("=");
                sbParam.append( URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8) );
            }
            // The 1=1 pair lets every real parameter be appended with a leading &; values are
            // URL-encoded.
            rest = rest + "?1=1" + sbParam.toString();
            // The entries follow HashMap order, not configuration order, e.g.
            // base?1=1&ids=3%2C5&deptId=7. The current request is passed along to
            // HttpClientUtils.get.
            String result = HttpClientUtils.get(rest, request);

            return (List) JSONArray.parseArray(result);
        }
        // List source: the result is a single map whose url key holds the namespace of the list at
        // listId.
        if(sysDialog.getDsType() == 2){

            String urlNamespaces =  devUiListService.getUrlNamespaces(sysDialog.getListId());
            Map<String, Object> map = new HashMap<>();
            map.put("url",urlNamespaces);
            list.add(map);
        }
        return list;
    }

    /**
     * 展示在页面上配置的树,用于第一次取得数据
     * @return
     */
    public List<Map<String, Object>> findByIdent_byTree(SysDialog sysDialog ,HttpServletRequest request)
    {
        // When result is false, an empty list is returned.
        if(sysDialog.getDsType() == 1){
            // REST tree: unlike getByIdentValue, no ids are sent. The response must be a JSON
            // object with a boolean result and a data array.
            String rest = sysDialog.getDsData();
            Map<String, Object> mapParam = new HashMap<>();
            setParams(sysDialog,request,mapParam);
            StringBuilder sbParam = new StringBuilder();
            Iterator<Map.Entry<String, Object>> entries = mapParam.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                sbParam.append("&");
                sbParam.append(entry.getKey());
                sbParam.append("=");
                sbParam.append( URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8) );
            }
            rest = rest + "?1=1" + sbParam.toString();
            String result = HttpClientUtils.get(rest, request);
            JSONObject jsonObject = JSONObject.parseObject(result);
            if(jsonObject.getBoolean("result")){
                return (List) jsonObject.getJSONArray("data");
            }
            return new ArrayList<>();
        }
        // Every dsType other than 1, including 2, reaches this SQL path. The rows go through
        // changeTree and then getAllTree before any root is added.
        String sql = sysDialog.getDsData();
        Map<String, Object> mapParam = new HashMap<>();
        setParams(sysDialog,request,mapParam);
        List<Map<String, Object>> list = changeTree(dynamicSql(sql, mapParam));

        List<Map<String, Object>> newlist = getAllTree( list );

        // Any type but 2 nests the whole forest under one root node with id -1 and pid 0, giving
        // one top entry; type 2 returns the forest as is.
        if(sysDialog.getType() != 2) {
            List<Map<String, Object>> root_newlist = new ArrayList<>();
            Map<String, Object> root_map = new HashMap<>();
            root_map.put("id", "-1");
            root_map.put("pid", "0");
            root_map.put("text", DevI18nTool.getByValues("sys_message_root_tip"));
            root_map.put("state", "open");
            root_map.put("children", newlist);
            root_newlist.add(root_map);
            return root_newlist;
        }
        return newlist;
    }
}
