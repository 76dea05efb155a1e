// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.exp;

/**
 * 带错误码的业务异常
 */
public class JException extends Exception {

	private int iCode;
	private String sMsg;

	public JException(int code, String msg) {
		super(msg);
		this.iCode = code;
		this.sMsg = msg;
	}

	public JException(int code, String msg, Exception e) {
		super(msg, e);
		this.iCode = code;
		this.sMsg = msg;
	}

	public int getCode() {
		return iCode;
	}

	public String getMsg() {
		return sMsg;
	}

	/**
	 * @return 原因异常的文字，无原因时为null
	 */
	public String getExp() {
		return getCause() == null ? null : getCause().toString();
	}
}
