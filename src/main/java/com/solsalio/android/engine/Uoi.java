/*
 * A request that names a service; its parameters go into the inherited oForm row.
 */
package com.solsalio.android.engine;

import com.welmedor.framework.vo.IVO;

/**
 * 请求（Uoi）：服务名与请求参数，处理结果见Uoo
 */
public class Uoi extends IVO {

	public Uoi(String service) {
		super(service);
	}
}
