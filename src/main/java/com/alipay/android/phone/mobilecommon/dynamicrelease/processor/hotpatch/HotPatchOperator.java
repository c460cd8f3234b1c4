/*
 * Handles hot patch resources in two ways: processResInfo picks either a rollback entity built
 * from the running patch or one item to download, then passes the result to
 * DynamicReleaseCenterOperator.processEntities. processRollbackInfo rewrites the "issueDesc" log
 * parameter of rolled-back and removed HOTPATCH entities by comparing it with the currently
 * recorded hot patch description. For removed entities it also writes a failure behaviour log.
 * Both methods read the current hot patch version and description from the logging context, so
 * they reflect whatever patch that context holds at call time.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotPatchOperator implements IResOperator {
    /**
     * Chooses between a pure rollback and a download, then always ends in one processEntities call
     * unless the download fails. Only the first element of processList is ever used. A download
     * that fails returns early, so processEntities is never reached on that path.
     */
    @Override
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo dynRes, List<DynamicResourceItem> processList) {
        // These branches only log which process is running. Processing goes on the same way in
        // every process.
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w("DynamicRelease", "process hotpatch in tools process");
        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger.w("DynamicRelease", "process hotpatch in main process");
        }
        String bizType = dynRes.bizType.name();
        String bizVersion = dynRes.version;
        List<DynamicReleaseEntity> releasedList = null;
        List<DynamicReleaseEntity> rollbackList = null;

        List<DynamicResourceItem> downloadList = null;
        if (dynRes.rollback) {
            // A rollback with nothing to download targets the patch that is running now. That
            // patch's version fills all three version slots of the entity, and the quickRollback
            // flag is copied from the resource info.
            if (processList == null || processList.isEmpty()) {
                // bizVersion is replaced here, so processEntities receives the running patch
                // version rather than dynRes.version.
                bizVersion = LoggerFactory.getLogContext().getHotpatchVersion();
                DynamicReleaseEntity entity = new DynamicReleaseEntity(bizVersion, bizVersion, bizVersion, null, null, null);
                entity.setQuickRollback(dynRes.quickRollback);
                rollbackList = new ArrayList<DynamicReleaseEntity>();
                rollbackList.add(entity);
            } else {
                // A rollback that still carries items is handled as a download of its first item.
                // rollbackList stays null on this path.
                downloadList = new ArrayList<DynamicResourceItem>(1);
                downloadList.add(processList.get(0));
            }
        } else {
            downloadList = new ArrayList<DynamicResourceItem>(1);
            downloadList.add(processList.get(0));
        }
        if (downloadList != null && !downloadList.isEmpty()) {
            releasedList = DynamicReleaseCenterOperator.getInstance(context).getResourceFetcher().downloadItems(dynRes, downloadList, new RequestInfo(), 0, 0, null);
            // Exactly one item was requested, so anything other than exactly one released entity
            // counts as a failure. For example, an empty list fails because 0 != 1.
            if (releasedList == null || downloadList.size() != releasedList.size()) {
                TraceLogger.w("DynamicRelease", "processHotpatchInfo();  download failed: " + StringUtil.collection2String(releasedList) + " return.");
                return;
            }
            // A "Recovery" trigger (case-insensitive) also stores the version, location and issue
            // description of the downloaded patch. It does this through a reflective call to
            // HotpatchProcessor.storeHotpatchState. Any error there is logged, and processing
            // still continues.
            if ("Recovery".equalsIgnoreCase(requestInfo.trigger)) {
                try {
                    DynamicReleaseEntity entity = releasedList.get(0);
                    ReflectUtil.invokeMethod("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor", "storeHotpatchState", new Class[]{Context.class, String.class, String.class, String.class}, new Object[]{context, entity.getDynamicReleaseVersion(), entity.getLocation(), entity.getIssueDesc()});
                } catch (Throwable ignore) {
                    TraceLogger.w("DynamicRelease", ignore);
                }
            }
            // rollbackList is always null here, because a download list and a rollback list are
            // never both built in one call.
            DynamicReleaseCenterOperator.getInstance(context).processEntities(bizType, bizVersion, 0, releasedList, rollbackList, requestInfo.trigger);
        } else {
            // Rollback-only path: there are no released entities and no trigger.
            DynamicReleaseCenterOperator.getInstance(context).processEntities(bizType, bizVersion, 0, null, rollbackList, null);
        }
    }

    /**
     * Only acts when bizType is HOTPATCH; for any other type every entity is skipped. Rolled-back
     * entities only get their issueDesc rewritten, while removed entities are rewritten and then
     * logged as "Start|Fail_Remote" with the given reason.
     */
    public void processRollbackInfo(List<DynamicReleaseEntity> removedList, List<DynamicReleaseEntity> rollbackList, String bizType, Throwable reason) {
        if (rollbackList != null && !rollbackList.isEmpty()) {
            for (DynamicReleaseEntity entity : rollbackList) {
                Map<String, String> extras = entity.getLogParams();
                if (!DynamicResourceBizType.HOTPATCH.name().equals(bizType) || extras == null || !extras.containsKey("issueDesc")) {
                    continue;
                }
                String currentIssueDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                String referenceIssueDesc = extras.get("issueDesc");
                // Nothing is rewritten when either description is empty or when the two are
                // identical.
                if (TextUtils.isEmpty(currentIssueDesc) || TextUtils.isEmpty(referenceIssueDesc) || currentIssueDesc.equals(referenceIssueDesc)) {
                    continue;
                }
                // Walks both strings from the right and builds a result as long as the current
                // description. A position keeps the current character only where the reference
                // holds '0' and the current one does not; everywhere else it becomes '0'. Missing
                // reference positions count as '0'. For example, current "1101" with reference
                // "0100" gives "1001", and current "110" with reference "1" gives "110".
                StringBuilder resultIssueDesc = new StringBuilder();
                for (int i = 0; i < currentIssueDesc.length(); i++) {
                    char cDesc = currentIssueDesc.charAt(currentIssueDesc.length() - 1 - i);
                    char cRef = (i < referenceIssueDesc.length() ? referenceIssueDesc.charAt(referenceIssueDesc.length() - 1 - i) : '0');
                    if ('0' == cRef && cRef != cDesc) {
                        resultIssueDesc.insert(0, cDesc);
                    } else {
                        resultIssueDesc.insert(0, '0');
                    }
                }
                // The rewritten value is stored in the map returned by getLogParams, replacing the
                // old issueDesc.
                extras.put("issueDesc", resultIssueDesc.toString());
            }
        }
        if (removedList != null && !removedList.isEmpty()) {
            for (DynamicReleaseEntity entity : removedList) {
                Map<String, String> extras = entity.getLogParams();
                if (!DynamicResourceBizType.HOTPATCH.name().equals(bizType) || extras == null || !extras.containsKey("issueDesc")) {
                    continue;
                }
                String currentIssueDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                String referenceIssueDesc = extras.get("issueDesc");
                if (TextUtils.isEmpty(currentIssueDesc) || TextUtils.isEmpty(referenceIssueDesc) || currentIssueDesc.equals(referenceIssueDesc)) {
                    continue;
                }
                StringBuilder resultIssueDesc = new StringBuilder();
                for (int i = 0; i < currentIssueDesc.length(); i++) {
                    char cDesc = currentIssueDesc.charAt(currentIssueDesc.length() - 1 - i);
                    char cRef = (i < referenceIssueDesc.length() ? referenceIssueDesc.charAt(referenceIssueDesc.length() - 1 - i) : '0');
                    if ('0' == cRef && cRef != cDesc) {
                        resultIssueDesc.insert(0, cDesc);
                    } else {
                        resultIssueDesc.insert(0, '0');
                    }
                }
                extras.put("issueDesc", resultIssueDesc.toString());
                // The running hot patch version is passed as both description arguments of the log
                // entry.
                String bizDesc = LoggerFactory.getLogContext().getHotpatchVersion();
                DynamicReleaseBehaveLogger.writeLog(bizType, bizDesc, bizDesc, 0, "Start|Fail_Remote", reason, extras);
            }
        }
    }

}
