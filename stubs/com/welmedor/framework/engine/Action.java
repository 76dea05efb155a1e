// Plain stand-in for the maker's business engine (com.welmedor.framework), which is not rebuilt here.
package com.welmedor.framework.engine;

import com.welmedor.framework.exp.JException;
import com.welmedor.framework.vo.IVO;

public class Action {

	/**
	 * 本地执行请求；此处无业务引擎，总是失败
	 */
	public static void execute(IVO ivo, boolean boolFlag) throws JException {
		// Always throws -9 here; nothing runs.
		throw new JException(-9, "本地业务引擎不可用：" + ivo.sService);
	}
}
