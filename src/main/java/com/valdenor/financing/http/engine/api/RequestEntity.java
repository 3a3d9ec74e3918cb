/*
 * Describes one request by its method, URL, query parameters and headers; callers build it with
 * the setters, and HttpEngine reads it back when it builds the OkHttp request.
 */
package com.valdenor.financing.http.engine.api;

import java.util.Map;

/**
 * 网络请求的描述：请求方式、地址、参数和请求头
 */
public interface RequestEntity {

	/**
	 * In HttpEngine, GET puts queries in the URL, POST sends them as a form and POST_JSON sends
	 * them as one JSON object.
	 */
	public enum Method {
		GET, POST, POST_JSON
	}

	public void setMethod(Method method);

	/** 完整的请求地址 */
	public void setAction(String url);

	/** 请求地址为 baseUrl + path */
	public void setAction(String baseUrl, String path);

	/** 添加请求参数，值为null的参数不发送 */
	public void addQuery(String name, Object value);

	public void addReqeustHeader(String name, String value);

	public Method getMethod();

	public String getUrl();

	public Map<String, Object> getQueries();

	public Map<String, String> getHeaders();
}
