/*
 * Keeps a device identifier and a configuration map, both persisted in SecureStore. getDuid reads
 * the saved identifier and only creates and saves a new one when none is found. Each config getter
 * first calls loadConfig, which lazily decodes the saved map or falls back to an empty one.
 * setCache replaces both the in-memory map and its stored encoded form.
 */
package com.mob.commons.config;

import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.prefs.SecureStore;
import com.mob.support.util.DeviceHelper;
import com.mob.util.FileUtils2;
import com.mob.support.util.HashUtils;
import com.mob.support.util.MapCodec;

import java.util.HashMap;
import java.util.UUID;

/**
 * 配置存储管理类，用于管理系统配置以及用于标识的DUID
 */
public final class ConfigStore {

	public static String duid;
	static volatile HashMap<String, Object> cache;

	/** 获取duid */
	public static synchronized String getDuid() {
		// The value is held in the static field, so the store is read only while no identifier is
		// held, and synchronized stops concurrent callers from generating two.
		if (TextUtils.isEmpty(duid)) {
			duid = SecureStore.getString("mt_duid", "");
		}
		if (TextUtils.isEmpty(duid)) {
			duid = createDuid();
		}
		return duid;
	}

	public static void setCache(HashMap<String, Object> cf) {
		cache = cf;
		SecureStore.putString("mt_conf", MapCodec.encode(cf));
	}

	public static boolean isConnectionAllowed() {
		loadConfig();
		// A missing key gives null, which String.valueOf turns into "null", so an empty config
		// allows connections; only "to" equal to "1" or "conn" equal to "0" blocks them.
		return !String.valueOf(cache.get("to")).equals("1")
				&& !String.valueOf(cache.get("conn")).equals("0");
	}

	public static boolean isDeviceInfoAllowed() {
		loadConfig();
		// Connection must be allowed too, and then either the "di" flag must be "1" or a ".dddi"
		// file must exist in the cache directory.
		return isConnectionAllowed() && (String.valueOf(cache.get("di")).equals("1") || FileUtils2.getCacheFile(MobCore.getContext(), ".dddi").exists());
	}

	public static long getEcex() {
		loadConfig();
		long ecex;
		try {
			// A missing or non-numeric value makes parseLong throw, so the result falls back to 5;
			// a stored 12 gives 12.
			ecex = Long.parseLong(String.valueOf(cache.get("ecex")));
		} catch (Throwable t) {
			ecex = 5;
		}
		return ecex;
	}

	public static String getCd() {
		loadConfig();
		String cd;
		try {
			// A non-String value throws ClassCastException and gets the same default as an empty
			// value.
			cd = (String) cache.get("cd");
			if (TextUtils.isEmpty(cd)) {
				cd = "221111";
			}
		} catch (Throwable t) {
			cd = "221111";
		}
		return cd;
	}

	private static void loadConfig() {
		// A decode failure is swallowed and leaves cache null, so the check below installs an
		// empty map and callers can use get without null checks.
		if (cache == null) {
			try {
				String s = SecureStore.getString("mt_conf", "");
				cache = MapCodec.decode(s);
			} catch (Throwable t) {
			}
		}
		if (cache == null) {
			cache = new HashMap<String, Object>();
		}
	}

	private static String createDuid() {
		try {
			// The device key is joined with a random UUID, hashed twice and prefixed with "s_"; on
			// any exception null is returned and nothing is stored.
			String id = "s_" + HashUtils.hash(HashUtils.hash(
					DeviceHelper.getInstance(MobCore.getContext()).getDeviceKey() + ":" + UUID.randomUUID().toString()));
			SecureStore.putString("mt_duid", id);
			return id;
		} catch (Throwable t) {
			return null;
		}
	}
}
