/*
 * Receives a finished asynchronous exchange: the request that was sent and the reply that came
 * back.
 */
package com.solsalio.android.engine;

/**
 * 异步调用的结果回调
 */
public interface IExchangeCallBack {

	void callbackByExchange(Uoi input, Uoo output);
}
