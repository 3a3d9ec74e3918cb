/*
 * Holds a request's method, URL, queries and headers in plain fields; the method defaults to GET,
 * and the URL stays null until setAction is called.
 */
package com.valdenor.financing.http.engine.api.okhttp;

import com.valdenor.financing.http.engine.api.RequestEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RequestEntity的实现，参数和请求头按添加顺序保存
 */
public class RequestEntityImpl implements RequestEntity {

	private Method method = Method.GET;
	private String url;
	/**
	 * Insertion order sets the order of form fields, JSON keys and URL parameters; adding a name
	 * again replaces its value but keeps its first position.
	 */
	private final Map<String, Object> queries = new LinkedHashMap<String, Object>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	@Override
	public void setMethod(Method method) {
		this.method = method;
	}

	@Override
	public void setAction(String url) {
		this.url = url;
	}

	@Override
	public void setAction(String baseUrl, String path) {
		// Plain concatenation, so the slash between the two parts must be in one of them.
		this.url = baseUrl + path;
	}

	@Override
	public void addQuery(String name, Object value) {
		if (value != null) {
			queries.put(name, value);
		}
	}

	@Override
	public void addReqeustHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public Method getMethod() {
		return method;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, Object> getQueries() {
		// Returns the live map, so changes made by the caller change this request.
		return queries;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
}
