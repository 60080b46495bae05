/*
 * Holds the one Volley queue and rewrites any URL that starts with one of the known server hosts
 * to the base_url setting. The same rewrite serves requests, through HurlStack, and images,
 * through MyApplication.
 */
package com.pelbetia.application;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.pelbetia.utils.OthersUtils;

/**
 * Volley 请求队列；代码里写死的服务器地址在发出前换成 agentconfig.properties 的 base_url
 */
public class RequestManager {

	/**
	 * Checked in order, and the first matching prefix wins; a URL matching none is left unchanged.
	 */
	private static final String[] SERVER_HOSTS = { "https://203.0.113.10/", "https://203.0.113.1/", "http://203.0.113.10/",
			"http://203.0.113.1/" };

	/**
	 * Read once, when the class loads.
	 */
	private static final String BASE_URL = OthersUtils.getNetConfigProperties().getProperty("base_url");

	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		// HurlStack applies the rewriter to every request URL before opening the connection.
		mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return RequestManager.rewriteUrl(originalUrl);
			}
		}));
	}

	public static void addRequest(Request<?> request) {
		// Throws if init has not run, because mRequestQueue is still null.
		mRequestQueue.add(request);
	}

	/** 把开头的服务器地址（https 或服务器数据里的 http，203.0.113.10 或 203.0.113.1）换成 base_url，其他地址不变 */
	public static String rewriteUrl(String url) {
		for (String host : SERVER_HOSTS) {
			if (url.startsWith(host)) {
				// Only the prefix is swapped: a known host followed by "user/info" becomes
				// BASE_URL followed by "user/info".
				return BASE_URL + url.substring(host.length());
			}
		}
		return url;
	}
}
