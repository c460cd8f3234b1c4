package com.alipay.player.util;

import android.text.TextUtils;

/**
 * OrangeConfigProxy is accessible only by getInstance
 * <p/>
 * usage:
 * <ul>
 * use getConfig to get config value
 * </ul> <ul>
 * the default value is returned when no proxy is set
 * </ul>
 */

public class OrangeConfigProxy {

	public interface OrangeConfigProxyGetter {
		String getConfig(String group, String key, String duft_value);
	}

	/**
	 * lazy and thread safe singleton holder
	 */
	private static final class SingletonHolder {
		private static final OrangeConfigProxy instance = new OrangeConfigProxy();
	}

	public static OrangeConfigProxy getInstance() {
		return SingletonHolder.instance;
	}

	private OrangeConfigProxy() {
	}

	private OrangeConfigProxyGetter mProxy;

	/**
	 * With no proxy set, duft_value is returned unchanged and nothing is logged.
	 */
	public String getConfig(String group, String key, String duft_value) {
		if (null != mProxy) {
			String value = mProxy.getConfig(group, key, duft_value);
			Logger.d("OrangeConfigProxy", "getConfig from proxy, <" + key + ", " + value + ">");
			return value;
		}
		return duft_value;
	}

	/**
	 * Looks up group_keygroup first. For example, group "player" and keygroup "vip" try
	 * "player_vip". If that group yields an empty value for key "", the plain group is used
	 * instead.
	 */
	public String getConfig(String keygroup, String group, String key, String duft_value) {
		if(TextUtils.isEmpty(keygroup)){
			return getConfig(group, key, duft_value);
		}
		String _group = group+"_"+keygroup;
		if (null != mProxy) {
			// Probes whether the combined group exists by reading an empty key with an empty
			// default.
			String value = mProxy.getConfig(_group, "", "");
			if(TextUtils.isEmpty(value)){
				return getConfig(group, key, duft_value);
			}else{
				return getConfig(_group, key, duft_value);
			}
		}
		return getConfig(group, key, duft_value);
	}

	public void setProxy(OrangeConfigProxyGetter proxy) {
		mProxy = proxy;
	}
}
