/*
 * Sends GET requests on behalf of the current servlet request. Relative paths resolve against the
 * same server and context path, and the incoming Cookie header is forwarded so the call runs in
 * the caller's session. One JDK HttpClient is shared by all calls.
 */
package com.alsavan.common.web.http;

import com.alsavan.common.config.Global;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP客户端工具：以当前请求的会话（Cookie）调用REST地址
 */
public class HttpClientUtils {

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	/**
	 * GET请求并返回响应内容；相对地址按当前请求的协议、主机、端口和ContextPath补全
	 */
	public static String get(String url, HttpServletRequest request) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + Global.ContextPath + url;
		}
		// Only spaces are escaped; any other character that is illegal in a URI makes URI.create
		// throw IllegalArgumentException.
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url.replace(" ", "%20"))).GET();
		String cookie = request.getHeader("Cookie");
		if (cookie != null) {
			builder.header("Cookie", cookie);
		}
		try {
			// The body is returned whatever the status code, so an error page arrives as ordinary
			// text.
			return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString()).body();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before rethrowing, so code further up still sees the
			// interruption.
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}
}
