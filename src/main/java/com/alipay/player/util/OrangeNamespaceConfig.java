package com.alipay.player.util;

/**
 * OrangeNamespaceConfig
 *
 * <p/> usage:
 * <ul>
 * use getPlayerCoreConfig to get the name of config for player core
 * </ul>
 */

public class OrangeNamespaceConfig {

	/**
	 * Live mode reads its own namespace, kept apart from the on-demand one.
	 */
	public static String getPlayerCoreConfig(boolean isLiveMode) {
		return isLiveMode ? "player_new_core_live" : "player_new_core";
	}

	public static String getPlayerCoreConfig() {
		return getPlayerCoreConfig(false);
	}

	/**
	 * Same live versus on-demand split as getPlayerCoreConfig.
	 */
	public static String getNetworkRetryConfig(boolean isLiveMode) {
		return isLiveMode ? "network_retry_config_live" : "network_retry_config";
	}
}
