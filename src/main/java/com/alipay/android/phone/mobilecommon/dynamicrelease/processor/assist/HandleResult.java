/*
 * Applies the outcome of one dynamic-release run to local state: handleProcessResult maps drt onto
 * a DynamicResourceBizType and sends hotpatch results to handleHotpatchResult and bundle or
 * birdnest results to handleBundleResult, while RESOURCE and CMD are ignored. A successful
 * hotpatch updates the log context's hotpatch version and description and the
 * "hotpatch_issue_desc" preference. A successful bundle or birdnest result prunes old cache
 * directories, marks items processed in the database, writes behaviour logs, notifies the callback
 * and records drv as the running version in the log context. State is shared through the
 * "DynamicReleaseTools" preferences and LoggerFactory's log context, where MonitorCoverage later
 * reads the hotpatch values.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Set;

/**
 * 动态化结果处理 包含成功后对本地文件的清理、数据库纪录等。
 */
public class HandleResult {

	/**
	 * Deletes the subdirectories of <filesDir>/<type in lower case> except the running version's
	 * and currentVersion's, comparing absolute paths by prefix; e.g. with running "10.1" and
	 * current "10.2", directory 10.0 is deleted and 10.1 and 10.2 stay. Types other than BUNDLE
	 * and BIRDNEST never get a running version, so nothing is deleted for them.
	 */
	public static void clearOldCacheFiles(Context context, DynamicResourceBizType dynamicResourceBizType, final String currentVersion) {

		File cacheRootDir = new File(context.getFilesDir(), dynamicResourceBizType.name().toLowerCase());

		String version = null; // 运行中的版本及当前版本不能删除

		switch (dynamicResourceBizType) {
			case BUNDLE:
				// For BUNDLE the running version is only looked up when
				// key_clear_bundle_cache_time is "runtime"; the default "start" leaves version
				// null, so the method returns without deleting anything.
				SharedPreferences prefs = context.getSharedPreferences("DynamicReleaseTools", 0);
				String clearBundleCacheTime = prefs.getString("key_clear_bundle_cache_time", "start");
				if (!"runtime".equals(clearBundleCacheTime)) {
					break;
				}
				version = LoggerFactory.getLogContext().getBundleVersion();
				break;
			case BIRDNEST:
				version = LoggerFactory.getLogContext().getBirdNestVersion();
				break;
			default:
				break;
		}
		// A null or "0" running version means it is unknown, and returning here keeps every cached
		// directory.
		if (version == null || "0".equals(version)) {
			return;
		}

		final String runningVersionDir = new File(cacheRootDir, version).getAbsolutePath();
		final String currentVersionDir = new File(cacheRootDir, currentVersion).getAbsolutePath();

		FileFilter fileFilter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				// Only directories are candidates, so plain files directly under the cache root
				// are never removed.
				return pathname.isDirectory() && !pathname.getAbsolutePath().startsWith(runningVersionDir) && !pathname.getAbsolutePath().startsWith(currentVersionDir);
			}
		};

		// listFiles returns null when the root does not exist or cannot be read, hence the null
		// check before looping.
		File[] oldDirs = cacheRootDir.listFiles(fileFilter);
		if (oldDirs != null && oldDirs.length > 0) {
			for (File dir : oldDirs) {
				FileUtil.deleteFile(dir);
				TraceLogger.d("DynamicRelease", "Clear old cache files => dir: " + dir + ": \r\n" + StringUtil.join(dir.list(), "\r\n"));
			}
		}
	}

	/**
	 * Only SUCCESS changes state, and only the first entity of a list is examined. A non-empty
	 * apply list takes precedence, so the rollback list is never looked at when both are
	 * non-empty. Returns true only when that first entity has quickRollback equal to 1.
	 */
	private boolean handleHotpatchResult(Context context, DynamicReleaseProcessResult result, String drt, String drv, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {

		boolean hotpatchStateChanged = false;

		if (DynamicReleaseProcessResult.SUCCESS == result) {
			LoggerFactory.getTraceLogger().warn("DynamicRelease", "Force to handleHotpatchResult"
					+ "(result=" + result + ", drt=" + drt + ", drv=" + drv + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities) + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
		}

		switch (result) {
			case SUCCESS:
				DynamicReleaseEntity entity = null;
				if (applyEntities != null && !applyEntities.isEmpty()) {
					entity = applyEntities.get(0);
					if (1 == entity.getQuickRollback()) {

						// 更新LogContext HotpatchVersion
						LoggerFactory.getLogContext().setHotpatchVersion(entity.getDynamicReleaseVersion());
						// Marked as changed even when the description turns out equal or empty and
						// the preference is left as it is.
						hotpatchStateChanged = true;

						// 更新LogContext HotpatchDesc
						LoggerFactory.getLogContext().setHotpatchDesc(entity.getIssueDesc());

						String newIssueDesc = entity.getIssueDesc();
						// An empty description leaves the stored preference untouched, although
						// the log context has already been given that empty value.
						if (!TextUtils.isEmpty(newIssueDesc)) {
							SharedPreferences prefs = context.getSharedPreferences("DynamicReleaseTools", 0);
							String oldIssueDesc = prefs.getString("hotpatch_issue_desc", "");
							if (!TextUtils.equals(newIssueDesc, oldIssueDesc)) {
								// apply() updates the in-memory preferences at once and writes to
								// disk in the background.
								prefs.edit().putString("hotpatch_issue_desc", newIssueDesc).apply();
								LoggerFactory.getTraceLogger().info("DynamicRelease", "KEY_HOTPATCH_ISSUE_DESC: \"" + oldIssueDesc + "\" -> \"" + newIssueDesc + "\"");
							} else {
								LoggerFactory.getTraceLogger().info("DynamicRelease", "KEY_HOTPATCH_ISSUE_DESC: " + newIssueDesc + ", not updated (equals).");
							}
						} else {
							LoggerFactory.getTraceLogger().info("DynamicRelease", "KEY_HOTPATCH_ISSUE_DESC: " + "newIssueDesc=" + newIssueDesc + ", not updated (empty).");
						}
					}
				} else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
					DynamicReleaseEntity rollbackEntity = rollbackEntities.get(0);
					// 快速回退
					if (1 == rollbackEntity.getQuickRollback()) {
						// Quick rollback resets the log context to "0", "0" and "-";
						// MonitorCoverage treats "0" as no hotpatch and leaves it out of its
						// reported parameters.
						hotpatchStateChanged = true;
						// 更新LogContext HotpatchVersion
						LoggerFactory.getLogContext().setHotpatchVersion("0");

						// 更新LogContext HotpatchDesc
						LoggerFactory.getLogContext().setHotpatchDesc("0");

						// 更新LogContext HotpatchBundleVersion
						LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

						// 更新Prefs KEY_HOTPATCH_ISSUE_DESC
						SharedPreferences prefs = context.getSharedPreferences("DynamicReleaseTools", 0);
						prefs.edit().remove("hotpatch_issue_desc").apply();
						LoggerFactory.getTraceLogger().info("DynamicRelease", "KEY_HOTPATCH_ISSUE_DESC: " + "0");
					}
				}
				break;
			default:
				break;
		}

		return hotpatchStateChanged;
	}

	/**
	 * Handles BUNDLE and BIRDNEST results and returns true only when SUCCESS or
	 * SUCCESS_NEED_RESTART processing finished without throwing. NOT_PROCESSED does nothing,
	 * FAILED only calls onError(-7, null), and any other value, including the EXCEPTION that
	 * replaces a null result, is logged as a remote failure.
	 */
	private boolean handleBundleResult(Context context, DynamicReleaseProcessResult result, String drt, String drv, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, DynamicResourceBizType bizType, IDynamicReleaseCallback callback) {

		boolean flag = false;

		switch (result) {
			case NOT_PROCESSED:
				break;
			case SUCCESS:
			case SUCCESS_NEED_RESTART:
				// Runs outside the try block, so an exception from cache pruning propagates to the
				// caller instead of being logged as Fail_Database.
				clearOldCacheFiles(context, bizType, drv);
				try {
					// Ids found in both lists; e.g. apply {a, b} and rollback {b, c} give {b}.
					Set<String> applyRollbackItems = ItemListHelper.collect(applyEntities, rollbackEntities, true);
					TraceLogger.d("DynamicRelease", "handleBundleResult() -> applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
					// If the database update throws, the success logs, the callback, the log
					// context update and the cache deletion are all skipped and the catch block
					// logs Fail_Database instead.
					DynamicReleaseDatabaseHelper.getInstance(context).updateDynamicResourceItemProcessed(drt, drv, rollbackEntities, applyEntities, applyRollbackItems);
					if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
						for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
							DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 0, "Start|Success", dynamicReleaseEntity.getLogParams());
						}
					}
					if (applyEntities != null && !applyEntities.isEmpty()) {
						for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
							DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 1, "Start|Download|Verify|Success", dynamicReleaseEntity.getLogParams());
						}
						// onFinish is only called when there were apply entities, so a
						// rollback-only success does not notify the callback; its argument is true
						// only for SUCCESS_NEED_RESTART.
						if (callback != null) {
							try {
								callback.onFinish(result == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART);
							} catch (Throwable e) {
								TraceLogger.w("DynamicRelease", e);
							}
						}
					}
					// The version stored here is what clearOldCacheFiles reads as the running
					// version on its next call.
					if (DynamicResourceBizType.BUNDLE == bizType) {
						TraceLogger.w("DynamicRelease", "Update LogContext.BundleVersion : " + LoggerFactory.getLogContext().getBundleVersion() + "=>" + drv);
						LoggerFactory.getLogContext().setBundleVersion(drv);
					} else if (DynamicResourceBizType.BIRDNEST == bizType) {
						TraceLogger.w("DynamicRelease", "Update LogContext.BirdNestVersion : " + LoggerFactory.getLogContext().getBirdNestVersion() + "=>" + drv);
						LoggerFactory.getLogContext().setBirdNestVersion(drv);
					} else {
						TraceLogger.w("DynamicRelease", "Unknown DynamicResourceBizType : " + bizType);
					}
					// Removes the <filesDir>/<type>/<drv> directory itself, which
					// clearOldCacheFiles spared as the current version.
					File bundleCacheDir = new File(new File(context.getFilesDir(), bizType.name().toLowerCase()), drv);
					TraceLogger.w("DynamicRelease", FileUtil.deleteFile(bundleCacheDir) + ", delete bundleCacheDir fail:" + bundleCacheDir);
					flag = true;
				} catch (final Throwable e) {
					if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
						for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
							DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 0, "Start|Fail_Database", e, dynamicReleaseEntity.getLogParams());
						}
					}
					if (applyEntities != null && !applyEntities.isEmpty()) {
						for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
							DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 1, "Start|Download|Verify|Fail_Database", e, dynamicReleaseEntity.getLogParams());
							// onError is called inside the loop, once for each apply entity, so it
							// can fire several times for one failure.
							if (callback != null) {
								try {
									callback.onError(-6, e.getMessage());
								} catch (Throwable ecallback) {
									TraceLogger.w("DynamicRelease", ecallback);
								}
							}
						}
					}
					LoggerFactory.getTraceLogger().error("DynamicRelease", e);
				}
				break;
			case FAILED:
				if (callback != null) {
					try {
						callback.onError(-7, null);
					} catch (Throwable e) {
						TraceLogger.w("DynamicRelease", e);
					}
				}
				break;
			default:
				// Reached for results such as EXCEPTION: rollback entries are logged, then the
				// callback gets -8, then apply entries are logged.
				final RuntimeException e = new RuntimeException("DynamicReleaseProcessResult:" + result);
				LoggerFactory.getTraceLogger().error("DynamicRelease", e);
				if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
					for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
						DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 0, "Start|Fail_Remote", e, dynamicReleaseEntity.getLogParams());
					}
				}
				try {
					callback.onError(-8, e.getMessage());
				} catch (Throwable ecallback) {
					TraceLogger.w("DynamicRelease", ecallback);
				}
				if (applyEntities != null && !applyEntities.isEmpty()) {
					for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
						DynamicReleaseBehaveLogger.writeLog(drt, dynamicReleaseEntity.resId, dynamicReleaseEntity.resVersion, 1, "Start|Download|Verify|Fail_Remote", e, dynamicReleaseEntity.getLogParams());
					}
				}
				break;
		}

		return flag;
	}

	/**
	 * Entry point; its return value is whatever the chosen handler returns, and it is false for
	 * RESOURCE, CMD and unlisted types.
	 */
	public boolean handleProcessResult(Context context, DynamicReleaseProcessResult result, String drt, String drv, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, IDynamicReleaseCallback callback) {

		boolean hotpatchStateChanged = false;

		LoggerFactory.getTraceLogger().debug("DynamicRelease", "HandleResult.handleProcessResult"
				+ "(result=" + result + ", drt=" + drt + ", drv=" + drv + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities) + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");

		// A null result is treated as EXCEPTION, which handleBundleResult routes into its default
		// failure branch.
		if (result == null) {
			result = DynamicReleaseProcessResult.EXCEPTION;
		}

		// Enum valueOf throws IllegalArgumentException when drt is not an exact constant name and
		// NullPointerException when drt is null.
		DynamicResourceBizType bizType = DynamicResourceBizType.valueOf(drt);
		switch (bizType) {
			case HOTPATCH:
				hotpatchStateChanged = handleHotpatchResult(context, result, drt, drv, rollbackEntities, applyEntities);
				break;
			case BUNDLE:
			case BIRDNEST:
				// For these types the returned value is the bundle handler's success flag.
				hotpatchStateChanged = handleBundleResult(context, result, drt, drv, rollbackEntities, applyEntities, bizType, callback);
				break;
			case RESOURCE:
			case CMD:
				break;
			default:
				LoggerFactory.getTraceLogger().error("DynamicRelease", "Not support dynamic release type: " + bizType);
				break;
		}

		return hotpatchStateChanged;
	}

}
