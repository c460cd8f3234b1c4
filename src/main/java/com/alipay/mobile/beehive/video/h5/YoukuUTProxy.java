/*
 * Takes the player statistics library's register, commit and hit events and only writes them to
 * the debug log under "[YoukuReport]". Nothing is sent on or kept.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.youku.playerservice.statistics.proxy.UtProxy;

import java.util.Map;
import java.util.Set;

public class YoukuUTProxy implements UtProxy.UtEventSender{
	private static final String TAG = "[YoukuReport]";

	@Override
	public void commit(Map<String, String> dimensionMap,
					   Map<String, Double> measureMap) {
		LogUtils.debug4(TAG, "commit, dimensionMap=" + dimensionMap + ", measureMap=" + measureMap);
	}

	@Override
	public void register(Set<String> dimensionKeySet, Set<String> measureKeySet) {
		LogUtils.debug4(TAG, "register, dimensionKeySet=" + dimensionKeySet + ", measureKeySet=" + measureKeySet);
	}

	@Override
	public void sendEvent(Map<String, String> hitMap) {
		// Logged with the label "commit", so in the log hit events read like commit calls.
		LogUtils.debug4(TAG, "commit, hitMap=" + hitMap);
	}

}
