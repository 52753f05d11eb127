/*
 * Renders Beetl templates to strings, either from a file in a classpath directory with a map of
 * bindings, or from template text whose bindings are the request's attributes. Both paths build a
 * GroupTemplate from the default configuration, bind four variables holding the literal Beetl
 * delimiters, render, and close the group and its loader in finally. Any exception while loading
 * or rendering gives an empty string instead of propagating. The one-argument overload renders
 * template text with no request.
 */
package com.alsavan.common.beetl;

import com.alsavan.module.sys.basic.dict.controller.SysDictValueController;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.ClasspathResourceLoader;
import org.beetl.core.resource.StringTemplateResourceLoader;

/**
 * beetl 生成器
 */
public class GenerateTemplates {

	/**
	 * 根据模板生成内容
	 * @param root
	 * @param file
	 * @param map
	 * @return
	 */
	public static String generateTemplates(String root, String file, Map map) {

		GroupTemplate gt = null;
		ClasspathResourceLoader classpathResourceLoader = null;
		try {

			// 获取模板路径
			classpathResourceLoader = new ClasspathResourceLoader(SysDictValueController.class.getClassLoader(), root);
			Configuration cfg = null;
			try {
				cfg = Configuration.defaultConfiguration();
			} catch (IOException e) {
				e.printStackTrace();
			}
			gt = new GroupTemplate(classpathResourceLoader, cfg);
			Template t = gt.getTemplate(file);
			
			// The caller's map is bound first, so the four delimiter bindings below replace any
			// map entries of the same names; templates print these variables to emit literal Beetl
			// syntax.
			if(map != null){
				t.binding(map);
			}

			// 为beetl语法设置开始
			t.binding("sys_begin", "<%");
			t.binding("sys_end", "%>");
			t.binding("duol_begin", "${");
			t.binding("duol_end", "}");
			return t.render();

		} catch (Exception e) {
			// Every exception is swallowed here, so callers cannot tell a failure from a template
			// that renders empty.
			return "";
		} finally {
			// Closing in finally releases the group template and then the loader on success and
			// failure alike.
			if (gt != null) {
				gt.close();
			}
			if (classpathResourceLoader != null) {
				classpathResourceLoader.close();
			}
		}
	}
	
	public static String generateTemplates(String script, HttpServletRequest request){
		
		GroupTemplate gt = null;
		StringTemplateResourceLoader stringTemplateResourceLoader = null;
		try {
			
			// 获取模板路径
			stringTemplateResourceLoader = new StringTemplateResourceLoader();
			Configuration cfg = null;
			try {
				cfg = Configuration.defaultConfiguration();
			} catch (IOException e) {
				e.printStackTrace();
			}
			gt = new GroupTemplate(stringTemplateResourceLoader, cfg);
			// With a StringTemplateResourceLoader the key passed to getTemplate is the template
			// text itself.
			Template t = gt.getTemplate(script);
			
			// 拼参数设置
			if(request != null){
				// Each request attribute becomes a binding under its own name; the delimiter
				// bindings after this loop win over attributes with the same names.
				Enumeration<String> en = request.getAttributeNames();
				while (en.hasMoreElements()) {
					String name = en.nextElement();
					Object attributeValue = request.getAttribute(name);
					t.binding(name, attributeValue);
				}
			}

			// 为beetl语法设置开始
			t.binding("sys_begin", "<%");
			t.binding("sys_end", "%>");
			t.binding("duol_begin", "${");
			t.binding("duol_end", "}");
			return t.render();

		} catch (Exception e) {
			return "";
		} finally {
			if (gt != null) {
				gt.close();
			}
			if (stringTemplateResourceLoader != null) {
				stringTemplateResourceLoader.close();
			}
		}
		
		
	}

	/**
	 * A null request means only the four delimiter variables are bound.
	 */
	public static String generateTemplates(String script){
		return generateTemplates(script, null);
	}


}
