package com.valdenor.financing.http.engine.api;

import java.io.IOException;

/**
 * onResponseInBackground converts the body off the main thread, and its return value is passed to
 * onResult. onFailure receives IO errors instead.
 */
public interface RequestCallback<Result> {
	
	/**
	 * 获得网络请求后台线程回调的结果类型，该方法运行在后台线程上，
	 * 如需要耗时的优化该结果类型的操作，可以将该回调结果类型的实现放在该方法中进行。
	 * @param responseBody 服务器响应返回的结果数据
	 * @param requestId 请求该回调的请求的id
	 * @return 返回自定义的Result的结果类型
	 * @throws Exception 抛出该请求的所抛出的异常
	 */
	Result onResponseInBackground(String responseBody, Object requestId) throws Exception;
	
	/**
	 * 对返回结果进行调用
	 * @param result
	 * @param requestId 请求的id
	 */
	void onResult(Result result, Object requestId);
	
	/**
	 * 对各类网络请求出错的返回
	 * @param e 向上抛出请求执行异常
	 * @param requestId
	 */
	void onFailure(IOException e, Object requestId);
	
}
