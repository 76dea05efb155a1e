/*
 * Tests the per-service cache hours of UooDataCacheConfig and the set, load, drop and clear
 * operations of LocalDataCache, using Robolectric's application context.
 */
package com.solsalio.android.engine.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welmedor.android.SharedPreferencesCacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PreferencesCacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void configuredHoursAreFoundAndStored() {
		HashMap config = new HashMap();
		config.put("orders", "2");
		UooDataCacheConfig.setCacheDataConfig(config);
		// Lookup ignores case: orders, set in lower case, is found as Orders, and a service with
		// no entry gives -1.
		assertEquals(2, UooDataCacheConfig.getTimeTermHours("Orders"));
		assertEquals(-1, UooDataCacheConfig.getTimeTermHours("users"));

		// Copies the config into shared preferences under upper-cased keys, with the hours stored
		// as a string.
		UooDataCacheConfig.cacheConfigDataToSp(context);
		assertEquals("2", new SharedPreferencesCacheData(context).get("ORDERS"));
	}

	@Test
	public void localCacheSetsLoadsDropsAndClears() {
		// Clears first so values left by another run cannot make the checks pass.
		LocalDataCache.clear(context);
		LocalDataCache.set(context, "k", "v");
		LocalDataCache.set(context, "k2", "v2");
		// load runs between set and get, and the value set before it must still be readable
		// afterwards.
		LocalDataCache.load(context);
		assertEquals("v", LocalDataCache.get(context, "k"));

		LocalDataCache.drop(context, "k");
		assertNull(LocalDataCache.get(context, "k"));
		// clear also removes the key that drop left in place.
		LocalDataCache.clear(context);
		assertNull(LocalDataCache.get(context, "k2"));
	}
}
