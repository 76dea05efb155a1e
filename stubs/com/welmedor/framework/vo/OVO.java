// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.vo;

import com.welmedor.framework.exp.JException;

import java.io.Serializable;

/**
 * 处理结果：提示号、提示信息、异常信息与结果数据
 */
public class OVO implements Serializable {

	public int iCode = 0;
	public String sMsg = "";
	public String sExp = "";
	public Row oForm = new Row();

	public Object get(String key) {
		return oForm.get(key);
	}

	public void set(String key, Object value) {
		oForm.put(key, value);
	}

	public boolean exist(String key) {
		return oForm.containsKey(key);
	}

	public String getString(String key) throws JException {
		if (!exist(key)) {
			throw new JException(-1, "结果参数[" + key + "]不存在！");
		}
		return oForm.getString(key);
	}

	public String getString(String key, String sDefault) {
		return oForm.getString(key, sDefault);
	}
}
