package com.solsalio.android.engine;

import com.welmedor.framework.vo.IVO;
import com.welmedor.framework.vo.OVO;

/**
 * Converts a request plus session into the text that is sent, and the reply text back into an OVO.
 */
public interface IRemoteAction {

	/**
	 * ivo转换对象
	 * @param ivo
	 * @param sSession
	 * @return
	 */
	String toSTRING(IVO ivo,String sSession);

	/**
	 * 发送对象转换为ovo
	 * @param sData
	 * @return
	 */
	OVO toOVO(String sData);

}
