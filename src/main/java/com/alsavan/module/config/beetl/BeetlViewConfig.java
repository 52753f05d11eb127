/*
 * Registers a Beetl view resolver so that controller view names render Beetl templates as UTF-8
 * HTML.
 */
package com.alsavan.module.config.beetl;

import org.beetl.ext.spring.BeetlGroupUtilConfiguration;
import org.beetl.ext.spring.BeetlSpringViewResolver;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 控制器返回的视图名对应 templates/视图名.html
 */
@Configuration
public class BeetlViewConfig {

	@Bean(name = "beetlViewResolver")
	public BeetlSpringViewResolver beetlViewResolver(BeetlGroupUtilConfiguration beetlConfig) {
		BeetlSpringViewResolver resolver = new BeetlSpringViewResolver();
		resolver.setContentType("text/html;charset=UTF-8");
		resolver.setSuffix(".html");
		// Order 0 ranks ahead of resolvers with higher order values, so Beetl tries every view
		// name first.
		resolver.setOrder(0);
		// Template root and engine settings come from the injected Beetl configuration; only the
		// suffix, content type and order are set here.
		resolver.setConfig(beetlConfig);
		return resolver;
	}
}
