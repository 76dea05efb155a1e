/*
 * Runs one request from start to finish and stores the reply in uoo. It first adds the shared
 * exchange base data to the request. When online and a proxy entity is set, it posts the request
 * as JSON to the entity's URL; otherwise it hands the request to UoActionLocal. In asynchronous
 * mode it then closes the progress dialog and uses the handler for two things: it posts the error
 * handler for a negative code, and it sends a message whose bundle holds the request under
 * INPUT_DATA and the reply under RETURN_DATA. The online path answers from ServiceUooDataCache
 * when the request is flagged and a cached reply exists; otherwise it caches and logs each reply
 * it parses.
 */
package com.solsalio.android.engine;

import android.os.Bundle;
import android.os.Message;

import com.solsalio.android.engine.data.RemoteActionJSonObjectExchange;
import com.solsalio.android.engine.data.cache.ServiceUooDataCache;
import com.welmedor.framework.vo.OVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 交换线程：在线时与Web服务交换数据，离线或无代理实体时本地执行
 */
public class ExchangeThread extends ProxyBase implements Runnable {

	@Override
	public void run() {
		// Runs before either path, so values registered through ExchangeBaseData reach the local
		// action as well as the web service; the proxy test's token t1 comes back as TOKEN.
		ExchangeBaseData.addToExchangeData(uoi);
		// Both conditions are needed: without a proxy entity there is no URL, so even when online
		// the request runs locally.
		if (ExchangeProxy.isExchangeOnline() && exchangeProxyEty != null) {
			uoo = exchangeOnline();
		} else {
			uoo = UoActionLocal.action(uoi, context);
		}

		// A synchronous run does nothing more here; the dialog, the error handler and the callback
		// are only touched for asynchronous runs, and only when a handler is set.
		if (asynchronous) {
			if (progressModel != null) {
				progressModel.dismiss();
			}
			if (handler != null) {
				// The handler and result are copied into finals for the Runnable, which then runs
				// on the handler's thread rather than on this worker thread.
				if (boolHandleError && uoo.iCode < 0 && handleError != null) {
					final IErrorHandle errorHandle = handleError;
					final Uoo errorUoo = uoo;
					handler.post(new Runnable() {
						@Override
						public void run() {
							errorHandle.handle(context, errorUoo);
						}
					});
				}
				// The message has no what code; the receiver reads the two bundle keys. The error
				// Runnable was posted first, so it is queued ahead of this message.
				if (callback) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("INPUT_DATA", uoi);
					bundle.putSerializable("RETURN_DATA", uoo);
					Message msg = handler.obtainMessage();
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}
	}

	private Uoo exchangeOnline() {
		// A cache hit returns without opening any connection, and without logging or caching the
		// reply again.
		if (uoi.exist("UOO_NEED_CACHED")) {
			OVO cached = ServiceUooDataCache.getServiceCacheUooData(uoi);
			if (cached != null) {
				return (Uoo) cached;
			}
		}
		// A new result starts with iCode 0, so any reply that parses counts as success. Only oForm
		// is taken from the parsed reply, so any code or message it carries is dropped.
		Uoo result = new Uoo();
		try {
			RemoteActionJSonObjectExchange remoteAction = new RemoteActionJSonObjectExchange();
			HttpURLConnection conn = (HttpURLConnection) new URL(exchangeProxyEty.sUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			// The body is built from the request and the session; the tests show the parameter
			// keys upper-cased and the service placed under SERVICE.
			os.write(remoteAction.toSTRING(uoi, exchangeProxyEty.sSession).getBytes("UTF-8"));
			os.close();

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Reads the whole reply into memory in 1 KB chunks until the end of the stream.
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			is.close();
			// The raw reply text is stored before parsing, so it is kept even if toOVO then
			// throws.
			sLastContent = new String(bos.toByteArray(), "UTF-8");

			result.oForm = remoteAction.toOVO(sLastContent).oForm;
		} catch (Exception e) {
			result.iCode = -1;
			result.sMsg = "无法连接Web服务！";
			result.sExp = e.toString();
			return result;
		}
		// The cache only stores the reply when the request carries UOO_NEED_CACHED, as its test
		// shows, so unflagged replies are not kept.
		ServiceUooDataCache.cacheServiceUooData(uoi, result);
		EngineTool.logExchageData(uoi, result);
		return result;
	}
}
