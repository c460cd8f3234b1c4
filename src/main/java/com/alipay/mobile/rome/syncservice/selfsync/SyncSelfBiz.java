/*
 * Receives self-sync business messages, saves the stat versions they carry and later reports
 * stored versions back. registerCallbacks attaches one callback per self-sync name to a sync
 * service. Each message's msgData is parsed as a JSON array whose entries with isB "1" hold a
 * Base64 payload, and action 1 payloads have their stat key and version written to common storage.
 * reportCoverageStatistic reads stored versions and sends them as business requests when the
 * config switch is on. The service used for reports is the one given to registerCallbacks, or a
 * default instance fetched lazily.
 */
package com.alipay.mobile.rome.syncservice.selfsync;

import android.util.Base64;

import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.alipay.mobilesync.core.model.syncself.SyncSelfPayload;
import com.alipay.mobilesync.core.model.syncself.SyncSelfStatInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 自同步核心业务功能
 */
public final class SyncSelfBiz {

	private SyncSelfBiz() {
	}

	private static final class SingletonHolder {
		static final SyncSelfBiz INSTANCE = new SyncSelfBiz();
	}

	public static SyncSelfBiz getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Inner class so it can reach the outer handleSyncMessage; bizName is used only in the
	 * null-message log.
	 */
	private final class SyncSelfCallback implements IWalletSyncCallback {

		private final String bizName;

		SyncSelfCallback(String bizName) {
			this.bizName = bizName;
		}

		/**
		 * Commands are ignored; only messages are processed.
		 */
		@Override
		public final void onReceiveCommand(SyncCommand syncCommand) {

		}

		@Override
		public final void onReceiveMessage(SyncMessage syncMessage) {
			if (syncMessage == null) {
				LogUtils.d("SyncSelfBiz", "onReceiveMessage syncMessage is null: " + bizName);
				return;
			}
			SyncSelfBiz.this.handleSyncMessage(syncMessage);
		}
	}

	private void handleSyncMessage(SyncMessage syncMessage) {

		try {
			// Outer catch: msgData that is not a JSON array is logged, and the message is then not
			// reported as received.
			JSONArray jsonArray = new JSONArray(syncMessage.msgData);
			int jsonArrayLength = jsonArray.length();
			for (int i = 0; i < jsonArrayLength; i++) {
				// Per-entry catch: a missing pl, bad Base64, a failed decode or a null action is
				// logged and the loop continues, so later entries and the received report still
				// happen.
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String isB = jsonObject.optString("isB");
					if ("1".equals(isB)) {
						byte[] pl = Base64.decode(jsonObject.getString("pl"), Base64.DEFAULT);
						SyncSelfPayload payload = PacketEncoder.decode(pl, SyncSelfPayload.class);
						if (null != payload && payload.action.intValue() == 1) {
							saveStatInfo(syncMessage.userId, syncMessage.biz, payload.stat_info);
						}
					}
				} catch (Throwable e) {
					LogUtils.e("SyncSelfBiz", "onReceiveMessage e: " + e);
				}
			}
			// 统计收到的信息
			getSyncService().reportMsgReceived(syncMessage);
		} catch (Throwable e) {
			LogUtils.e("SyncSelfBiz", "onReceiveMessage jsonArray e: " + e);
		}
	}

	private static void saveStatInfo(String userId, String bizName, SyncSelfStatInfo statInfo) {
		if (statInfo == null) {
			return;
		}
		String key = statInfo.key;
		// User-scoped names prefix the key with the user id. Example: biz "SYNC-SELF-U", user
		// "u1", key "k" is stored under "u1_k". D and G use the key as given.
		if ("SYNC-SELF-U".equals(bizName) || "SYNC-SELF-UM".equals(bizName)) {
			key = userId + "_" + key;
		}
		// A later version under the same key overwrites the earlier one.
		SyncCommonStorage.putString(key, statInfo.version);
	}

	private ILongLinkSyncService syncService;

	private ILongLinkSyncService getSyncService() {
		if (syncService == null) {
			syncService = MPaaSLongLinkSyncServiceImpl.getInstance();
		}
		return syncService;
	}

	/**
	 * Replaces the service used for later reports as well as registering the four self-sync names.
	 */
	public final void registerCallbacks(ILongLinkSyncService syncService) {
		this.syncService = syncService;
		syncService.registerBizCallback("SYNC-SELF-U", new SyncSelfCallback("SYNC-SELF-U"));
		syncService.registerBizCallback("SYNC-SELF-UM", new SyncSelfCallback("SYNC-SELF-UM"));
		syncService.registerBizCallback("SYNC-SELF-D", new SyncSelfCallback("SYNC-SELF-D"));
		syncService.registerBizCallback("SYNC-SELF-G", new SyncSelfCallback("SYNC-SELF-G"));
	}

	/**
	 * 检查是否是特定事件，然后决定是否上报。
	 *
	 * @param event the event
	 */
	public final void reportCoverageStatistic(String event) {
		// With the dynamic biz config switch off, no event reports anything.
		if( ! SyncConfigStrategy.isDynamicBizConfigSwitchOpened() ){
			LogUtils.d("SyncSelfBiz", "checkAndReportCoverageStatistic switch is closed");
			return;
		}
		if ("ConfigArrivalCount2".equals(event)) {
			// U and UM values are read under natHead + "_" + name + "-STAT" (prefix "p" gives
			// "p_SYNC-SELF-U-STAT"), while D and G read the unprefixed stat key.
			String[] uBizTypes = new String[] { "SYNC-SELF-U", "SYNC-SELF-UM" };
			String natHead = PacketEncoder.getStatKeyPrefix();
			for (String bizType : uBizTypes) {
				String bizStatType = bizType + "-STAT";
				getSyncService().reportBizRequest(bizType, bizStatType,
						SyncCommonStorage.getString(natHead + "_" + bizStatType),
						Long.valueOf(System.currentTimeMillis()));
			}
			getSyncService().reportBizRequest("SYNC-SELF-D", "SYNC-SELF-D-STAT",
					SyncCommonStorage.getString("SYNC-SELF-D-STAT"),
					Long.valueOf(System.currentTimeMillis()));
			return;
		}
		// Events other than these two do nothing.
		if ("ConfigArrivalCount3".equals(event)) {
			getSyncService().reportBizRequest("SYNC-SELF-G", "SYNC-SELF-G-STAT",
					SyncCommonStorage.getString("SYNC-SELF-G-STAT"),
					Long.valueOf(System.currentTimeMillis()));
			return;
		}
	}
}
