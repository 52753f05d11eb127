/*
 * Beetl web render extension that binds three shared values into each template it is given. The
 * context path and style version are read from Global, and the static version is a fixed literal.
 */
package com.alsavan.module.config.beetl;

import com.alsavan.common.config.Global;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.ext.web.WebRenderExt;
import org.springframework.context.annotation.PropertySource;

/**
 * 一些全局公用属性
 *
 */
@PropertySource("classpath:application.properties")
public class BeetlGlobalExt implements WebRenderExt {




	@Override
	public void modify(Template template, GroupTemplate gtemplate, HttpServletRequest request, HttpServletResponse response) {

		template.binding("contextPath", Global.ContextPath);

		template.binding("sty_version", Global.sty_version);

		// Unlike the two bindings above, this value is a constant, so changing it means editing
		// code rather than configuration.
		template.binding("static_version", "3.0");
	}

}
