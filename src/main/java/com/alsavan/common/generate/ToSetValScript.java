/*
 * Generates the jQuery script that initializes form controls when a record is edited, created or
 * reset, driven by the same struct JSON layout that ToFormHtml renders. Each public builder walks
 * list and then columns, counting a row without columns as its own single column. It takes the
 * first control of each cell, skips cells without attrName, and appends a fragment chosen by
 * control type. Update-mode fragments read values from a data.data object by dotted attribute
 * path, so they must run where the loaded record is in data; insert-mode fragments start empty or
 * read URL parameters through Fasft.getQueryString. Element ids use underscores where the path has
 * dots, matching the ids ToFormHtml emits.
 */
package com.alsavan.common.generate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.config.Global;
import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mapper.JsonMapper;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.other.Operation;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.dev.dialog.entity.SysDialog;
import com.alsavan.module.dev.dialog.service.SysDialogService;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class ToSetValScript {

    Operation subtraction = (a, b) -> a - b;
    /**
     * 根据表单获取表单赋值脚本
     * @param entObj  对象
     * @param devUiForm    表单
     * @return    表单赋值脚本
     */
    public static String getUpdatingScript(Object entObj, DevUiForm devUiForm){
        // Update-mode script: each control is filled from data.data at its dotted path, and is
        // marked read-only first when isUpdateRead says so. changeBoolean treats a missing
        // isUpdateRead as "0" and so as true, which makes a control without that key read-only;
        // "1" leaves it editable.
        StringBuilder sb = new StringBuilder();
        JSONArray jsonArrayList = JSONObject.parseObject(devUiForm.getStructJson()).getJSONArray("list");
        for(int i = 0; i < jsonArrayList.size(); i++) {
            JSONArray columnsArrays;
            if(jsonArrayList.getJSONObject(i).getJSONArray("columns") == null){
                JSONArray ja = new JSONArray();
                ja.add(jsonArrayList.getJSONObject(i));
                columnsArrays = ja;
            }else{
                columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
            }
            for (int j = 0; j < columnsArrays.size(); j++) {
                JSONObject columns = columnsArrays.getJSONObject(j);
                if(columns != null) {
                    JSONArray jSONArrayList = columns.getJSONArray("list");
                    if(jSONArrayList == null || jSONArrayList.size() == 0){
                        continue;
                    }
                    JSONObject conJson = jSONArrayList.getJSONObject(0);
                    //控件类型
                    ControlType conType = ControlType.valueOf(conJson.getString("type"));
                    //控件参数1(字典标识)
                    String p1 = conJson.getString("p1");
                    //超链接地址
                    String p2 = conJson.getString("p2");
                    //控件参数3(查询参数,路由值)
                    String p3 = conJson.getString("p3");
                    //控件改变脚本
                    String changeScript = conJson.getString("changeScript");
                    //如果控件的字段名为空，那么舍弃，这个可能存在按钮等情况
                    if (StringUtils.isBlank(conJson.getString("attrName"))) {
                        continue;
                    }
                    //字段名，把.替换为_
                    String fieldName = conJson.getString("attrName").replace(".", "_");
                    //编辑时是否只读
                    boolean isUpdateRead = EntityMapping.changeBoolean(conJson.getString("isUpdateRead"));
                    if (isUpdateRead) {
                        sb.append("\n" + getReadonlyScript(fieldName));
                    }
                    // Hidden, text, multi-line, date and password controls all take their value
                    // straight from the record.
                    if (conType == ControlType.Hidden || conType == ControlType.TextBox || conType == ControlType.MultiTextBox || conType == ControlType.DateTime || conType == ControlType.Password) {
                        sb.append("\n" + getTextBoxScript(fieldName));
                    }
                    if (conType == ControlType.Select || conType == ControlType.MultiSelect) {
                        sb.append("\n" + getSelectScript(changeScript, p1, fieldName, "update"));
                    }
                    if (conType == ControlType.Dialog) {
                        sb.append(getDialogScript(changeScript, p1, p2, p3, fieldName, "update", devUiForm, entObj));
                    }
                    //有附件，增加附件
                    if (conType == ControlType.UploadFile) {
                        sb.append("\n" + getTextBoxScript(fieldName));
                        // After the hidden value is set, loads the upload script named by p1 from
                        // the /common/upload path under Global.ContextPath.
                        sb.append("\n $.getScript(\"" + Global.ContextPath + "/common/upload/" + p1 + "\"); ");
                    }
                    if (conType == ControlType.Radio || conType == ControlType.Checkbox) {
                        sb.append(iCheck(changeScript, fieldName, "update"));
                    }
                    if (conType == ControlType.Tree) {
                        String treeDataUrl = conJson.getString("treeDataUrl");
                        String isChoose = conJson.getString("isChoose");
                        String asyn = conJson.getString("asyn");
                        String levelBtn = conJson.getString("levelBtn");
                        String level = conJson.getString("level");
                        String saveType = conJson.getString("saveType");
                        String checkUrl = conJson.getString("checkUrl");
                        String checkUrlConParam = conJson.getString("checkUrlConParam");
                        String clickScript = conJson.getString("clickScript");
                        if (StringUtils.isBlank(clickScript)) {
                            clickScript = "";
                        } else {
                            // A non-blank click script is passed as a one-element JSON array; a
                            // blank one leaves the final argument empty.
                            clickScript = getChangeScriptStr(clickScript);
                        }
                        sb.append(tree(treeDataUrl, isChoose, asyn, levelBtn, level, saveType, checkUrl, checkUrlConParam, clickScript, fieldName, "update"));
                    }
                }
            }
        }
        //循环完成，返回已经生成的脚本
        return sb.toString();
    }

    /***
     * 重置表单值脚本
     */
    public static String getResetScript(Integer entId,Integer formId,String formJson){
        // Resets text-like controls to an empty value, or to the URL parameter named by p3. Each
        // select is reset to its first option, and change is triggered so dependent handlers run.
        // p3 must be present for text-like controls, because equals is called on it.
        StringBuilder sb = new StringBuilder();

        JSONArray jsonArrayList = JSONObject.parseObject(formJson).getJSONArray("list");
        for(int i = 0; i < jsonArrayList.size(); i++) {

            JSONArray columnsArrays;
            if(jsonArrayList.getJSONObject(i).getJSONArray("columns") == null){
                JSONArray ja = new JSONArray();
                ja.add(jsonArrayList.getJSONObject(i));
                columnsArrays = ja;
            }else{
                columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
            }
            for (int j = 0; j < columnsArrays.size(); j++) {

                JSONObject columns = columnsArrays.getJSONObject(j);

                if(columns != null) {
                    JSONArray jSONArrayList = columns.getJSONArray("list");
                    if(jSONArrayList == null || jSONArrayList.size() == 0){
                        continue;
                    }
                    JSONObject conJson = jSONArrayList.getJSONObject(0);
                    //控件类型
                    ControlType conType = ControlType.valueOf(conJson.getString("type"));
                    //控件参数3(查询参数)
                    String p3 = conJson.getString("p3");
                    //如果控件的字段名为空，那么舍弃，这个可能存在按钮等情况
                    if (StringUtils.isBlank(conJson.getString("attrName"))) {
                        continue;
                    }
                    //字段名，把.替换为_
                    String fieldName = conJson.getString("attrName").replace(".", "_");

                    if (conType == ControlType.Hidden || conType == ControlType.TextBox || conType == ControlType.MultiTextBox || conType == ControlType.DateTime || conType == ControlType.Password) {

                        if(p3.equals("")){
                            sb.append("\n $('#"+fieldName+"').val('');");
                        }
                        if(!p3.equals("")){
                            sb.append("\n $('#"+fieldName+"').val(Fasft.getQueryString('"+p3+"'));");
                        }
                    }

                    //选择框重置的话设定为第一个值
                    if (conType == ControlType.Select || conType == ControlType.MultiSelect) {
                        sb.append("\n  $('#" + fieldName + "').val($($('#" + fieldName + " option')[0]).val()).trigger('change');");
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * 根据表单获取表单初始化脚本，只有文本框可以自定义值，其他控件如果传递参数只能传递进去赋值
     * @param entObj  对象
     * @param devUiForm    表单
     * @return    表单初始化时赋值脚本
     */
    public static String getInsertingScript(Object entObj,DevUiForm devUiForm){

        // Insert-mode counterpart of getUpdatingScript, in which a missing isInsertRead also
        // counts as read-only. Text-like controls get a value only when p3 names a URL parameter,
        // and p3 must be present for them. UploadFile only loads the upload script, and Tree
        // passes empty check URL arguments.
        StringBuilder sb = new StringBuilder();

        JSONArray jsonArrayList = JSONObject.parseObject(devUiForm.getStructJson()).getJSONArray("list");

        for(int i = 0; i < jsonArrayList.size(); i++) {

            JSONArray columnsArrays;
            if(jsonArrayList.getJSONObject(i).getJSONArray("columns") == null){
                JSONArray ja = new JSONArray();
                ja.add(jsonArrayList.getJSONObject(i));
                columnsArrays = ja;
            }else{
                columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
            }
            for (int j = 0; j < columnsArrays.size(); j++) {

                JSONObject columns = columnsArrays.getJSONObject(j);

                if(columns != null) {
                    JSONArray jSONArrayList = columns.getJSONArray("list");

                    if(jSONArrayList == null || jSONArrayList.size() == 0){
                        continue;
                    }
                    JSONObject conJson = jSONArrayList.getJSONObject(0);
                    //控件类型
                    ControlType conType = ControlType.valueOf(conJson.getString("type"));
                    //控件参数1(字典标识)
                    String p1 = conJson.getString("p1");
                    //超链接地址
                    String p2 = conJson.getString("p2");
                    //控件参数3(查询参数)
                    String p3 = conJson.getString("p3");
                    //控件改变脚本
                    String changeScript = conJson.getString("changeScript");
                    //如果控件的字段名为空，那么舍弃，这个可能存在按钮等情况
                    if (StringUtils.isBlank(conJson.getString("attrName"))) {
                        continue;
                    }
                    //字段名，把.替换为_
                    String fieldName = conJson.getString("attrName").replace(".", "_");

                    //新增时是否只读
                    conJson.getString("isInsertRead");
                    boolean isInsertRead = EntityMapping.changeBoolean(conJson.getString("isInsertRead"));
                    if (isInsertRead) {
                        sb.append(getReadonlyScript(fieldName));
                    }
                    if (conType == ControlType.Hidden || conType == ControlType.TextBox || conType == ControlType.MultiTextBox || conType == ControlType.DateTime || conType == ControlType.Password) {

                        if(!p3.equals("")) {
                            sb.append("\n $('#" + fieldName + "').val(Fasft.getQueryString('" + p3 + "'));");
                        }
                    }

                    if (conType == ControlType.Select || conType == ControlType.MultiSelect) {
                        sb.append(getSelectScript(changeScript, p1, fieldName, "insert"));
                    }
                    if (conType == ControlType.Dialog) {
                        sb.append(getDialogScript(changeScript,p1,p2, p3,fieldName,"insert",devUiForm,entObj));
                    }
                    //有附件，增加附件
                    if (conType == ControlType.UploadFile) {
                        sb.append("\n $.getScript(\"" + Global.ContextPath + "/common/upload/" + p1 + "\"); ");
                    }
                    if (conType == ControlType.Radio || conType == ControlType.Checkbox) {
                        sb.append(iCheck(changeScript, fieldName, "insert"));
                    }
                    if (conType == ControlType.Tree) {

                        String treeDataUrl = conJson.getString("treeDataUrl");
                        String isChoose = conJson.getString("isChoose");
                        String asyn = conJson.getString("asyn");
                        String levelBtn = conJson.getString("levelBtn");
                        String level = conJson.getString("level");
                        String saveType = conJson.getString("saveType");
                        String checkUrl = conJson.getString("checkUrl");
                        String checkUrlConParam = conJson.getString("checkUrlConParam");
                        String clickScript = conJson.getString("clickScript");

                        if (StringUtils.isBlank(clickScript)) {
                            clickScript = "";
                        } else {
                            clickScript = getChangeScriptStr(clickScript);
                        }

                        sb.append(tree(treeDataUrl, isChoose, asyn, levelBtn, level, saveType, checkUrl, checkUrlConParam, clickScript, fieldName, "insert"));

                    }
                }
            }

        }


        return sb.toString();

    }

    /**
     * MessageFormat fills {0} with the id and {1} with the dotted path, so dept_name yields
     * $("#dept_name").val(data.data.dept.name);
     */
    private static String getTextBoxScript(String fieldName){
        String str = "\n$(\"#{0}\").val(data.data.{1});";
        return MessageFormat.format(str,fieldName,fieldName.replace("_","."));
    }

    /**
     * Values other than the tree URL and the check parameters are inserted unquoted as JavaScript
     * literals, so "true" becomes a boolean and a missing value becomes the bare text null. Insert
     * mode sends empty strings for checkUrl and checkUrlConParam.
     */
    private static String tree(String treeDataUrl,String isChoose,String asyn,String levelBtn,String level,String saveType,String checkUrl,String checkUrlConParam,String clickScript,String fieldName,String status){
        String str = "";
        if(status.equals("update")){
            str = "\n$('#"+fieldName+"').fastfTree(\""+treeDataUrl+"\", "+isChoose+", "+asyn+", "+levelBtn+", "+level+", "+saveType+", \""+checkUrl+"\", \""+checkUrlConParam+"\", "+clickScript+");";
        }else{
            str = "\n$('#"+fieldName+"').fastfTree(\""+treeDataUrl+"\", "+isChoose+", "+asyn+", "+levelBtn+", "+level+", "+saveType+", \"\", \"\", "+clickScript+");";
        }
        return str;
    }

    /**
     * Update mode preselects the value at the dotted path in data.data; insert mode passes null.
     */
    private static String iCheck(String changeScript,String fieldName,String status){
        String changeScriptStr = getChangeScriptStr(changeScript);
        String str = "";
        if(status.equals("update")){
            str = "\n$('#"+fieldName+"').alsavanCheck(data.data."+fieldName.replace("_",".")+", "+changeScriptStr+");";
        }else{
            str = "\n$('#"+fieldName+"').alsavanCheck(null, "+changeScriptStr+");";
        }
        return str;
    }

    /**
     * 把改变脚本包装为JSON数组字符串，为空时返回"null"
     */
    public static String getChangeScriptStr(String changeScript){
        // Example: doX() yields the text ["doX()"], which is embedded unquoted in the generated
        // call.
        String changeScriptStr = "null";
        if(StringUtils.isNotBlank(changeScript)){
            List<String> script_list = new ArrayList<>();
            script_list.add(changeScript);
            changeScriptStr = JsonMapper.toJson(script_list);
        }
        return changeScriptStr;
    }

    /**
     * Returns nothing for a blank dialog identifier. Otherwise it resolves the dotted path through
     * a BeanWrapper with auto-growing nested paths to find the Field behind it. For a OneToMany or
     * OneToOne field it instantiates the declaring class as a DataEntity to get its many-field
     * string. The dialog's type and dsType then pick dialog or dialogSelect; the checks run in
     * order and a later match overwrites, so type 2 with dsType 1 ends on dialogSelect and type 1
     * with dsType 1 on dialog. A pair matching none returns an empty string.
     */
    private static String getDialogScript(String changeScript,String p1,String p2,String p3,String fieldName,String status,DevUiForm devUiForm,Object entObj){

        if(StringUtils.isBlank(p1)){
            return "";
        }

        String fieldPath = fieldName.replace("_",".");

        BeanWrapper beanWrapper = new BeanWrapperImpl(entObj);
        beanWrapper.setAutoGrowNestedPaths(true);
        PropertyDescriptor propertyDescriptor = beanWrapper.getPropertyDescriptor(fieldPath);
        Method readMethod = propertyDescriptor.getReadMethod();
        // For a nested path such as dept.name the read method belongs to the related class, so the
        // Field is looked up there rather than on entObj's class.
        Class declaringClass = readMethod.getDeclaringClass();
        String fname = propertyDescriptor.getName();
        Field field = FieldUtils.getField(declaringClass, fname, true);

        SysDialogService sysDialogService = SpringContextUtils.getBean(SysDialogService.class) ;
        SysDialog sysDialog = sysDialogService.findByIdent(p1);

        boolean isChoose ;

        // A choose value of 0 gives false for dialogSelect's choose argument; any other value
        // gives true.
        if(sysDialog.getChoose() == 0){
            isChoose = false;
        }else{
            isChoose = true;
        }
        String manyBy = "";
        if(field.getAnnotation(OneToMany.class) != null || field.getAnnotation(OneToOne.class) != null){
            // The declaring class needs a no-argument constructor and must extend DataEntity, or
            // instantiation or the cast fails.
            Object resultObject = BeanUtils.instantiateClass(field.getDeclaringClass());
            DataEntity dataEntity = (DataEntity)resultObject;
            manyBy = dataEntity.getManyFieldStr(field);
        }

        String changeScriptStr = getChangeScriptStr(changeScript);
        String str = "";
        // Update mode seeds the dialog from data.data at the dotted path. Insert mode seeds dialog
        // from the URL parameter named by p3, and dialogSelect with null.
        if(status.equals("update")){
            if(sysDialog.getType() == 1 || sysDialog.getDsType() == 2){
                str = "\n$('#"+fieldName+"').dialog('"+p1+"', data.data."+fieldName.replace("_",".")+", '"+p2+"', "+changeScriptStr+", '"+manyBy+"');";
            }
            if(sysDialog.getDsType() == 1){
                if(sysDialog.getType() == 2){
                    str = "\n$('#"+fieldName+"').dialogSelect('"+p1+"', "+isChoose+", data.data."+fieldName.replace("_",".")+", "+changeScriptStr+", '"+manyBy+"');";
                }
                if(sysDialog.getType() == 1){
                    str = "\n$('#"+fieldName+"').dialog('"+p1+"', data.data."+fieldName.replace("_",".")+", '"+p2+"', "+changeScriptStr+", '"+manyBy+"');";
                }
            }
            if(sysDialog.getType() == 2 && sysDialog.getDsType() == 0){
                str = "\n$('#"+fieldName+"').dialogSelect('"+p1+"', "+isChoose+", data.data."+fieldName.replace("_",".")+", "+changeScriptStr+", '"+manyBy+"');";
            }
        }else{
            if(sysDialog.getType() == 1 || sysDialog.getDsType() == 2){
                str = "\n$('#"+fieldName+"').dialog('"+p1+"', Fasft.getQueryString('"+p3+"'), '"+p2+"', "+changeScriptStr+", '"+manyBy+"');";
            }
            if(sysDialog.getDsType() == 1){
                if(sysDialog.getType() == 2){
                    str = "\n$('#"+fieldName+"').dialogSelect('"+p1+"', "+isChoose+", null, "+changeScriptStr+", '"+manyBy+"');";
                }
                if(sysDialog.getType() == 1){
                    str = "\n$('#"+fieldName+"').dialog('"+p1+"', Fasft.getQueryString('"+p3+"'), '"+p2+"', "+changeScriptStr+", '"+manyBy+"');";
                }
            }

            if(sysDialog.getType() == 2 && sysDialog.getDsType() == 0){
                str = "\n$('#"+fieldName+"').dialogSelect('"+p1+"', "+isChoose+", null, "+changeScriptStr+", '"+manyBy+"');";
            }
        }
        return str;
    }

    /**
     * p1 is the dictionary identifier handed to fastfSelect; update mode preselects the record
     * value and insert mode passes null.
     */
    private static String getSelectScript(String changeScript,String p1,String fieldName,String status){
        String str="";
        String changeScriptStr = getChangeScriptStr(changeScript);
        if(status.equals("update")){
            str = "\n$('#"+fieldName+"').fastfSelect(\""+p1+"\", data.data."+fieldName.replace("_",".")+", "+changeScriptStr+");";
        }else{
            str = "\n$('#"+fieldName+"').fastfSelect(\""+p1+"\", null, "+changeScriptStr+");";
        }
        return str;
    }

    /**
     * MessageFormat puts the id into a call that sets the readonly attribute.
     */
    public static String getReadonlyScript(String fieldName){

        String str = "\n$(\"#{0}\").attr(\"readonly\", \"readonly\");";
        return MessageFormat.format(str,fieldName);
    }

    /**
     * Hides the ColXsDiv wrapper that ToFormHtml.generateForm writes around a control, so the
     * label disappears along with the control.
     */
    public static String getDisabledScript(String fieldName){
        String str = "\n$(\"#{0}ColXsDiv\").hide();";
        return MessageFormat.format(str,fieldName);
    }

}
