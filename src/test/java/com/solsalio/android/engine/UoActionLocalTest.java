/*
 * Tests UoActionLocal, the path a request takes when offline or when no proxy entity is set.
 * Configuration comes from an XML snippet parsed into SystemInit's static document; the snippet
 * gives the database file and android mode. With the database present, the test expects the device
 * to be refused as unregistered with code -999999. A missing configuration or a missing database
 * gives -8.
 */
package com.solsalio.android.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welmedor.framework.init.SystemInit;
import com.welmedor.framework.license.SystemInfo;
import com.welmedor.utility.FileUtil;
import com.welmedor.utility.XmlUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UoActionLocalTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void online() {
		// Both values are static, so they are cleared and restored to keep state from leaking into
		// the next test.
		SystemInit._SYSTEM_CONFIG_XML = null;
		ExchangeProxy.setExchangeOnline(true);
	}

	private static void configure(File db) throws Exception {
		// The database URL is jdbc.adj: followed by the file path.
		SystemInit._SYSTEM_CONFIG_XML = XmlUtil.toXml("<config><database.android.url>jdbc.adj:" + db.getPath()
				+ "</database.android.url><system.mode>android</system.mode></config>");
	}

	@Test
	public void unregisteredDeviceIsRefused() throws Exception {
		File db = new File(tmp.getRoot(), "app.db");
		// The database file exists, so the refusal below comes from the registration check and not
		// from a missing database, which would give -8.
		FileUtil.writeText(db.getPath(), "db");
		FileUtil.writeText(new File(tmp.getRoot(), "license.xml").getPath(), "<license/>");
		configure(db);
		// Sets the device id Robolectric reports; the action records it as
		// SystemInfo._MACHINE_MAC.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

		Uoo uoo = UoActionLocal.action(new Uoi("svc"), context);
		// -999999 marks an unregistered device, distinct from the -8 of a configuration failure.
		assertEquals(-999999, uoo.iCode);
		assertEquals("该平板电脑未注册，请不要非法操作。", uoo.sMsg);
		assertEquals("android", SystemInfo._OP);
		assertEquals("860000000000001", SystemInfo._MACHINE_MAC);

		// Offline and without a proxy entity, ExchangeProxy runs the same local action, so excute
		// must return the same code. Turning error handling off keeps the error handle from
		// running.
		ExchangeProxy.setExchangeOnline(false);
		ExchangeProxy proxy = new ExchangeProxy(new Uoi("svc"));
		proxy.setContext(context);
		proxy.setAsynchronous(false);
		proxy.setHandleError(false);
		assertEquals(-999999, proxy.excute().iCode);
	}

	@Test
	public void missingConfigurationOrDatabaseFails() throws Exception {
		// With no configuration loaded at all, the action fails with -8.
		assertEquals(-8, UoActionLocal.action(new Uoi("svc"), context).iCode);

		// A configured but absent database file gives the same -8.
		configure(new File(tmp.getRoot(), "absent.db"));
		assertEquals(-8, UoActionLocal.action(new Uoi("svc"), context).iCode);
	}
}
