/*
 * Turns an icon name into a CSS class string by its prefix, adding the font base class the prefix
 * belongs to.
 */
package com.alsavan.common.icon;

/**
 * 显示图标
 * @Package: com.alsavan.common.icon 
 */
public class ShowIcon {

	public ShowIcon() {
	}
	/**
	* @param icon  以fa或icon开头的，都认为是font-awesome，以glyphicon开头的，都认为是glyphicon，
	* 其他视为iem
	* @return String
	 */
	public static String showIconClass(String icon){
		if(icon ==null){
			return "";
		}
		if(icon.startsWith("fa")){
			return "fa " + icon;
		}else if(icon.startsWith("glyphicon")){
			return "glyphicon "+ icon;
		}else if(icon.startsWith("icon")){
			return  "fa "+ icon;
		}else{
			return icon;
		}
	}
	
}
