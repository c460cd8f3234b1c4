/*
 * Resolves mPaaS configuration values (app ID, app key, API, workspace ID) with a fixed order of
 * lookups. A custom environment provider comes first, then the shared sMap cache, then either the
 * manifest meta-data or the mPaaS properties file. Results from both sources go into the same
 * cache. getProductId combines the app key and workspace ID.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.provider.CustomEnvFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.provider.CustomEnvProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class MpaasPropertiesUtil {
	private static final String TAG = "MpaasPropertiesUtil";
	
	private static final String WORKSPACEID = "WorkspaceId";
	private static final String MPAASAPI = "mpaasapi";
	private static final String APPKEY = "appkey";
	private static final String APPID = "ALIPUSH_APPID";
	/**
	 * Shared between manifest and properties lookups. Once getMpaasProperties has copied every
	 * properties entry in, a manifest lookup for a key also present there returns the cached
	 * properties value.
	 */
	private static Map<String, String> sMap = new HashMap<String, String>();
	
	private static Map<String, String> doGetMpaasProperties(Context context) {
		return com.alipay.mobile.common.logging.util.MpaasPropertiesUtil.doGetMpaasProperties(context);
	}
	
	public static String getAppID(Context context) {
		return getKeyFromManifest(context, APPID);
	}
	
	public static String getAppKey(Context context) {
		return getKeyFromManifest(context, APPKEY);
	}
    
	private static String getCustomEnv(String kConfig) {
		String env = null;
        CustomEnvProvider customEnvProvider = CustomEnvFactory.getCustomEnvProvider();
        if(customEnvProvider != null) {
            env = customEnvProvider.getEnv(kConfig);
        }

        return env;
    }

	/**
	 * The custom environment is checked on every call, before the cache, so a non-empty provider
	 * value always wins. An empty one falls through to the cache.
	 */
	private static String getKeyFromManifest(Context context, String key) {

		// 自定义环境优先于 AndroidManifest.xml 中的配置
        final String env = getCustomEnv(key);
        if(!TextUtils.isEmpty(env)) {
            return env;
        }

		// Null values are cached too, so a key found blank or absent in meta-data returns null
		// here without reading the manifest again.
		if (sMap.containsKey(key)) {
			return sMap.get(key);
		}
		
		String keyValue = null;
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Throwable e) {
			try {
				LoggerFactory.getTraceLogger().error(TAG, e.toString());
			} catch (Throwable ex) {
				LogCatUtil.warn(TAG, ex.toString());
			}
		}
		try {
			if (appInfo != null && appInfo.metaData != null) {
				keyValue = appInfo.metaData.getString(key);
				if (keyValue != null && !"".equals(keyValue.trim()))
					keyValue = keyValue.trim();
				else
					keyValue = null;
				// The value is cached only when meta-data was readable. If the package lookup
				// fails, nothing is stored and the next call tries again.
				sMap.put(key, keyValue);
			}
		} catch (Throwable e) {
			 LogCatUtil.warn(TAG, e.toString());
		}
		return keyValue;
	}
	
	/**
	 * Same precedence as the manifest lookup, but only non-null values are cached. A missing key
	 * is therefore looked up in the properties file again on each call.
	 */
	private static String getKeyFromMpaasProperties(Context context, String key) {
		String keyValue = null;

		// 自定义环境优先于 mpaas 配置文件中的配置
        final String env = getCustomEnv(key);
        if(!TextUtils.isEmpty(env)) {
            return env;
        }
		
		if (sMap.containsKey(key)) {
			return sMap.get(key);
		}
		
		try {
			Map<String, String> mpaasProperties = getMpaasProperties(context);
			if (mpaasProperties!=null)
				keyValue = mpaasProperties.get(key);
			if (keyValue == null) {
				//请配置MPaaS客户端ID
				LoggerFactory.getTraceLogger().error(TAG, key + "== null");
			}else
				sMap.put(key, keyValue);
		} catch (Throwable e) {
			LogCatUtil.warn(TAG, "Mpaas properties load fail. " + e.toString());
		} 
		return keyValue;
	}
	
	/**
	 * Holds the class lock while loading the properties and copying all of them into sMap. This
	 * caches every key in the file, not only the one requested.
	 */
	private static Map<String, String> getMpaasProperties(Context context) {
		synchronized (MpaasPropertiesUtil.class) {
			Map<String, String> map = doGetMpaasProperties(context);
			sMap.putAll(map);
			return map;
		}
	}
	
	public static String getMpaasapi(Context context) {
		return getKeyFromManifest(context, MPAASAPI);
	}
	
	/**
	 * Joins the app key and workspace ID with '-'. For example, "abc" and "dev" give "abc-dev". A
	 * null part is written as the text "null" by string concatenation.
	 */
	public static String getProductId(Context context) {
		String appkey = getAppKey(context);
		String workspaceId = getWorkSpaceId(context);
		return appkey + '-' + workspaceId;
	}
	
	public static String getWorkSpaceId(Context context) {
		return getKeyFromMpaasProperties(context, WORKSPACEID);
	}
}
