/*
 * Tests the file cache of service replies in a fresh temporary directory. A reply is stored only
 * when the request carries UOO_NEED_CACHED. The file is named after the service, with / replaced
 * by _ and ending in .cache, and is read back by service name. Entries carry a timestamp and are
 * deleted when read after their hours have passed. Whole groups can be cleared by name prefix or
 * by a deadline date.
 */
package com.solsalio.android.engine.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsalio.android.engine.Uoi;
import com.solsalio.android.engine.Uoo;
import com.welmedor.framework.vo.Row;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;

public class ServiceUooDataCacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void directory() throws Exception {
		dir = tmp.newFolder();
		// Each test gets its own directory, so counting files sees only what that test wrote.
		ServiceUooDataCache.setUooCacheDataDirectory(dir.getPath());
	}

	/**
	 * Stores a reply whose NAME is the service itself, so a read shows which entry came back.
	 */
	private static void cache(String service) throws Exception {
		Uoi uoi = new Uoi(service);
		uoi.set("UOO_NEED_CACHED", "1");
		Uoo uoo = new Uoo();
		uoo.set("NAME", service);
		ServiceUooDataCache.cacheServiceUooData(uoi, uoo);
	}

	@Test
	public void flaggedReplyIsWrittenAndReadBack() throws Exception {
		Uoo reply = new Uoo();
		reply.set("NAME", "v");
		// Without the flag nothing is written, so the directory stays empty.
		ServiceUooDataCache.cacheServiceUooData(new Uoi("user/list"), reply);
		assertEquals(0, dir.list().length);

		cache("user/list");
		assertTrue(new File(dir, "user_list.cache").exists());
		Uoi uoi = new Uoi("other");
		// CACHE_SERVICE_NAME makes a request read another service's entry; here the request for
		// other reads the entry for user/list.
		uoi.set("CACHE_SERVICE_NAME", "user/list");
		assertEquals("user/list", ServiceUooDataCache.getServiceCacheUooData(uoi).getString("NAME", null));
	}

	@Test
	public void entryPastItsHoursIsDropped() throws Exception {
		cache("fresh");
		Uoi uoi = new Uoi("fresh");
		// UOO_EXPIRED_HOURS sets the age limit; an entry written just now is well within 2 hours.
		uoi.set("UOO_EXPIRED_HOURS", "2");
		assertNotNull(ServiceUooDataCache.getServiceCacheUooData(uoi));

		Row old = new Row();
		// 121 minutes ago is just past the 120 minutes of 2 hours, so reading with a limit of 2
		// deletes the file and returns null.
		old.put("SERVICE_UOO_TIMESTAMP", System.currentTimeMillis() - 121 * 60 * 1000L);
		File oldFile = new File(dir, "old.cache");
		// The entry is written by hand as a serialized Row holding only the timestamp.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(oldFile));
		out.writeObject(old);
		out.close();
		assertNull(ServiceUooDataCache.getServiceCacheUooData("old", 2));
		assertFalse(oldFile.exists());
	}

	@Test
	public void clearByPrefixAndByDeadline() throws Exception {
		cache("order");
		cache("order_list");
		cache("user");
		// The prefix order removes both order and order_list, leaving only user.
		ServiceUooDataCache.clearCacheData("order");
		assertEquals(1, dir.list().length);

		// A deadline of today keeps entries written today, while a deadline of tomorrow removes
		// them, so entries from before the given day are the ones dropped.
		ServiceUooDataCache.clearDeadlineCacheData(LocalDate.now().toString());
		assertTrue(new File(dir, "user.cache").exists());
		ServiceUooDataCache.clearDeadlineCacheData(LocalDate.now().plusDays(1).toString());
		assertEquals(0, dir.list().length);
	}
}
