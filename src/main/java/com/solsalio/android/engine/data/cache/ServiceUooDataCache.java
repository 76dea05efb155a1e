/*
 * Stores service results on disk as Java-serialised forms, one file per service name, and reads
 * them back with optional expiry. cacheServiceUooData writes a result only when the request
 * carries the cache flag, stamping it with a millisecond timestamp and a date-time string.
 * getServiceCacheUooData reads the file for the service, or for the name the request puts in its
 * place, and deletes the file when it is older than the requested hours. The clear methods delete
 * files in the directory by name prefix or by stored date. Clearing does nothing until the
 * directory is set; reading and writing build their paths from it.
 */
package com.solsalio.android.engine.data.cache;

import com.solsalio.android.engine.EngineTool;
import com.solsalio.android.engine.Uoo;
import com.welmedor.framework.exp.JException;
import com.welmedor.framework.vo.IVO;
import com.welmedor.framework.vo.OVO;
import com.welmedor.framework.vo.Row;
import com.welmedor.utility.DateUtil;
import com.welmedor.utility.FileUtil;
import com.welmedor.utility.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * 后台缓存数据类
 * 
 */
public class ServiceUooDataCache {
	/**
	 * Shared by every method; null until setUooCacheDataDirectory is called.
	 */
	private static String _CACHE_DATA_DIRECTORY = null;

	// 服务返回结果中保存时间戳的参数
	private static String _UOO_TIMESTAMP_PARAM = "SERVICE_UOO_TIMESTAMP";

	// 请求中服务名参数
	private static String _UOO_CACHE_SERVICE_NAME = "CACHE_SERVICE_NAME";

	// 请求中是否缓存需要标志参数
	private static String _UOI_CACHED_TAG = "UOO_NEED_CACHED";

	// 请求中缓存时间参数（单位小时）
	private static String _UOI_CACHED_TIMETERM_HOURS = "UOO_EXPIRED_HOURS";

	// 缓存UOO文件名扩展名
	private static String _UOO_CACHE_FILE_EXT = ".cache";

	/**
	 * Key of the date-time string written at cache time, which clearDeadlineCacheData compares
	 * against a day boundary.
	 */
	private static String _UOO_CACHE_DATETIME = "UOO_CACHE_DATETIME";

	/**
	 * 设置UOO缓存数据目录
	 * 
	 * @param cacheDirectory
	 */
	public static void setUooCacheDataDirectory(String cacheDirectory) {
		_CACHE_DATA_DIRECTORY = cacheDirectory;
	}

	/**
	 * 清除后台CacheData
	 */
	public static void clearCacheData() {
		// A null prefix matches every file in the directory.
		clearCacheData(null);
	}

	/**
	 * 清除一定类型后台CacheData
	 */
	public static void clearCacheData(String service4Compare) {
		if (_CACHE_DATA_DIRECTORY != null) {
			File dd = new File(_CACHE_DATA_DIRECTORY);
			if (dd.isDirectory()) {
				File[] files = dd.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						// The name only has to be a prefix of the file name, so 'ORDER' also
						// deletes 'ORDER_LIST.cache'.
						if (service4Compare == null || files[i].getName().indexOf(service4Compare) == 0) {
							files[i].delete();
						}
					}
				}
			}
		}
	}

	/**
	 * 清除一定类型后台CacheData
	 */
	public static void clearDeadlineCacheData(String today) {
		clearDeadlineCacheData(null, today);
	}

	/**
	 * 清除一定类型后台CacheData
	 */
	public static void clearDeadlineCacheData(String service4Compare, String deadLine) {
		if (_CACHE_DATA_DIRECTORY != null) {
			File dd = new File(_CACHE_DATA_DIRECTORY);
			if (dd.isDirectory()) {
				File[] files = dd.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						if (service4Compare == null || files[i].getName().indexOf(service4Compare) == 0) {
							try {
								FileInputStream fis = new FileInputStream(files[i]);
								Object obj;
								try {
									ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));
									obj = in.readObject();
									in.close();
								}
								finally {
									fis.close();
								}
								Row oform = (Row) obj;
								Uoo uoo = new Uoo();
								uoo.oForm = oform;

								if (uoo.exist(ServiceUooDataCache._UOO_CACHE_DATETIME)) {
									String datetime = uoo.getString(ServiceUooDataCache._UOO_CACHE_DATETIME, null);
									// Plain string comparison, which relies on the stored
									// date-time and deadLine sharing a format whose text order
									// follows time order. A file stamped at midnight of deadLine
									// or earlier is deleted.
									if (datetime != null && datetime.compareTo(deadLine + " 00:00:00") <= 0) {
										files[i].delete();
									}
								}

							}
							catch (Exception e) {
								// A file that cannot be read, or is not a Row, is reported and
								// kept, and the loop carries on.
								EngineTool.println("清除[" + deadLine + "]前缓存数据失败！");
								e.printStackTrace();
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 缓存服务返回数据
	 * 
	 * @param uoi
	 * @param uoo
	 */
	public static void cacheServiceUooData(IVO uoi, OVO uoo) {
		EngineTool.println("进入缓存处理模块！");
		// Only the flag's presence is checked, never its value.
		if (!uoi.exist(_UOI_CACHED_TAG)) {
			EngineTool.println("不需要缓存，放弃缓存！");
			return;
		}
		String _SERVICE = uoi.sService;
		EngineTool.println("uoi=" + (uoo != null ? uoo.oForm : null));
		if (uoo != null) {
			try {

				// Both stamps are added to the caller's result object itself, so it still carries
				// them after this call.
				uoo.set(_UOO_TIMESTAMP_PARAM, (new Date()).getTime());

				// 判断当前请求是否有配置的服务名标志，否则使用原服务名
				if (uoi.exist(_UOO_CACHE_SERVICE_NAME)) {
					_SERVICE = uoi.getString(_UOO_CACHE_SERVICE_NAME);
					EngineTool.println("配置服务号：" + _SERVICE);
				}

				// 设置缓存时间
				uoo.set(_UOO_CACHE_DATETIME, DateUtil.getCurrentDateTime());

				// 写文件
				FileUtil.mkdir(_CACHE_DATA_DIRECTORY);

				// Slashes become underscores so the name is a single file name: 'a/b' is stored as
				// 'a_b.cache', and reading applies the same mapping.
				_SERVICE = StringUtil.replace(_SERVICE, "/", "_");
				String cacheFileName = _CACHE_DATA_DIRECTORY + File.separator + _SERVICE + _UOO_CACHE_FILE_EXT;

				File f = new File(cacheFileName);
				// An existing file for the same service is overwritten.
				FileOutputStream os = new FileOutputStream(f);
				try {
					ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(os));
					out.writeObject(uoo.oForm);
					out.flush();
					out.close();
				}
				finally {
					os.close();
				}
				EngineTool.println("写缓存文件成功：" + cacheFileName);
			}
			catch (Exception e) {
				EngineTool.println("写缓存数据失败(" + _SERVICE + ")！");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取缓存UOO
	 * 
	 * @param uoi
	 * @return
	 */
	public static OVO getServiceCacheUooData(IVO uoi) {
		String s = uoi.sService;
		// check for cache service name
		if (uoi.exist(_UOO_CACHE_SERVICE_NAME)) {
			try {
				s = uoi.getString(_UOO_CACHE_SERVICE_NAME);
			}
			catch (JException e) {
				e.printStackTrace();
			}
		}
		// -1 means no expiry. A non-numeric hours value throws NumberFormatException, which is not
		// caught here.
		int expired = -1;
		if (uoi.exist(_UOI_CACHED_TIMETERM_HOURS)) {
			try {
				expired = Integer.parseInt(uoi.getString(_UOI_CACHED_TIMETERM_HOURS));
			}
			catch (JException e) {
				e.printStackTrace();
			}
		}

		return getServiceCacheUooData(s, expired);
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param service
	 * @param cachedHours
	 * @return
	 */
	public static OVO getServiceCacheUooData(String service, int cachedHours) {
		Uoo uoo = null;
		service = StringUtil.replace(service, "/", "_");
		String cacheFileName = _CACHE_DATA_DIRECTORY + File.separator + service + _UOO_CACHE_FILE_EXT;
		try {
			File f = new File(cacheFileName);
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				Object obj;
				try {
					ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));
					obj = in.readObject();
					in.close();
				}
				finally {
					fis.close();
				}
				Row oform = (Row) obj;
				uoo = new Uoo();
				uoo.oForm = oform;
				// Age is checked only when hours were given and the entry carries a timestamp;
				// otherwise an existing file is returned whatever its age.
				if (cachedHours != -1 && uoo.exist(_UOO_TIMESTAMP_PARAM)) {
					long cache_time = Long.parseLong(uoo.getString(_UOO_TIMESTAMP_PARAM));
					Date date = new Date();
					long currentTime = date.getTime();
					// Age in milliseconds. With cachedHours 2, the entry is dropped as soon as it is
					// older than 2 hours, e.g. at 121 minutes.
					long timeTerm = currentTime - cache_time;
					if (timeTerm > cachedHours * 60L * 60 * 1000) {
						// 放弃缓存
						f.delete();
						uoo = null;
					}
				}
			}
			else {
				EngineTool.println("缓存文件不存在：" + cacheFileName);
			}
		}
		catch (Exception e) {
			// Failures give null, or the partly built result when the failure comes after it was
			// created, such as a timestamp that is not a number.
			EngineTool.println("读缓存数据失败(" + service + "," + cacheFileName + ")！");
			e.printStackTrace();
		}
		return uoo;
	}

}
