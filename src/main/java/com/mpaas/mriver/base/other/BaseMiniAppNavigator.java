/*
 * An abstract helper for moving from one mini app to another. A subclass is built with a context
 * and the source and target appIds. Callers may then set a target path, extra data and the current
 * page, and call navigateToMiniProgram or navigateBackMiniProgram. Both first pass isNavigable and
 * then build a launch Bundle in startTargetApp. The back variant also exits the app that owns the
 * current page.
 */
package com.mpaas.mriver.base.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public abstract class BaseMiniAppNavigator {
    protected final Context context;
    protected final String sourceAppId;
    protected final String targetAppId;
    /**
     * Optional. When empty, no "page" entry is put in the launch bundle.
     */
    protected String targetPath;
    protected Map<String, String> extraData;
    /**
     * Read only at launch time: its app decides the "_mp_code" entry and is the app exited by
     * navigateBackMiniProgram.
     */
    protected Page page;

    public BaseMiniAppNavigator(Context context, String sourceAppId, String targetAppId) {
        this.sourceAppId = sourceAppId;
        this.targetAppId = targetAppId;
        this.context = context;
    }

    /**
     * Joins entries as key=value pairs separated by '&' in map iteration order, with no encoding.
     * Example: {a=1, b=2} builds "a=1&b=2&", and the trailing '&' is cut to give "a=1&b=2". A null
     * or empty map returns null.
     */
    private static String buildQueryString(Map<String, String> params) {
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            String queryString = sb.toString();
            // Needed so an empty map yields null instead of cutting a character from an empty
            // string.
            if (queryString.length() > 0) {
                queryString = queryString.substring(0, queryString.length() - 1);
                return queryString;
            }
        }
        return null;
    }
    
    /**
     * Checks run in order and only the first failure is logged. For example, a null context hides
     * an empty sourceAppId.
     */
    private boolean isNavigable () {
        String tip = null;
        if (context == null) {
            tip = "unable to navigate due to empty context.";
        } else if (TextUtils.isEmpty(sourceAppId)) {
            tip = "unable to identify source app.";
        } else if (TextUtils.isEmpty(targetAppId)) {
            tip = "unable to specify target app.";
        } else if (targetAppId.equalsIgnoreCase(sourceAppId)) {
            tip = "it doesn't make sense to navigate to same app.";
        }
        if (!TextUtils.isEmpty(tip)) {
            RVLogger.w("BaseMiniAppNavigator", tip);
            return false;
        }
        return true;
    }
    
    private boolean closeAndNavigateBack() {
        // The exit is handed to the main thread with a delay argument of 1, while startTargetApp
        // below is called right away. page is read only when the Runnable runs.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (page != null && page.getApp() != null) {
                    RVLogger.d("BaseMiniAppNavigator", "close current App.");
                    page.getApp().exit();
                }

            }
        }, 1);

        return startTargetApp();
    }
    
    private boolean startTargetApp() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(targetPath)) {
            bundle.putString("page", targetPath);
        }
        String queryString = buildQueryString(extraData);
        if (!TextUtils.isEmpty(queryString)) {
            RVLogger.d("BaseMiniAppNavigator", "query string = " + queryString);
            bundle.putString("query", queryString);
        }
        App currentApp = page != null ? page.getApp() : null;
        // Only apps whose instance type is ALIPAY add "_mp_code" = "ap" to the bundle.
        if (currentApp != null && currentApp.getInstanceType() == InstanceType.ALIPAY) {
            bundle.putString("_mp_code", "ap");
        }
        RVMain.startApp(context, targetAppId, bundle, null);
        // Always true once reached; a result from RVMain.startApp is not checked.
        return true;
    }
    
    /**
     * Returns false without exiting anything when isNavigable fails.
     */
    public final boolean navigateBackMiniProgram () {
        RVLogger.d("BaseMiniAppNavigator", "navigateBackMiniProgram");
        if (!isNavigable()) return false;
        return closeAndNavigateBack();
    }

    public final boolean navigateToMiniProgram() {
        RVLogger.d("BaseMiniAppNavigator", "navigateToMiniProgram");
        if (!isNavigable()) return false;
        return startTargetApp();
    }


    /**
     * The map is kept by reference, so changes made before navigation show up in the query string.
     */
    public final void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }


    public final void setPageNode(Page pageNode) {
        this.page = pageNode;
    }


    public final void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }


}
