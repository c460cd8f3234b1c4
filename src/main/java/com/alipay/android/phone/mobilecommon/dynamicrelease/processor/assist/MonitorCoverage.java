/*
 * Decides whether a coverage log is due and builds its parameters. writeLog compares today's date,
 * the user tag and the log context's hotpatch version and description with values saved in
 * "DynamicReleaseTools" preferences and saves the ones that differ. When anything changed, or when
 * called with immediately set, it gathers upgrade preferences, hotpatch state and applied database
 * items into a map and passes it to DynamicReleaseBehaveLogger.writeCoverageLog. The hotpatch
 * values it reads are the ones HandleResult writes into the log context.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class to record local coverage status
 */
public final class MonitorCoverage {

	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside the synchronized writeLog. Day
	 * resolution means the date alone triggers at most one log per calendar day.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	private static final String KEY_MONITOR_COVERAGE = "monitor_coverage";

	private static final String KEY_USER_TAG = "user_tag";

	private static final String KEY_HOTPATCH_VERSION = "mc_hotpatch_version";

	private static final String KEY_HOTPATCH_DESC = "mc_hotpatch_desc";

	private MonitorCoverage() {
	}

	private static void obtainUCCoreCoverage(Map<String, String> params) {
		// do nothing ...
	}

	/**
	 *
	 * @param ctx
	 * @param immediately true表示立即上报覆盖率日志，不看日期.
	 */
	public static synchronized void writeLog(final Context ctx, boolean immediately) {
		// Decides needUpdate first, saves the compared values with one commit, and only then reads
		// preferences and the database to build the parameters.
		TraceLogger.i("DynamicRelease", "monitorCoverage(immediately=" + immediately + ")");

		String currentDate = DATE_FORMAT.format(new Date());
		String userTag = StrategyFactory.getInstance(ctx).getUserTag();

		// MODE_MULTI_PROCESS makes the preferences reload values written by other processes.
		SharedPreferences prefs = ctx.getSharedPreferences("DynamicReleaseTools", Context.MODE_MULTI_PROCESS);
		boolean needUpdate = false;
		SharedPreferences.Editor tarEditor = prefs.edit();

		// 立即上报，不看是否更新
		if (immediately) {
			// In this branch the user tag is not saved; the hotpatch version and description are
			// still stored later when non-empty.
			tarEditor.putString(KEY_MONITOR_COVERAGE, currentDate);
			needUpdate = true;
		} else {
			// The "" default makes the first call on a device always count as a change.
			String savedDate = prefs.getString(KEY_MONITOR_COVERAGE, "");
			if (!StringUtil.equals(currentDate, savedDate)) {
				tarEditor.putString(KEY_MONITOR_COVERAGE, currentDate);
				needUpdate = true;
			}

			String savedUserTag = prefs.getString(KEY_USER_TAG, null);
			// A null user tag never triggers a log on its own.
			if (null != userTag && !userTag.equals(savedUserTag)) {
				tarEditor.putString(KEY_USER_TAG, userTag);
				needUpdate = true;
			}

			String savedHotpatchVersion = prefs.getString(KEY_HOTPATCH_VERSION, "");
			String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
			if (null != hotpatchVersion && !hotpatchVersion.equals(savedHotpatchVersion)) {
				tarEditor.putString(KEY_HOTPATCH_VERSION, hotpatchVersion);
				needUpdate = true;
			}

			String savedHotpatchDesc = prefs.getString(KEY_HOTPATCH_DESC, "");
			String hotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
			if (null != hotpatchDesc && !hotpatchDesc.equals(savedHotpatchDesc)) {
				tarEditor.putString(KEY_HOTPATCH_DESC, hotpatchDesc);
				needUpdate = true;
			}
		}

		// commit() writes synchronously and runs even when the editor holds no changes.
		tarEditor.commit();

		if (needUpdate) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Coverage", "Start");
			// The user tag may be null here; HashMap accepts null values.
			params.put(KEY_USER_TAG, userTag);
			params.put("client_upgrade_type", prefs.getString("client_upgrade_type", null));
			params.put("client_upgrade_version", prefs.getString("client_upgrade_version", null));
			params.put("client_upgrade_abi_bit", prefs.getString("client_upgrade_abi_bit", null));

			// A missing wifi_interval is reported as "0".
			params.put("wifi_interval", Long.toString(prefs.getLong("wifi_interval", 0)));

			//UC
			obtainUCCoreCoverage(params);

			String hotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
			// Hotpatch
			if (!TextUtils.isEmpty(hotpatchDesc) && !TextUtils.equals("0", hotpatchDesc)) {
				params.put(DynamicResourceBizType.HOTPATCH.name() + "_DESC", hotpatchDesc);
			}
			if (!TextUtils.isEmpty(hotpatchDesc)) {
				prefs.edit().putString(MonitorCoverage.KEY_HOTPATCH_DESC, hotpatchDesc).apply();
			}
			String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
			// Hotpatch
			if (!TextUtils.isEmpty(hotpatchVersion) && !TextUtils.equals("0", hotpatchVersion)) {
				params.put(DynamicResourceBizType.HOTPATCH.name(), hotpatchVersion);
			}
			if (!TextUtils.isEmpty(hotpatchVersion)) {
				prefs.edit().putString(MonitorCoverage.KEY_HOTPATCH_VERSION, hotpatchVersion).apply();
			}

			// Up to two attempts; the first that does not throw ends the loop, and if both throw
			// the log is written without database entries. Keys from the database overwrite
			// same-named keys already in params.
			for (int i = 0; i < 2; i++) {
				try {
					Map<String, String> dbParams = DynamicReleaseDatabaseHelper.getInstance(ctx).queryAppliedDynamicResourceItem();
					if (dbParams != null && !dbParams.isEmpty()) {
						params.putAll(dbParams);
					}
					break;
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
				}
			}

			DynamicReleaseBehaveLogger.writeCoverageLog(params, true, "global", null);
		}
	}

}
