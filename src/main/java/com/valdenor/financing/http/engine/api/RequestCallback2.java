/*
 * Extends RequestCallback with two hooks that receive a parsed result and its request id.
 */
package com.valdenor.financing.http.engine.api;

public interface RequestCallback2<Result> extends RequestCallback<Result>{

	void beforeResult(Result result, Object requestId);
	
	void afterResult(Result result, Object requestId);
	
}
