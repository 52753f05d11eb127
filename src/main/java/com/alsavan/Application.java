/*
 * Starts the Spring Boot application and registers MyBatis mappers from every dao package under
 * com.alsavan. After the context has started, the ApplicationRunner bean has SysConfigService
 * overwrite Global's built-in defaults with sys_config values. The root path renders the index
 * view with no controller method.
 */
package com.alsavan;

import com.alsavan.module.sys.config.service.SysConfigService;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 启动类
 */
@SpringBootApplication
@MapperScan("com.alsavan.**.dao")
public class Application implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * 启动后用sys_config覆盖Global的默认配置
	 */
	@Bean
	public ApplicationRunner reloadGlobal(SysConfigService sysConfigService) {
		// Runners fire only once the context has fully started, so code that reads Global earlier
		// in startup still sees the defaults.
		return args -> sysConfigService.reloadGlobal();
	}

	/**
	 * 首页：用户的菜单，菜单页面在其中打开
	 */
	@Override
	public void addViewControllers(ViewControllerRegistry registry) {
		registry.addViewController("/").setViewName("index");
	}
}
