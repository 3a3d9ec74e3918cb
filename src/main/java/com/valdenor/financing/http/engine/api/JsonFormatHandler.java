/*
 * Declares a single conversion from a map of named parameters to a JSON string.
 */
package com.valdenor.financing.http.engine.api;

import java.util.Map;

public interface JsonFormatHandler {
	
	public String toJson(Map<String, Object> params);
}
