/*
 * Turns a form's struct JSON, and separately a list's search settings, into HTML and jQuery
 * initialization text for server-rendered pages. generateForm walks the list of rows. It treats a
 * row without columns as one column and a row with an empty columns array as a possible
 * collapsible section header, and wraps each cell's first control, built by factoryForm, in
 * Bootstrap grid markup. The search form uses a second factoryForm overload driven by
 * DevUiListSearch fields instead of JSON. Dialog controls fetch SysDialogService from the Spring
 * context, so those paths need a running context and a dialog that exists for the identifier.
 */
package com.alsavan.common.generate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.generate.vo.FatfField;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.other.Operation;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.dev.dialog.entity.SysDialog;
import com.alsavan.module.dev.dialog.service.SysDialogService;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.entity.DevUiFormFun;
import com.alsavan.module.dev.ui.list.entity.DevUiListSearch;
import com.alsavan.module.sys.basic.dict.service.SysDictValueService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class ToFormHtml {

	Operation subtraction = (a,b) -> a-b;

	/**
	 * True when the list holds at least one search item whose control type is not Hidden; a null
	 * list, or one with only hidden items, gives false.
	 */
	public static boolean checkInput( List<DevUiListSearch> listDevUiListSearch) {
		if(listDevUiListSearch == null) {
			return false;
		}
		StringBuilder searchConTemp = new StringBuilder();
		int count =0;
		for (int i = 0; i < listDevUiListSearch.size(); i++) {
			if(listDevUiListSearch.get(i).getConType() !=ControlType.Hidden.getId()) {
				count = count +1;
			}
		}
		if(count==0) {
			return false;
		}
		return true;
	}
	
	/**
	 *  各种控件通过URL传参的情况下，需要在加载List页面的时候，动态在HTML里面注入初始化脚本
	 * @param listDevUiListSearch
	 * @return
	 */
	public static String toInitListConParam( List<DevUiListSearch> listDevUiListSearch) {
		// Emits one line per search item. A Dialog item opens its dialog with conParam1 and the
		// URL parameter named by conParam3, and a Select item calls fastfSelect with conParam1.
		// Any other item with a non-blank conParam3 copies that URL parameter into its input;
		// items matching none of these add only a newline. For a Select named deptId with
		// conParam1 dept the line is $('#deptId').fastfSelect('dept', null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listDevUiListSearch.size(); i++) {
			DevUiListSearch devUiListSearch = listDevUiListSearch.get(i);
			if(ControlType.Dialog.getId() == devUiListSearch.getConType()) {
				sb.append("$('#"+devUiListSearch.getName()+"')."
						+ "dialog('"+devUiListSearch.getConParam1()+"',"
						+ " Fasft.getQueryString('"+devUiListSearch.getConParam3()+"'), "
						+ "'All', null, '');");
			}else if(ControlType.Select.getId()== devUiListSearch.getConType()){
				sb.append("$('#"+devUiListSearch.getName()+"').fastfSelect('"+devUiListSearch.getConParam1()+"', null);");
	 		}else if(StringUtils.isNotBlank(devUiListSearch.getConParam3())) {
				sb.append("$('#"+devUiListSearch.getName()+"').val(Fasft.getQueryString('"+devUiListSearch.getConParam3()+"'));");
			} 
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 *  各种控件通过URL传参的情况下，需要在加载表单页面的时候，动态在HTML里面注入初始化脚本
	 * @param entObj
	 * @param devUiForm
	 * @return
	 */
	public static String toInitConParam(Object entObj, DevUiForm devUiForm) {
		StringBuilder sb = new StringBuilder();
		// Targets the hidden sysFormPath input that generateForm writes at the top of every form.
		sb.append("$('#sysFormPath').val('"+devUiForm.getPath()+"');\n");
		String formJson = devUiForm.getStructJson();
		JSONArray jsonArrayList = JSONObject.parseObject(formJson).getJSONArray("list");
		for (int i = 0; i < jsonArrayList.size(); i++) {
			JSONArray columnsArrays = null;
			if(jsonArrayList.getJSONObject(i).getJSONArray("columns") ==null) {
				// 没有columns时，把当前行本身当作唯一的一列
				JSONArray ja = new JSONArray();
				ja.add(jsonArrayList.getJSONObject(i));
				columnsArrays = ja;
			}else {
				columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
			}
			
			
			for (int j = 0; j < columnsArrays.size(); j++) {
				JSONObject columns = columnsArrays.getJSONObject(j);
				if(columns==null) {
					continue;
				}
				JSONArray jSONArrayList = columns.getJSONArray("list");
				if(jSONArrayList ==null || jSONArrayList.size()==0) {
					continue;
				}
				JSONObject conJson= jSONArrayList.getJSONObject(0);
				
				// valueOf throws IllegalArgumentException for an unknown type name and
				// NullPointerException when type is missing, so one bad control stops the whole
				// script.
				ControlType conType = ControlType.valueOf(conJson.getString("type"));
				String p3 = conJson.getString("p3");
				
				String entName = "";
				// attrName is used as is, dots included. Each non-blank p3 yields one line, ended
				// by a carriage return, that copies that URL parameter into the control.
				String fieldName = entName + conJson.getString("attrName");
				if(StringUtils.isNotBlank(p3)) {
					sb.append("$('#"+fieldName+"').val(Fasft.getQueryString('"+p3+"'));");
					sb.append("\r");
				}
			}
		}
		return sb.toString();
	}
	
	
	
	/**
	 * One button per DevUiFormFun, in list order: color is appended to the btn classes, fun
	 * becomes the onclick handler and iconName a Font Awesome class, and each button is followed
	 * by a non-breaking space.
	 */
	public static String toFormButton(Object entObj, DevUiForm devUiForm) {
		StringBuilder sb = new StringBuilder();

		List<DevUiFormFun> listDevUiFormFun = devUiForm.getListDevUiFormFun();
		for (int i = 0; i < listDevUiFormFun.size(); i++) {
			DevUiFormFun devUiFormFun = listDevUiFormFun.get(i);
			sb.append("\n<button type='button' class='btn btn-sm "+devUiFormFun.getColor()+"' " + "onclick=\""+devUiFormFun.getFun()+"\">"
					+ "<i class='fa "+devUiFormFun.getIconName()+"'></i> "+devUiFormFun.getName()+"</button>&nbsp;");
		}
		return sb.toString();
	}
	
	/**
	 * Concatenates every non-blank execScript in button order, one per line.
	 */
	public static String toFormButtonScript(Object entObj, DevUiForm devUiForm) {
		StringBuilder sb = new StringBuilder();
		List<DevUiFormFun> listDevUiFormFun = devUiForm.getListDevUiFormFun();
		for (int i = 0; i < listDevUiFormFun.size(); i++) {
			DevUiFormFun devUiFormFun = listDevUiFormFun.get(i);
			if(StringUtils.isNotBlank(devUiFormFun.getExecScript())) {
				sb.append(devUiFormFun.getExecScript());
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Returns config.globalScript, or null when that key is absent; a struct JSON without a config
	 * object throws NullPointerException.
	 */
	public static String getGlobalScript(Object entObj, DevUiForm devUiForm) {
		JSONObject config = JSONObject.parseObject(devUiForm.getStructJson()).getJSONObject("config"); 
		return config.getString("globalScript");
	}
	

	
	
	/**
	 *  通过formJson 生成HTML
	 * @param entity
	 * @param devUiForm
	 * @return
	 */
	public static String toFormHtmlByJson(Object entity, DevUiForm devUiForm) {
		// The entity argument plays no part; the HTML depends only on the form's struct JSON.
		return generateForm(devUiForm);
	}
	
	

	/**
	 *  通过formJson 生成HTML
	 * @param formJson
	 * @return
	 */
	public static String toPreviewHtmlByJson(String formJson) {
		// Wraps raw designer JSON in a throwaway DevUiForm so a preview can be rendered without a
		// saved form; blank input gives an empty string.
		if(StringUtils.isNotBlank(formJson)) {
			DevUiForm devUiForm = new DevUiForm();
			devUiForm.setStructJson(formJson);
			return generateForm(devUiForm);
		}
		return "";
	}
	
	
	
	
	
	/**
	 *  获取实体的所有字段，以及需要集成编辑的一对一关联实体的字段
	 * @param entity
	 * @return
	 */
	protected static List<FatfField> getEntField(Object entity) {
		// Lists the entity's own fields with an empty prefix. Then, for each OneToOne field with
		// integratedEditing, it adds the fields of the related entity prefixed with that field's
		// name and an underscore, e.g. dept_ for a field named dept. The related class comes from
		// the Spring bean registered under the field's name, so such a bean must be resolvable.
		Field[] fields = FieldUtils.getAllFields(entity.getClass());
		List<FatfField> listFatfFieldAll = new ArrayList<FatfField>();
		listFatfFieldAll.addAll(changeFatfField("",fields));
		// 通过注解获取附加属性
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			if(oneToOne ==null || !oneToOne.integratedEditing()) {
				 // 不需要集成
				continue;
			}
			field.setAccessible(true);
			String name = field.getName();
			Object entityInfo = SpringContextUtils.getBean(name);
			listFatfFieldAll.addAll(changeFatfField(field.getName(), FieldUtils.getAllFields(entityInfo.getClass())));
		}
		return listFatfFieldAll;
	}
	
	/**
	 * An empty fieldName gives an empty prefix; any other value gets a trailing underscore,
	 * matching the underscore-for-dot ids used in the generated forms.
	 */
	private static List<FatfField> changeFatfField( String fieldName, Field[] fields) {
		List<FatfField> list = new ArrayList<FatfField>();
		for (int i = 0; i < fields.length; i++) {
			FatfField fatfField = new FatfField();
			if(fieldName.equals("")) {
				fatfField.setName("");
			}else {
				fatfField.setName(fieldName+"_");
			}
			fatfField.setFields(fields[i]);
			list.add(fatfField);
		}
		return list;
	}
	
	
	/**
	 * Emits the hidden sysFormPath input first, then one Bootstrap row per entry in list.
	 * tagNumber counts the section headers written so far and is stamped on every row, which ties
	 * rows to the header above them; rows before any header carry 0.
	 */
	private static String generateForm(DevUiForm devUiForm) {
		String formJson = devUiForm.getStructJson();
		StringBuilder sb = new StringBuilder();
		sb.append("<input type='hidden' id='sysFormPath' name='sysFormPath' />\n");
		JSONArray jsonArrayList = JSONObject.parseObject(formJson).getJSONArray("list");
		int tagNumber = 0;
		for (int i = 0; i < jsonArrayList.size(); i++) {
			JSONArray columnsArrays = null;
			JSONObject columnsTagObject = null;
			if(jsonArrayList.getJSONObject(i).getJSONArray("columns") ==null) {
				// 没有columns时，把当前行本身当作唯一的一列
				JSONArray ja = new JSONArray();
				ja.add(jsonArrayList.getJSONObject(i));
				columnsArrays = ja;
			}else {
				columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
				if(ListUtils.isEmpty(columnsArrays)) {
					// columns为空的行，按tag标签处理
					columnsTagObject = jsonArrayList.getJSONObject(i);
					String tagHtml = getColumnsTagObject(columnsTagObject,tagNumber);
					if(StringUtils.isNotBlank(tagHtml)) {
						sb.append(tagHtml);
						// Counting only when a header was written keeps the header and the rows
						// after it on the same number. The first header receives 0 and marks
						// itself 1 inside getColumnsTagObject, and this increment puts its own row
						// and the following rows on 1 as well.
						tagNumber++;
					}
				}
			}
			
			sb.append("\n<div class=\"row\" tagNumber=\""+tagNumber+"\">");
			for (int j = 0; j < columnsArrays.size(); j++) {
				JSONObject columns = columnsArrays.getJSONObject(j);
				if(columns==null) {
					continue;
				}
				JSONArray jSONArrayList = columns.getJSONArray("list");
				
				// 用来修复后台代码生成的中存在，每个控件 不是在list字段下，只有一个控件的情况
				if(jSONArrayList ==null) {
					// 控件不在list下，
					jSONArrayList = new JSONArray();
					jSONArrayList.add(columns); // 将当前column 视为一个被list包裹的对象
				}
				
				if(jSONArrayList.size()==0) {
					continue;
				}
				JSONObject conJson= jSONArrayList.getJSONObject(0);
				// Dots become underscores, so a path like dept.name gives the id dept_name;
				// factoryForm turns underscores back into dots for the name attribute.
				String attrName = com.alsavan.common.lang.StringUtils.isBlankSetNot(conJson.getString("attrName")).replace(".", "_");
				String title = conJson.getString("title");
				String conTypeStr = conJson.getString("type");
				String divAttrs = StringUtils.defaultString(conJson.getString("divAttrs"));
				// Turns comma-separated key=value pairs into HTML attributes: "data-a=1, hidden"
				// becomes " data-a='1' hidden". The split limit of 2 keeps any further equals
				// signs inside the value.
				if(StringUtils.isNotBlank(divAttrs)) {
					String das ="";
					String[] divAttrss =divAttrs.split(",");
					for (int k = 0; k < divAttrss.length; k++) {
						String vals = divAttrss[k].trim();
						if(StringUtils.isNotBlank(vals)) {
							String[] v1s = vals.split("=", 2);
							das = das+" "+v1s[0]+(v1s.length > 1 ? "='"+v1s[1]+"'" : "");
						}
					}
					divAttrs=das;
				}
				String attrs = conJson.getString("attrs");
				// A missing isShow, or "0", means visible. Otherwise Boolean.parseBoolean decides,
				// so only "true" in any case shows the control and "1" hides it.
				String isShowStr =conJson.getString("isShow");
				if(isShowStr == null) {
					isShowStr = "true";
				}
				if(isShowStr.equals("0")) {
					isShowStr ="true";
				}
				boolean isShow = Boolean.parseBoolean(isShowStr);
				ControlType conType = ControlType.valueOf(conTypeStr);

				if(conType != ControlType.Hidden) {
					// span must be present, since unboxing a null Integer throws. The 24-unit
					// designer span is halved into Bootstrap's 12 columns, so span 12 gives
					// col-xs-6. A full-width cell (col-xs-12) gets a 2/10 split between label and
					// content; every other width gets 4/8.
					int confs  =  columns.getInteger("span");
					int colsxs = confs/2;
					int labelNum = 4;
					int contentNum = 8;
					if(colsxs==6) {
						labelNum = 4;
						contentNum = 8;
					}else if(colsxs==12) {
						labelNum = 2;
						contentNum = 10;
					}
					boolean required = false;
					if(conJson.getString("required")==null) {
						required = false;
					}else {
						required = conJson.getBoolean("required");
					}
					// The ColXsDiv element wraps label and control together;
					// ToSetValScript.getDisabledScript hides this element.
					sb.append("\n<div id=\""+attrName+"ColXsDiv\" class=\"col-xs-"+colsxs+" \" "+divAttrs+" "+getHide(isShow)+">");
					sb.append("\n<div class=\"form-group\">");
					sb.append("\n<label class=\"control-label col-sm-"+labelNum+"\" title=\""+title+"\">");
					if(required) {
						sb.append("\n<span class=\"required \" aria-required=\"true\">*</span>");
					}
					sb.append("\n"+title+"：</label>");
					sb.append("\n<div class=\"col-sm-"+contentNum+"\">");
				}
				
				// Hidden controls are written bare, without the grid, label and form-group
				// wrappers.
				sb.append("\n"+factoryForm(conJson));
				if(conType != ControlType.Hidden) {
					sb.append("\n</div>");
					sb.append("\n</div>");
					sb.append("\n</div>");
				}
				
			}
			sb.append("\n</div>");

		}
		return sb.toString();
	}

	
	/**
	 * 如果有tag标签 就拼装tag标签，如果没有就不需要拼装
	 * @param tagObject
	 * @param tagNumber
	 * @return
	 */
	private static String getColumnsTagObject(JSONObject tagObject, int tagNumber) {
		// Writes a header only for rows whose type is tagType. isHide "1" shows a plus icon and
		// any other value a minus, and the toggle span appears only when collapses is "0". The
		// header is stamped with tagNumber + 1. A row missing type, isHide or collapses throws
		// NullPointerException at the equals calls.
		if(tagObject==null) {
			return "";
		}
		if(!tagObject.getString("type").equals("tagType")) {
			return "";
		}
		tagNumber++;
		String title = tagObject.getString("title");
		String collapses = tagObject.getString("collapses");
		String isHide = tagObject.getString("isHide");
		String icon="fa-plus";
		String cursor ="cursor: pointer;"; 
		if(isHide.equals("1")) {
			icon="fa-plus";
		}else {
			icon="fa-minus";
		}
		String tag = "<div class=\"form-unit\" data-widget=\"collapse-child\"  isHide=\""+isHide+"\" tagNumber=\""+tagNumber+"\">"+title+"\n";
			if(collapses.equals("0")) {
				tag=tag+"\t\t<span class=\"box-tools btn-box-tool\" style=\"cursor: pointer;\" tagNumber=\""+tagNumber+"\">"
								+ "<i class=\"fa "+icon+"\" tagNumber=\""+tagNumber+"\"></i>"
								+ "</span>\n";
			}
		tag=tag+"\t</div>";
		return tag;
	}
	
	
	private static String getHide(boolean isShow) {
		if(!isShow) {
			return "style=\"display:none\"";
		}
		return "";
	}
	
	/**
	 * Chooses an HTML template by control type, then fills its slots: {0} with the id, a name
	 * whose underscores are turned back into dots, and the placeholder; {1} with the raw attrs;
	 * {2} with the required and remoteExist marker words; {3} with the id and placeholder for
	 * radio and checkbox groups; {4} with oneToManyStr, which stays empty here. A type with no
	 * template, such as MultiSelect, returns the fixed not-implemented text in place of a control.
	 */
	private static String factoryForm(JSONObject jsonObject) {
		String oneToManyStr = "";
		String requiredStr = "";
		
		
		String placeholder = jsonObject.getString("placeholder");
		String p1 = jsonObject.getString("p1");
		String p2 = jsonObject.getString("p2");
		String p3 = jsonObject.getString("p3");
		
		String type = jsonObject.getString("type");
		String icon = jsonObject.getString("icon");
		String attrName = com.alsavan.common.lang.StringUtils.isBlankSetNot(jsonObject.getString("attrName")).replace(".", "_");
		String title = jsonObject.getString("title");
		String divAttrs = jsonObject.getString("divAttrs");
		String attrs = jsonObject.getString("attrs");
		if(StringUtils.isBlank(attrs)) {
			attrs = "";
		}
		EntityMapping.changeBoolean(jsonObject.getString("isShow"));
		boolean required = false;
		if(jsonObject.getBoolean("required")==null) {
			required = false;
		}else {
			required = jsonObject.getBoolean("required");
		}
		
		String remoteExist = jsonObject.getString("remoteExist");
		String remoteExistMessage = jsonObject.getString("remoteExistMessage");
		
		
		ControlType conType = ControlType.valueOf(type);
			// The marker words are plain attributes: a required field with a remoteExist value
			// puts "required remoteExist" in slot {2}.
			if(required ) {
				requiredStr="required";
			}
			String remoteExistStr = "";
			if(StringUtils.isNotEmpty(remoteExist)) {
				remoteExistStr = "remoteExist";
			}
			String str = "";
			// Tree renders as a hidden input, and ToSetValScript.tree attaches the tree widget to
			// it by id.
			if(conType== ControlType.Hidden || conType== ControlType.Tree) {
				str = "<input {0} {1} {2} type=\"hidden\" />";
			}else if(conType== ControlType.TextBox) {
				str = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
			}else if(conType== ControlType.MultiTextBox) {
				String rows = p1;
				// The row count falls back to 5 when p1 is missing or empty.
				if(rows == null || rows.equals("")) {
					rows="5";
				} 
				str  = "<textarea {0} {1} {2} class=\"form-control input-sm\" rows=\""+rows+"\"></textarea>";
			}else if(conType== ControlType.Select) {
				str  = "<select {0} {1} {2} {4} class=\"form-control select2\" ></select>";
			}else if(conType== ControlType.MultiSelect) {
				// 多选暂不生成控件
			}else if(conType== ControlType.DateTime) {
				// p1 is passed to WdatePicker as dateFmt; when p1 is missing it is written as the
				// text null.
				str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm Wdate\" onfocus=\"WdatePicker({dateFmt:'"+p1+"'})\" />";
			}else if(conType== ControlType.UploadFile) {
				str  = "<input {0} {1} {2} type=\"hidden\" />\r" + 
						"<div id=\"uploader\" class=\"wu-example\"><div class=\"queueList\"><div id=\"dndArea\" class=\"placeholder\"><div id=\"filePicker\" class=\"webuploader-container\"><div class=\"webuploader-pick\">点击选择图片</div><div id=\"rt_rt_1cudr6cf61dpfa8178kdcrkfe1\" style=\"position: absolute; top: 0px; left: 448px; width: 168px; height: 44px; overflow: hidden; bottom: auto; right: auto;\"><input type=\"file\" name=\"file\" class=\"webuploader-element-invisible\" multiple=\"multiple\" accept=\"image/*\"><label style=\"opacity: 0; width: 100%; height: 100%; display: block; cursor: pointer; background: rgb(255, 255, 255);\"></label></div></div></div><ul class=\"filelist\"></ul></div>" + 
						"<div class=\"statusBar\" style=\"display:none;\"><div class=\"progress\" style=\"display: none;\"><span class=\"text\">0%</span><span class=\"percentage\" style=\"width: 0%;\"></span></div><div class=\"info\">共0张（0B），已上传0张</div>" + 
						"<div class=\"btns\"><div id=\"filePicker2\" class=\"webuploader-container\"><div id=\"rt_rt_1cudr6cf8lsgrgi1fcf18lc9kt6\" style=\"position: absolute; top: 0px; left: 0px; width: 1px; height: 1px; overflow: hidden;\"><input type=\"file\" name=\"file\" class=\"webuploader-element-invisible\" multiple=\"multiple\" accept=\"image/*\"><label style=\"opacity: 0; width: 100%; height: 100%; display: block; cursor: pointer; background: rgb(255, 255, 255);\"></label></div></div><div id='uploadBtn' class=\" state-pedding\">重新上传</div></div></div></div>";
			}else if(conType== ControlType.Dialog) {
				// A blank identifier puts an error text in place of the control. Otherwise the
				// dialog's type and dsType pick the template. The four checks run in order and a
				// later match overwrites an earlier one, so type 2 with dsType 2 gets a text input
				// from the first check. A pair that matches none leaves the template empty and
				// yields the not-implemented text.
				if(StringUtils.isBlank(p1)) {
					str = "对话框标识不能为空";
				}else {
					SysDialogService sysDialogService = SpringContextUtils.getBean(SysDialogService.class);
					SysDialog sysDialog = sysDialogService.findByIdent(p1);
					if(sysDialog.getType() == 1 ||  sysDialog.getDsType() == 2) {// 复选  或者  数据源是创建的SQL
						str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
					}
					if(sysDialog.getType() == 1 && sysDialog.getDsType() == 1) { // 复选   实体类
						str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
					}
					if(sysDialog.getType() == 2 && sysDialog.getDsType() == 1) { // 单选   实体类
						str  = "<select {0} {1} {2} class=\"form-control select2\" ></select>";
					}
					if(sysDialog.getType() == 2 && sysDialog.getDsType() == 0) { // 单选  数据字典
						str  = "<select {0} {1} {2} class=\"form-control select2\" ></select>";
					}
				}
			}else if(conType== ControlType.Password) {
				str  = "<input {0} {1} {2} type=\"password\" class=\"form-control input-sm\" />";
			}else if(conType== ControlType.Radio) {
				// Radio and checkbox groups are divs that take slot {3}, which carries no name
				// attribute; p1 goes into dictType.
				str  = "<div {3} {1} {2} type='iCheck_Group' contype='radio' dictType='"+p1+"'></div>";
			}else if(conType== ControlType.Checkbox) {
				str  = "<div {3} {1} {2} {4} type='iCheck_Group'  contype='checkbox' dictType='"+p1+"'></div>";
			}
			
			if(str.equals("")) {
				return "html控件没有实现";
			}
			String tips ="";
			if(StringUtils.isNotBlank(placeholder)) {
				tips = " placeholder=\""+placeholder+"\" ";
			}
			// With attrName dept_name and placeholder Name, slot {0} becomes id="dept_name"
			// name="dept.name" placeholder="Name".
			str =str.replace("{0}", "id=\""+attrName+"\" name=\""+attrName.replace("_", ".")+"\" "+tips);
			str =str.replace("{1}", attrs);
			str =str.replace("{2}", requiredStr+" "+remoteExistStr);
			str = str.replace("{3}", "id=\""+attrName+"\"  "+tips);
			if(StringUtils.isNotBlank(oneToManyStr)) {
				str = str.replace("{4}", oneToManyStr);
			}else {
				str = str.replace("{4}", "");
			}
			return str;
	}
	
	
	
	
	
/**
 * Builds one labelled inline field per search item and leaves out the label wrapper for Hidden
 * items. The numeric conType is turned into a constant name through the dev_control dictionary,
 * and that text must match a ControlType constant or valueOf throws.
 */
public static String toSearchFormHtml( List<DevUiListSearch> listDevUiListSearch) {
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listDevUiListSearch.size(); i++) {
		ControlType conType = ControlType.valueOf( SysDictValueService.getByTypeTextStatic("dev_control", listDevUiListSearch.get(i).getConType().toString() ));
		String str = listDevUiListSearch.get(i).getTitle();
		// Two- and three-character titles are padded with non-breaking spaces so short labels take
		// up more width: a two-character title gets seven spaces between its characters, and a
		// three-character one gets two between each pair.
		if(str.length() == 2) {
			str = String.valueOf(str.charAt(0))+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+ String.valueOf(str.charAt(1));
		}
		if(str.length() == 3) {
			str = String.valueOf(str.charAt(0))+"&nbsp;&nbsp;"+String.valueOf(str.charAt(1))+"&nbsp;&nbsp;"+ String.valueOf(str.charAt(2));
		}
		
		if(conType != ControlType.Hidden) {
			sb.append("<div class=\"form-group\" >");
			sb.append("<label class=\"control-label\" >"+str+"：</label>");
			sb.append("<div class=\"control-inline\" style=\"width: 150px;\">");
		}
		String p1 = "";
		String p2 = "";
		String p3 = "";
		String icon = "";
		// Blank parameters become empty strings, so the overload below can call equals on them
		// without null checks.
		if(StringUtils.isNotBlank(listDevUiListSearch.get(i).getConParam1())) {
			p1 = listDevUiListSearch.get(i).getConParam1();
		}
		if(StringUtils.isNotBlank(listDevUiListSearch.get(i).getConParam2())) {
			p2 = listDevUiListSearch.get(i).getConParam2();
		}
		if(StringUtils.isNotBlank(listDevUiListSearch.get(i).getConParam3())) {
			p3 = listDevUiListSearch.get(i).getConParam3();
		}
		if(StringUtils.isNotBlank(listDevUiListSearch.get(i).getIcon())) {
			icon = listDevUiListSearch.get(i).getIcon();
		}
		sb.append("\n"+factoryForm(null,listDevUiListSearch.get(i).getName(), "", conType, p1, p2, p3, icon));
		if(conType != ControlType.Hidden) {
			sb.append("</div>");
			sb.append("</div>");
		}
		}
		
		return sb.toString();
	}
	
	
	
	
	
	/**
	 * Search-form variant of factoryForm. It uses the same templates except that Tree has none;
	 * slots {1}, {2} and {4} are left empty, and tip becomes the placeholder. A non-empty icon
	 * wraps the control in an input-group: an icon starting with fa is rendered as an i element
	 * with that class, anything else as literal text in an addon span with id icon_<field>.
	 */
	private static String factoryForm(Field field, String fieldName,String tip,ControlType conType,String conParam1,String conParam2,String conParam3,String icon) {
			String str = "";
			if(conType== ControlType.Hidden) {
				str = "<input {0} {1} {2} type=\"hidden\" />";
			}else if(conType== ControlType.TextBox) {
				str = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
			}else if(conType== ControlType.MultiTextBox) {
				String rows = conParam1;
				if(rows.equals("")) {
					rows="5";
				} 
				str  = "<textarea {0} {1} {2} class=\"form-control input-sm\" rows=\""+rows+"\"></textarea>";
			}else if(conType== ControlType.Select) {
				str  = "<select {0} {1} {2} {4} class=\"form-control select2\" ></select>";
			}else if(conType== ControlType.MultiSelect) {
				// 多选暂不生成控件
			}else if(conType== ControlType.DateTime) {
				str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm Wdate\" onfocus=\"WdatePicker({dateFmt:'"+conParam1+"'})\" />";
			}else if(conType== ControlType.UploadFile) {
				str  = "<input {0} {1} {2} type=\"hidden\" />\r" + 
						"<div id=\"uploader\" class=\"wu-example\"><div class=\"queueList\"><div id=\"dndArea\" class=\"placeholder\"><div id=\"filePicker\" class=\"webuploader-container\"><div class=\"webuploader-pick\">点击选择图片</div><div id=\"rt_rt_1cudr6cf61dpfa8178kdcrkfe1\" style=\"position: absolute; top: 0px; left: 448px; width: 168px; height: 44px; overflow: hidden; bottom: auto; right: auto;\"><input type=\"file\" name=\"file\" class=\"webuploader-element-invisible\" multiple=\"multiple\" accept=\"image/*\"><label style=\"opacity: 0; width: 100%; height: 100%; display: block; cursor: pointer; background: rgb(255, 255, 255);\"></label></div></div></div><ul class=\"filelist\"></ul></div>" + 
						"<div class=\"statusBar\" style=\"display:none;\"><div class=\"progress\" style=\"display: none;\"><span class=\"text\">0%</span><span class=\"percentage\" style=\"width: 0%;\"></span></div><div class=\"info\">共0张（0B），已上传0张</div>" + 
						"<div class=\"btns\"><div id=\"filePicker2\" class=\"webuploader-container\"><div id=\"rt_rt_1cudr6cf8lsgrgi1fcf18lc9kt6\" style=\"position: absolute; top: 0px; left: 0px; width: 1px; height: 1px; overflow: hidden;\"><input type=\"file\" name=\"file\" class=\"webuploader-element-invisible\" multiple=\"multiple\" accept=\"image/*\"><label style=\"opacity: 0; width: 100%; height: 100%; display: block; cursor: pointer; background: rgb(255, 255, 255);\"></label></div></div><div id='uploadBtn' class=\" state-pedding\">重新上传</div></div></div></div>";
			}else if(conType== ControlType.Dialog) {
				if(StringUtils.isBlank(conParam1)) {
					str = "对话框标识不能为空";
				}else {
					SysDialogService sysDialogService = SpringContextUtils.getBean(SysDialogService.class);
					SysDialog sysDialog = sysDialogService.findByIdent(conParam1);
					if(sysDialog.getType() == 1 ||  sysDialog.getDsType() == 2) {// 复选  或者  数据源是创建的SQL
						str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
					}
					if(sysDialog.getType() == 1 && sysDialog.getDsType() == 1) { // 复选   实体类
						str  = "<input {0} {1} {2} type=\"text\" class=\"form-control input-sm\" />";
					}
					if(sysDialog.getType() == 2 && sysDialog.getDsType() == 1) { // 单选   实体类
						str  = "<select {0} {1} {2} class=\"form-control select2\" ></select>";
					}
					if(sysDialog.getType() == 2 && sysDialog.getDsType() == 0) { // 单选  数据字典
						str  = "<select {0} {1} {2} class=\"form-control select2\" ></select>";
					}
				}
			}else if(conType== ControlType.Password) {
				str  = "<input {0} {1} {2} type=\"password\" class=\"form-control input-sm\" />";
			}else if(conType== ControlType.Radio) {
				str  = "<div {3} {1} {2} type='iCheck_Group' contype='radio' dictType='"+conParam1+"'></div>";
			}else if(conType== ControlType.Checkbox) {
				str  = "<div {3} {1} {2} {4} type='iCheck_Group'  contype='checkbox' dictType='"+conParam1+"'></div>";
			}
			
			if(str.equals("")) {
				return "html控件没有实现";
			}
			String tips ="";
			if(!tip.equals("")) {
				tips = " placeholder=\""+tip+"\" ";
			}
			str =str.replace("{0}", "id=\""+fieldName+"\" name=\""+fieldName.replace("_", ".")+"\" "+tips);
			str =str.replace("{1}", "");
			str =str.replace("{2}", "");
			str = str.replace("{3}", "id=\""+fieldName+"\"  "+tips);
			str = str.replace("{4}", "");
			if(icon.equals("")) {
				return str;
			}
			String iconHtml = "";
			if(!icon.startsWith("fa")) {
				iconHtml = "\n<div class=\"input-group\">";
				iconHtml += "\n<span id=\"icon_"+fieldName+"\" class=\"input-group-addon\">"+icon+"</span>";
				iconHtml += str;
				iconHtml += "\n</div>";
			}else {
				iconHtml = "\n<div class=\"input-group\">";
				iconHtml += "\n<span class=\"input-group-addon\"><i class=\""+icon+"\"></i></span>";
				iconHtml += str;
				iconHtml += "\n</div>";
			}
			
			return iconHtml;
	}


}
