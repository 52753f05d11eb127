/*
 * Sets up Spring Security: every request needs a logged-in session, the login and logout endpoints
 * stay open, and stored passwords are checked as BCrypt. @PreAuthorize rules on the generated
 * controllers, such as hasRole('ident:Select'), are enforced.
 */
package com.alsavan.module.config.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * 登录与权限：表单登录，其余地址登录后才能访问，方法上的@PreAuthorize生效
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

	/**
	 * 账号密码为BCrypt（AccountService以BCryptPasswordEncoder加密）
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
		// No path is listed before anyRequest, so this rule covers every URL; only the login and
		// logout endpoints are opened with permitAll.
		http.authorizeRequests().anyRequest().authenticated()
				.and().formLogin().permitAll()
				.and().logout().permitAll()
				// 页面以AJAX提交表单（不带CSRF令牌），并在iframe中打开
				.and().csrf().disable()
				.headers().frameOptions().sameOrigin();
		return http.build();
	}
}
