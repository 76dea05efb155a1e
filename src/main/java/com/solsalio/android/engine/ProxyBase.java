/*
 * Holds the state of one exchange: the request Uoi, the result Uoo, a result code with message and
 * exception text, and settings for error handling, context, threading, callback, wait dialog,
 * proxy entity and handler. Success is derived from the code alone.
 */
package com.solsalio.android.engine;

import android.content.Context;
import android.os.Handler;

import com.solsalio.android.engine.entity.ExchangeProxyEty;

public class ProxyBase {

	Uoi uoi = null;
	Uoo uoo = null;
	protected int iCode = 0;
	private String sMsg = "";
	private String sExp = "";
	
	protected boolean boolHandleError = true;
	protected IErrorHandle handleError = null;
	
	// 上下文用于弹出错误信息框
	protected Context context = null;
	
	// 默认为异步调用
	protected boolean asynchronous = true;
	protected String sLastContent = null;

	protected boolean callback = true;

	// 等待框
	protected IProgressModel progressModel = null;

	// 代理实体
	protected ExchangeProxyEty exchangeProxyEty = null;
	
	protected Handler handler = null;

	
	/**
	 * 交换数据是否成功
	 * @return
	 */
	public boolean excuted(){
		// Zero, the starting value, counts as success; only negative codes fail.
		if (iCode >= 0) {
			return true;
		} 
		return false;
	}
	
	public String getMsg() {
		return sMsg;
	}

	public String getException() {
		return sExp;
	}
	
	/**
	 * 获得Web交换的原始信息
	 * 
	 * @return
	 */
	public String getLastExchangeOutContent() {
		return this.sLastContent;
	}
	
	public void setExchangeProxyEty(ExchangeProxyEty e){
		this.exchangeProxyEty = e;
	}
}
