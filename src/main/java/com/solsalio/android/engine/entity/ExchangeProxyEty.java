package com.solsalio.android.engine.entity;

/**
 * 代理实体：交换的去向
 */
public class ExchangeProxyEty {

	// Web服务地址
	public String sUrl = null;

	// 会话，交给IRemoteAction.toSTRING
	public String sSession = null;
}
