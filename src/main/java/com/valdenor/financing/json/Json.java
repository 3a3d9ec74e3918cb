/*
 * Parses with one shared Gson instance; Gson can be used from several threads, so parse may run on
 * any worker thread.
 */
package com.valdenor.financing.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 服务器JSON数据解析
 */
public class Json {

	private static final Gson GSON = new Gson();

	private Json() {
	}

	/** 按给出的类型（Class或TypeToken的Type）解析 */
	public static <T> T parse(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
