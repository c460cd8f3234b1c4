/*
 * Decides whether a DynamicResourceInfo may be applied, dispatching on its bizType. Bundle and
 * birdnest items must pass both content checks and a database check of whether applying or rolling
 * back that id and version is legal. Command items get only content checks. For hotpatch, only the
 * first item is checked, after its id and version are aligned with info.version. Each rejection of
 * an item or hotpatch status is reported through DynamicReleaseBehaveLogger with
 * "Start|Fail_Server". checkHotpatch can change the item in place, so callers see the adjusted
 * resId and resVersion.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public class CheckLegal {
    /**
     * Needs a non-empty item list and stops at the first failing item. On failure, if info.version
     * differs from the log context's stored version for that type (bundle or birdnest), that
     * version is overwritten with info.version.
     */
    private boolean checkBundle(Context context, DynamicResourceInfo info, String drt, String drv) {
        boolean bRet;
        bRet = (null != info.item && false == info.item.isEmpty());
        if (bRet) {
            for (DynamicResourceItem item : info.item) {
                if (false == bRet) {
                    break;
                }

                // Because of short-circuit evaluation, the database is consulted only for items
                // whose content already passed.
                bRet = checkLegalFromContent(drt, item) && checkLegalFromDatabase(context, drt, item);
            }

            // Reached only when items existed; an empty or null list returns false without
            // touching the log context.
            if (!bRet) {
                LogContext logContext = LoggerFactory.getLogContext();
                if (info.bizType == DynamicResourceBizType.BUNDLE && !StringUtil.equals(drv, logContext.getBundleVersion())) {
                    logContext.setBundleVersion(drv);
                } else  if (info.bizType == DynamicResourceBizType.BIRDNEST && !StringUtil.equals(drv, logContext.getBirdNestVersion())) {
                    logContext.setBirdNestVersion(drv);
                }
            }
        }
        return bRet;
    }

    /**
     * Same loop as checkBundle but with content checks only; an empty or null list logs a warning
     * and fails.
     */
    private boolean checkCmd(DynamicResourceInfo info, String drt, String drv) {
        boolean bRet;
        bRet = (null != info.item && false == info.item.isEmpty());
        if (bRet) {
            for (DynamicResourceItem item : info.item) {
                if (false == bRet) {
                    break;
                }

                bRet = checkLegalFromContent(drt, item);
            }
        } else {
            TraceLogger.w("DynamicRelease", "checkCmd(info=" + info + ", drt=" + drt + ", drv=" + drv + ")");
        }
        return bRet;
    }

    /**
     * With rollback set, an empty item list passes; without it, an empty list fails. In both cases
     * only the first item is examined, and it must have resStatus 1. Its resId and resVersion are
     * then set to drv where they differ, e.g. drv "5" with resId "4" gives resId "5", before the
     * content check. Any other status is logged as a server failure and returns false.
     */
    private boolean checkHotpatch(DynamicResourceInfo info, String drt, String drv) {
        if (info.rollback) {
            IllegalArgumentException ex;
            if (null == info.item || info.item.isEmpty()) {
                return true;
            }

            DynamicResourceItem item = info.item.get(0);
            // A rollback item with status 1 goes through the same id/version alignment and content
            // check as the non-rollback path.
            if (1 == item.resStatus) {
                //状态等于1时，ResId&ResVersion应相等
                if (!TextUtils.equals(drv, item.resId)){
                    TraceLogger.w("DynamicRelease", "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                    item.resId = drv;
                }
                if (!TextUtils.equals(drv, item.resVersion)){
                    TraceLogger.w("DynamicRelease", "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                    item.resVersion = drv;
                }
                return checkLegalFromContent(drt, item);
            } else {
                ex = new IllegalArgumentException("info.rollback=true && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):" + item);
            }

            // Reached only when the first item's status is not 1.
            DynamicReleaseBehaveLogger.writeLog(drt, drv, drv, 1, "Start|Fail_Server", ex, item.getLogParams());
            return false;
        } else {
            if (null == info.item || info.item.isEmpty()) {
                return false;
            }

            DynamicResourceItem item = info.item.get(0);
            if (1 == item.resStatus) {
                //状态等于1时，ResId&ResVersion应相等
                if (!TextUtils.equals(drv, item.resId)){
                    TraceLogger.w("DynamicRelease", "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                    item.resId = drv;
                }
                if (!TextUtils.equals(drv, item.resVersion)){
                    TraceLogger.w("DynamicRelease", "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                    item.resVersion = drv;
                }
                return checkLegalFromContent(drt, item);
            } else {
                IllegalArgumentException df = new IllegalArgumentException("info.rollback=false && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):" + item);
                DynamicReleaseBehaveLogger.writeLog(drt, drv, drv, 1, "Start|Fail_Server", df, item.getLogParams());
            }
            return false;
        }
    }

    /**
     * Checks run in order: a null item fails; a barcode issueDesc passes outright; an empty resId
     * or resVersion fails; status 0 passes without file checks; otherwise fileMD5, some file
     * content or URL, and diff checks are required.
     */
    private boolean checkLegalFromContent(String drt, DynamicResourceItem item) {
        if (null == item) {
            return false;
        }

        if ("action.dynamic.release.barcode".equals(item.issueDesc)) {
            return true;
        }

        if (TextUtils.isEmpty(item.resId) || TextUtils.isEmpty(item.resVersion)) {
            DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus, "Start|Fail_Server", 
                    new IllegalArgumentException("Invalid item : " + item + ", item.resId or item.resVersion is empty."), 
                    item.getLogParams());
            return false;
        }
        // For status 0, only id and version are needed, so a rollback item with no file data still
        // passes.
        if (item.resStatus == 0) {//状态为0时不校验文件内容
            return true;
        }

        if (TextUtils.isEmpty(item.fileMD5)) {
            DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus, "Start|Fail_Server", 
                    new IllegalArgumentException("Invalid " + item + ": item.fileMD5 is empty."), 
                    item.getLogParams());
            return false;
        }

        {
            boolean existFile = !( TextUtils.isEmpty(item.fileContent) && TextUtils.isEmpty(item.fileUrl));
            if (!existFile) {
                DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus, "Start|Fail_Server", 
                        new IllegalArgumentException("Invalid " + item + ": item.fileContent&&item.fileUrl is empty."), 
                        item.getLogParams());
                return false;
            }

            // A diff is optional, but if diffContent or diffUrl is set then diffMD5 must be too,
            // e.g. a diffUrl with an empty diffMD5 fails.
            if ((TextUtils.isEmpty(item.diffContent) && TextUtils.isEmpty(item.diffUrl)) || "action.dynamic.release.barcode".equals(item.issueDesc) || !TextUtils.isEmpty(item.diffMD5)) {
                return true;
            } else {
                DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus, "Start|Fail_Server", 
                        new IllegalArgumentException("Invalid " + item + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."), 
                        item.getLogParams());
                return false;
            }
        }
    }

    /**
     * Status 1 asks the database whether applying this resId and resVersion is legal, and status 0
     * whether rolling back is legal; every other status fails.
     */
    private boolean checkLegalFromDatabase(Context context, String drt, DynamicResourceItem item) {
        switch ((int) item.resStatus) {
            case 1 :  {
                return DynamicReleaseDatabaseHelper.getInstance(context).checkApplyOperationLegal(context, drt, item.resId, item.resVersion);
            }
            case 0 : {
                return DynamicReleaseDatabaseHelper.getInstance(context).checkRollbackOperationLegal(context, drt, item.resId, item.resVersion);
            }
            default:
                return false;
        }
    }

    /**
     * A null or unsuccessful info fails at once. drt is the bizType's enum name, e.g. "HOTPATCH",
     * and drv is info.version. Hotpatch with an empty version reaches checkHotpatch only for a
     * rollback; unlisted types fail. The result is logged at begin and end.
     */
    public boolean checkLegal(Context context, DynamicResourceInfo info) {
        TraceLogger.i("DynamicRelease", "checkLegal begin : " + info);
        boolean bRet = null != info && info.success;
        if (bRet) {
            String drt = info.bizType.name();
            String drv = info.version;
            switch (info.bizType) {
                case BUNDLE:
                case BIRDNEST: {
                    bRet = checkBundle(context, info, drt, drv);
                    break;
                }
                case HOTPATCH: {
                    if (TextUtils.isEmpty(drv) && !info.rollback) {
                        TraceLogger.w("DynamicRelease", "checkLegal drt= " + drt + ", drv='" + drv + "'");
                        bRet = false;
                    } else {
                        bRet = checkHotpatch(info, drt, drv);
                    }
                    break;
                }
                case CMD: {
                    bRet = checkCmd(info, drt, drv);
                    break;
                }
                default:
                    bRet = false;
                    break;
            }
        }
        TraceLogger.i("DynamicRelease", "checkLegal end : bRet=" + bRet);
        return bRet;
    }
}
