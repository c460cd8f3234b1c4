/*
 * Handles one bundle resource response. It splits the items into rollback and apply groups,
 * reports the start to the caller's callback, stores every item in the database, and downloads the
 * apply items. It then hands the remaining apply entities and the rollback entities to
 * DynamicReleaseCenterOperator.processEntities. A database failure ends the run with error -4. A
 * download failure (-9) or an empty apply group (-5) is reported through the callback, but
 * processing goes on with whatever entities remain. Exceptions thrown by the callback are caught
 * and logged, so they never stop the run.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.ItemListHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 处理Bundle资源
 */
public class BundleOperator implements IResOperator {

    /**
     * The process checks only log a warning; the method runs the same way in every process.
     */
    @Override
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resInfo, List<DynamicResourceItem> list) {
        //进程检测
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w("DynamicRelease", "process bundle in tools process");
        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger.w("DynamicRelease", "process bundle in main process");
        }

        // biz and token tag every database row, entity and behaviour log below. token is the
        // response version, not requestInfo.token, which is passed only to processEntities.
        final String biz = resInfo.bizType.name();
        final String token = resInfo.version;
        final IDynamicReleaseCallback callback = requestInfo.callback;

        //分割动态发布项（rollback、apply）
        List<DynamicReleaseEntity> rollbackItems = null;
        List<DynamicResourceItem> applyItems = null;
        Iterator<DynamicResourceItem> itemIt = list.iterator();
        if (itemIt.hasNext()) {
            do {
                DynamicResourceItem item = itemIt.next();
                // resStatus 0 marks a rollback, and any other value is treated as apply. Both
                // lists stay null until their first item arrives, so later code must check for
                // null as well as empty. Example: statuses 0, 1, 1 give one rollback entity and
                // two apply items.
                if (item.resStatus == 0) { //rollback
                    if (rollbackItems == null) {
                        rollbackItems = new ArrayList<>();
                    }
                    rollbackItems.add(new DynamicReleaseEntity(token, item));
                } else {
                    if (applyItems == null) {
                        applyItems = new ArrayList<>();
                    }
                    applyItems.add(item);
                }
            } while (itemIt.hasNext());
        }

        //通知回调：开始
        if (callback != null) {
            try {
                // The start notice passes every non-null input item, rollback ones included, as
                // its first argument, and the rollback entities as its second.
                final List<DynamicReleaseEntity> applyEntities = new ArrayList<>();
                for (DynamicResourceItem item : list) {
                    if (item != null) {
                        applyEntities.add(new DynamicReleaseEntity(token, item));
                    }
                }
                callback.onStart(applyEntities, rollbackItems);
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }

        //数据库
        Throwable exception = null;
        try {
            // All items, rollback and apply, are stored before any download starts; if storing
            // fails, nothing is downloaded or processed.
            DynamicReleaseDatabaseHelper.getInstance(context).insertDynamicResourceItem(biz, token, list);
        } catch (Throwable e) {
            exception = e;
            TraceLogger.e("DynamicRelease", "Failed to insert: " + StringUtil.collection2String(list) + " into database. ", e);
        }
        if (exception != null) {
            // Each item gets its own failure log carrying its status; then the callback receives
            // -4 with the exception message and the method returns.
            for (DynamicResourceItem item : list) {
                DynamicReleaseBehaveLogger.writeLog(biz, item.resId, item.resVersion, item.resStatus,
                        "Start|Fail_Database", exception, item.getLogParams());
            }
            TraceLogger.w("DynamicRelease", exception);
            //通知回调：失败
            onFailed(callback, -4, exception.getMessage());
            return;
        }

        //下载动态发布文件
        List<DynamicReleaseEntity> applyEntities = null;
        if (applyItems != null && !applyItems.isEmpty()) {
            // The delay and retry limit come from the strategy for the current
            // DynamicReleaseBehaveLogger.when. They are passed to the fetcher together with the
            // callback, which the fetcher can also notify.
            long delay = StrategyFactory.getInstance(context).getDownloadDelay(DynamicReleaseBehaveLogger.when);
            int retry = StrategyFactory.getInstance(context).getMaxRetry(DynamicReleaseBehaveLogger.when);
            // applyEntities holds the entities the fetcher returned; an apply item missing from it
            // is treated below as a failed download.
            applyEntities = DynamicReleaseCenterOperator.getInstance(context).getResourceFetcher()
                    .downloadItems(resInfo, applyItems, requestInfo, delay, retry, callback);
            /**************  以下处理存在rollback bundle下载失败的情况  **************/
            Set<String> applyRollbackItems = ItemListHelper.collect(applyItems, rollbackItems, true);
            // applyRollbackItems, gathered from the apply and rollback lists, decides which group
            // a failed ID belongs to: IDs in it count as rollback-related, and all others count as
            // plain apply.
            TraceLogger.i("DynamicRelease", "applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
            boolean someRollbackItemFailed = false;
            boolean someApplyItemFailed = false;
            //检查下载失败的项
            Set<String> downloadFailedItems = ItemListHelper.collect(applyItems, applyEntities, false);
            TraceLogger.i("DynamicRelease", "downloadFailedItems=" + StringUtil.collection2String(downloadFailedItems));
            // Each failed ID sets the flag of its group; the loop stops early once both flags are
            // set, since nothing more can change.
            if (!downloadFailedItems.isEmpty()) {
                for (String failedItemId: downloadFailedItems) {
                    if (applyRollbackItems.contains(failedItemId)) {
                        someRollbackItemFailed = true;
                    } else {
                        someApplyItemFailed = true;
                    }
                    if (someRollbackItemFailed && someApplyItemFailed) {
                        break;
                    }
                }
            }
            if (!someRollbackItemFailed && !someApplyItemFailed) {
                TraceLogger.i("DynamicRelease", "All [*apply] bundle download success, continue processing.");
            } else {
                // When a group has any failure, every entity of that group is dropped, not just
                // the failed one. Example: plain apply items A and C plus rollback-related B. If
                // only A fails, someApplyItemFailed removes C as well, while B stays and is still
                // processed.
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    //0、引脚：使用遍历、删除方式，否则出现并发问题
                    Iterator<DynamicReleaseEntity> applyEntitiesIterator = applyEntities.iterator();
                    if (applyEntitiesIterator.hasNext()) {
                        do {
                            DynamicReleaseEntity old = applyEntitiesIterator.next();
                            //1、如果[*apply->rollback]
                            if (applyRollbackItems.contains(old.resId)) {
                                if (someRollbackItemFailed) {
                                    TraceLogger.d("DynamicRelease", "Remove [rollback->[apply]] DynamicReleaseEntity:" + old);
                                    applyEntitiesIterator.remove();
                                    // The removed entity is logged with status 1 as a download
                                    // failure even if its own file arrived, because a failure
                                    // elsewhere in its group excludes it.
                                    DynamicReleaseBehaveLogger.writeLog(biz, old.resId, old.resVersion, 1,
                                            "Start|Fail_Download", old.getLogParams());
                                }
                            } else { //2、否则是apply
                                if (someApplyItemFailed) {
                                    TraceLogger.d("DynamicRelease", "Remove [apply] DynamicReleaseEntity:" + old);
                                    applyEntitiesIterator.remove();
                                    DynamicReleaseBehaveLogger.writeLog(biz, old.resId, old.resVersion, 1,
                                            "Start|Fail_Download", old.getLogParams());
                                }
                            }
                        } while (applyEntitiesIterator.hasNext());
                    }
                } else {
                    // This branch is reached when the fetcher returned null or nothing, so there
                    // is nothing to prune.
                    TraceLogger.i("DynamicRelease", "All [*apply] bundle download failed, continue processing.");
                }
                // -9 is sent for any failure, partial or total, yet the method continues, so
                // rollbacks and the remaining apply entities still run.
                onFailed(callback, -9, null);
            }
        } else {
            TraceLogger.i("DynamicRelease", "applyItems is empty, no need to download.");
            // -5 only tells the caller nothing was downloaded; rollback entities are still
            // processed below.
            onFailed(callback, -5, null);
        }

        //处理（应用/回滚）bundle
        if ((applyEntities != null && !applyEntities.isEmpty()) || (rollbackItems != null && !rollbackItems.isEmpty())) {
            // processEntities gets the pruned apply list and the rollback list, either of which
            // may be null. The call is skipped only when both are null or empty.
            DynamicReleaseCenterOperator.getInstance(context).processEntities(biz, token, requestInfo.token
                    , applyEntities, rollbackItems, null);
        } else {
            TraceLogger.w("DynamicRelease", "[applyEntities && rollbackEntities] is empty. return.");
        }
    }

    /**
     * Sends errorResult and msg to callback.onError when a callback exists; any exception it
     * throws is logged and swallowed. Codes used here: -4 for the database, -9 for downloads, -5
     * for nothing to apply.
     */
    private void onFailed(IDynamicReleaseCallback callback, int errorResult, String msg) {
        //通知回调：失败
        if (callback != null) {
            try {
                callback.onError(errorResult, msg);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
            }
        }
    }

}
