// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.vo;

import com.welmedor.framework.exp.JException;

import java.io.Serializable;

/**
 * 请求对象：服务名与请求参数
 */
public class IVO implements Serializable {

	public String sService = null;
	public int iType = 0;
	public Row oForm = new Row();

	public IVO(String service) {
		this.sService = service;
	}

	public int getType() {
		return iType;
	}

	public void set(String key, Object value) throws JException {
		oForm.put(key, value);
	}

	public boolean exist(String key) {
		return oForm.containsKey(key);
	}

	public String getString(String key) throws JException {
		if (!exist(key)) {
			throw new JException(-1, "请求参数[" + key + "]不存在！");
		}
		return oForm.getString(key);
	}
}
