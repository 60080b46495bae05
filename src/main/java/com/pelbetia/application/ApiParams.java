/*
 * HashMap whose with method stores a pair and returns the same map, so calls chain; a repeated key
 * keeps the last value.
 */
package com.pelbetia.application;

import java.util.HashMap;

/**
 * 请求的参数或请求头，with 可以连着写
 */
public class ApiParams extends HashMap<String, String> {

	public ApiParams with(String key, String value) {
		put(key, value);
		return this;
	}
}
