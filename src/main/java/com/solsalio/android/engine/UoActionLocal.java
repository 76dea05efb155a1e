/*
 * Runs a request on the device and returns a result object, setting up the local database and
 * registration state on the first call. action takes the shared lock once to run init while the
 * static flag is still false, then again around Action.execute, so calls made through this class
 * run one at a time. init finds the database path in the system config and copies the database and
 * license.xml from the app when either is absent. It then loads the license and device code into
 * SystemInfo and refuses an unregistered device before setting up the database. A JException
 * becomes a fresh result carrying its code, message and detail.
 */
package com.solsalio.android.engine;

import android.content.Context;
import android.util.Log;

import com.welmedor.framework.data.DBConn;
import com.welmedor.framework.engine.Action;
import com.welmedor.framework.exp.JException;
import com.welmedor.framework.init.SystemInit;
import com.welmedor.framework.license.SystemInfo;
import com.welmedor.framework.license.Threed;
import com.welmedor.utility.FileUtil;
import com.welmedor.utility.XmlUtil;

import java.io.File;

public class UoActionLocal {
	/**
	 * Set only after init has run to its end; it stays false when init throws, so the next action
	 * call retries the whole initialisation.
	 */
	public static boolean _LOCAL_INIT = false;
	private static Object _SYNOBJ = new Object();

	/**
	 * 执行Action
	 * 
	 * @param uoi
	 * @param context
	 * @return
	 */
	public static Uoo action(Uoi uoi, Context context) {
		Uoo uoo = new Uoo();
		try {
			// Init runs under the same lock as Action.execute, so concurrent first calls initialise
			// once.
			synchronized(_SYNOBJ)
			{
				if (!_LOCAL_INIT) {
					init(context);
				}
			}

			Log.v("CONNECTION", "START DATABASE _DB_CONNECTIONS=" + DBConn._DB_CONNECTIONS);
			synchronized(_SYNOBJ)
			{
				Action.execute(uoi, false);
			}

			Log.v("CONNECTION", "END DATABASE _DB_CONNECTIONS=" + DBConn._DB_CONNECTIONS);
		}
		catch (JException e) {
			// A new object is built so the result carries only the exception's code, message and
			// detail.
			uoo = new Uoo();
			uoo.iCode = e.getCode();
			uoo.sMsg = e.getMsg();
			uoo.sExp = e.getExp();
		}
		return uoo;
	}

	private static void init(Context context) throws JException {
		try {
			System.out.println("判断数据库是否存在。");
			String filePath = XmlUtil.getProperty(SystemInit._SYSTEM_CONFIG_XML, "database.android.url");
			// The configured URL may carry a prefix; everything after the first colon is kept, so
			// 'db:/data/a.db' becomes '/data/a.db'.
			if (filePath != null && filePath.indexOf(":") != -1) {
				filePath = filePath.substring(filePath.indexOf(":") + 1);
			}

			File file = new File(filePath);
			if (!file.exists()) {
				EngineTool.copySystemDb(file, context);// 拷贝数据库文件。
			}
			else {
				System.out.println("数据库库......EXIST。");
			}

			// license.xml is looked for in the same directory as the database file.
			String licensePath = file.getParentFile().getPath() + File.separator + "license.xml";
			File licenseFile = new File(licensePath);
			if (!licenseFile.exists()) {
				EngineTool.copyLicense(licenseFile, context);
			}
			else {
				System.out.println("License文件已经存在......EXIST");
			}

			// Mode, license document, OS name and device code are all stored in SystemInfo before
			// the registration check runs.
			SystemInfo.setSystemMode(XmlUtil.getProperty(SystemInit._SYSTEM_CONFIG_XML, "system.mode"));
			SystemInfo._LICENSE_DOC = XmlUtil.toXml(FileUtil.readText(licensePath));

			String sm = EngineTool.getMachineIMEICode(context);
			SystemInfo._OP = "android";
			SystemInfo._MACHINE_MAC = sm;
			Threed.AA();

			// An unregistered device stops here with code -999999, before the database is set up
			// and before the flag is set.
			if (!SystemInfo.getSoftwareRegisted()) {
				throw new JException(-999999, "该平板电脑未注册，请不要非法操作。");
			}

			SystemInit.initDataBase();
			_LOCAL_INIT = true;
		}
		catch (JException e) {
			// A JException passes through unchanged; any other exception is printed and wrapped
			// with code -8.
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new JException(-8, "初始化系统时出现异常！", e);
		}
	}
}
