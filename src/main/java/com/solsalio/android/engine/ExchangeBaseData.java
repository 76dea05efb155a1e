/*
 * Keeps one process-wide Row of key/value strings, created on the first add, and copies every pair
 * into a given Uoi; if nothing was ever added, addToExchangeData leaves the Uoi unchanged.
 */
package com.solsalio.android.engine;

import com.welmedor.framework.exp.JException;
import com.welmedor.framework.vo.Row;

public class ExchangeBaseData {

	private static Row _BASE_DATA = null;

	public static void addExchangeBaseData(String sKey, String sValue) {
		if (_BASE_DATA == null) {
			_BASE_DATA = new Row();
		}
		_BASE_DATA.put(sKey, sValue);
	}

	public static void addToExchangeData(Uoi uoi) {
		if (_BASE_DATA == null) {
			return;
		}

		Object[] obj = _BASE_DATA.keySet().toArray();
		for (int i = 0; i < obj.length; i++) {
			try {
				String sKey = String.valueOf(obj[i]);
				// A failing set only prints its trace, and the loop goes on with the next key.
				uoi.set(sKey, _BASE_DATA.getString(sKey));
			} catch (JException e) {
				e.printStackTrace();
			}
		}

	}
}
