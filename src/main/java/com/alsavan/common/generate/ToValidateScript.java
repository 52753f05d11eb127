/*
 * Generates a client-side jQuery Validate script for a stored form. getScript loads the form's
 * struct JSON through a Spring bean and walks its "list" entries; an entry with "columns"
 * contributes each column, and any other entry is treated as a single column. Only the first
 * control of each column is used, and only if it has an attrName. For each such control, the
 * helper methods return rule and message fragments that each end in a comma. getScript trims the
 * last comma, wraps the fragments into a "rules" block and a "messages" block, and returns the two
 * joined as one script.
 */
package com.alsavan.common.generate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.config.Global;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.other.Operation;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.common.validate.annotation.Regular;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 获取表单校验脚本客户端校验
 *
 */
public class ToValidateScript {
	
	/**
	 * An Operation given as a lambda that returns a minus b, so arguments 7 and 3 give 4.
	 */
	Operation subtraction = (int a, int b) -> {
	    return a - b;
	};

	/**
	 * 根据表单结构生成jQuery Validate校验脚本
	 * 
	 * @param formId 表单ID
	 * @return 校验脚本
	 */
	public static String getScript(Integer formId,HttpServletRequest request,HttpServletResponse response) {
		// Rules and messages are built in two separate buffers because they become two sibling
		// objects, rules first and then messages, in the validate options.
		StringBuilder sbRules = new StringBuilder();
		StringBuilder sbMessage = new StringBuilder();

		DevUiFormService devUiFormService = SpringContextUtils.getBean(DevUiFormService.class);
		DevUiForm devUiForm = devUiFormService.getByIdNoPurview(formId);
		String formJson = devUiForm.getStructJson();
		sbRules.append("$(document).ready(function () {\n");
		sbRules.append("$(\"#form\").validate({\n");
		sbRules.append("rules: {\n");
		sbMessage.append("messages: {\n");
		// The form's struct JSON must contain a "list" array. Otherwise getJSONArray returns null,
		// and the size call below throws.
		JSONArray jsonArrayList = JSONObject.parseObject(formJson).getJSONArray("list");
		
		for (int i = 0; i < jsonArrayList.size(); i++) {
			JSONArray columnsArrays = null;
			// A top-level entry with no "columns" is wrapped in a one-element array, so both
			// layouts go through the same inner loop.
			if(jsonArrayList.getJSONObject(i).getJSONArray("columns")==null){
				JSONArray ja = new JSONArray();
				ja.add(jsonArrayList.getJSONObject(i));
				columnsArrays = ja;
			}else{
				columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
			}
			for (int j = 0; j < columnsArrays.size(); j++) {
				JSONObject columns = columnsArrays.getJSONObject(j);
				if(columns == null){
					continue;
				}
				JSONArray jSONArrayList = columns.getJSONArray("list");
				if(jSONArrayList == null || jSONArrayList.size() == 0){
					continue;
				}
				JSONObject conJson = jSONArrayList.getJSONObject(0);
				// Enum valueOf throws if "type" is missing or is not a ControlType constant name,
				// and that aborts the whole script.
				ControlType conType = ControlType.valueOf(conJson.getString("type"));
				String p1 = conJson.getString("p1");
				String p2 = conJson.getString("p2");
				String p3 = conJson.getString("p3");
				// An absent "required" counts as false.
				boolean required = conJson.getBoolean("required")==null ? false : conJson.getBoolean("required");
				String requiredMessage = conJson.getString("requiredMessage");
				String remoteExist = conJson.getString("remoteExist");
				String remoteExistMessage = conJson.getString("remoteExistMessage");
				JSONArray regulars = conJson.getJSONArray("regulars");
				String entName = "";
				if (!StringUtils.isBlank(conJson.getString("attrName"))) {
					// Underscores become dots for the rule key, so "user_name" is keyed as
					// "user.name".
					String fieldName = conJson.getString("attrName").replace("_", ".");
					boolean isInsertRead = EntityMapping.changeBoolean(conJson.getString("isInsertRead"));
					// Dialog controls validate the companion display field, so "dept_id" is keyed
					// as "dept.idName".
					if (conType == ControlType.Dialog){
						fieldName += "Name";
					}
					sbRules.append("\n\"" + fieldName + "\": { ");
					sbMessage.append("\n\"" + fieldName + "\": { ");
					if(required){
						String message = getRequiredMessage(requiredMessage);
						String script = getRequiredScript(required);
						if (!script.equals("")) {
							sbRules.append(script);
						}
						if (!message.equals("")) {
							sbMessage.append(message);
						}
					}
					if(regulars!=null){
					for(int k= 0 ;k<regulars.size();k++){
						JSONObject regular = regulars.getJSONObject(k);
						String message = getRegularMessage(regular);
						String script = getRegularScript(regular);
						if (!script.equals("")) {
							sbRules.append(script);
						}
						if (!message.equals("")) {
							sbMessage.append(message);
						}
					}
					}
					if (StringUtils.isNotBlank(remoteExist)) {
						String message = getRemoteMessage(remoteExistMessage);
						// The remoteExist value is used as the controller bean name. The raw
						// attrName, still with underscores, is used as the field id, because
						// entName is empty.
						String script = getRemoteScript(remoteExist, entName + conJson.getString("attrName"),Global.ContextPath);
						if (!script.equals("")) {
							sbRules.append(script);
						}
						if (!message.equals("")) {
							sbMessage.append(message);
						}
					}
				
					// 删除最后一次的逗号
					sbRules.delete(sbRules.length() - 1, sbRules.length());
					// Each fragment ends in a comma, which is removed here. If no fragment was
					// added, the trailing space after "{ " is removed instead, giving an empty
					// object.
					sbMessage.delete(sbMessage.length() - 1, sbMessage.length());
					sbRules.append("\n},");
					sbMessage.append("\n},");
				}
				
			}
		}
		// This removes the comma after the last field's "}". If no field was emitted, it removes
		// the newline after "{" instead.
		sbRules.delete(sbRules.length() - 1, sbRules.length());
		sbMessage.delete(sbMessage.length() - 1, sbMessage.length());
		sbRules.append("},\n");
		sbMessage.append("}\n");
		// These two closers end the validate call and the ready handler opened at the top.
		sbMessage.append("})\n");
		sbMessage.append("})\n");
		
		// The result has the shape "...rules: {...},\nmessages: {...}\n})\n})".
		return sbRules.toString()+sbMessage.toString();
	}

	/**
	 * 获取remote校验Message脚本
	 * 
	 * @param remoteExistMessage
	 */
	private static String getRemoteMessage(String remoteExistMessage) {
		if (StringUtils.isNotBlank(remoteExistMessage)) {
			// toJSONString quotes and escapes the text, so quotes inside the message cannot break
			// the script.
			return "\n  remote: " + JSONObject.toJSONString(remoteExistMessage) + ",";
		}
		return "";
	}

	/**
	 * 获得remote脚本
	 * 
	 * @param controller
	 *            Controller名称
	 * @param attrName
	 *            字段名
	 * @param contextPath
	 *            上下文路径
	 */
	private static String getRemoteScript(String controller ,String attrName,String contextPath) {
		// The bean is looked up by the controller name after StringUtils.uncap. A matching bean is
		// required, and the class or its direct superclass must carry a RequestMapping.
		Object obj = SpringContextUtils.getBean(StringUtils.uncap(controller));
		RequestMapping rm = obj.getClass().getAnnotation(RequestMapping.class);
		if(rm==null){
			rm = obj.getClass().getSuperclass().getAnnotation(RequestMapping.class);
		}
		// Only the first mapping value is used, so "/app" plus "/sys/user" gives
		// "/app/sys/user/remoteExist".
		String path = contextPath+rm.value()[0] + "/"	+ "remoteExist";
		// This is a synchronous POST that sends the record id, the field name as fidname, and the
		// field's current value read from the element with that id.
		return "\n remote:{" + "url: '" + path
				+ "',type: 'post', cache:false, async:false, dataType: 'json', data: {id: function(){return $('#id').val()} ," + "fidname: function(){return '" + attrName + "'} ,"
				+ attrName + ":function(){return $('#" + attrName +"')." + "val()} } },";
	}

	/**
	 * 根据ID获取正则表达式
	 */
	private static Regular.RegularType getRegularType(int id) {
		// This is a linear search by id. It returns null when no constant matches, and the callers
		// then throw when they dereference the result.
		Regular.RegularType[] regularTypes = Regular.RegularType.values();
		for (int i = 0; i < regularTypes.length; i++) {
			if (regularTypes[i].getId() == id) {
				return regularTypes[i];
			}
		}
		return null;
	}

	/**
	 * 获取正则表达式的Message脚本
	 */
	private static String getRegularMessage(JSONObject regular) {
		String message = regular.getString("messages");
		String p1 = regular.getString("p1");
		String p2 = regular.getString("p2");
		String p3 = regular.getString("p3");
		if (p1 == null) {
			p1 = "";
		}
		if (p2 == null) {
			p2 = "";
		}
		if (p3 == null) {
			p3 = "";
		}
		// A missing "type" makes the unboxing to int throw.
		Integer type = regular.getInteger("type");
		Regular.RegularType regularType = getRegularType(type);
		// 如果有设置自定义消息,加入到message脚本中
		if (StringUtils.isNotBlank(message)) {
			// The placeholders are filled from p1 to p3, so with p1 "20" the text "at most
			// #{vals1}" becomes "at most 20".
			message = message.replace("#{vals1}", p1).replace("#{vals2}", p2).replace("#{vals3}", p3);
			return "\n  " + StringUtils.uncap(regularType.name()) + ": " + JSONObject.toJSONString(message) + ",";
		} else {
			// 如果没有自定义消息，并且类型属于以下几种，获取默认消息，否则不显示错误消息
			if (regularType == Regular.RegularType.EqualTo || regularType == Regular.RegularType.Maxlength
					|| regularType == Regular.RegularType.Minlength || regularType == Regular.RegularType.Rangelength
					|| regularType == Regular.RegularType.Range || regularType == Regular.RegularType.Max
					|| regularType == Regular.RegularType.Min) {
				// The default message is wrapped in quotes without escaping. Any placeholders in
				// it are filled at the final replace below.
				message = regularType.getMessage();
				message = "\n  " + StringUtils.uncap(regularType.name()) + ": \""
						+ message + "\",";
			}
		}
		// With no custom message and a type outside the seven listed, the message stays null or
		// blank, and no entry is produced.
		if (message == null) {
			return "";
		}
		message = message.replace("#{vals1}", p1).replace("#{vals2}", p2).replace("#{vals3}", p3);
		return message;
	}

	/**
	 * 获取正则表达式校验脚本
	 */
	private static String getRegularScript(JSONObject regular) {
		String regularString = regular.getString("messages");
		String p1 = regular.getString("p1");
		String p2 = regular.getString("p2");
		String p3 = regular.getString("p3");
		if (p1 == null) {
			p1 = "";
		}
		if (p2 == null) {
			p2 = "";
		}
		if (p3 == null) {
			p3 = "";
		}
		Integer type = regular.getInteger("type");
		Regular.RegularType regularType = getRegularType(type);
		
		String values ="";
		// The type's script template supplies the rule text. If it holds #{vals1} and p1 is "10",
		// the emitted rule carries 10.
		values = "\n  " + regularType.getRegular() + ",";
		
		values = values.replace("#{vals1}", p1).replace("#{vals2}", p2).replace("#{vals3}", p3);

		return values;
	}

	/**
	 * 获取required的Message脚本
	 * 
	 * @param requiredMessage
	 */
	private static String getRequiredMessage(String requiredMessage) {
		if (StringUtils.isNotBlank(requiredMessage)) {
			// A blank message adds no entry, so the plugin's own required text applies.
			return "\n  required: " + JSONObject.toJSONString(requiredMessage) + ",";
		}
		return "";
	}

	/**
	 * 获取required的校验脚本
	 * 
	 * @param required
	 */
	private static String getRequiredScript(boolean required) {
		// getScript only calls this when required is true, so the empty branch is never taken from
		// there.
		if (required) {
			return "\n  required: true,";
		}
		return "";
	}
}
