/*
 * Relays App start and destroy events to the map preload manager, but only when the embedded map
 * view is enabled for the App's context. Each handler resolves a Context the same way: the App's
 * own context first, then the process context when that is missing. Start is reported as created
 * and destroy as destroyed, with the app id. onAppCreate only logs.
 */
package com.alibaba.ariver.commonability.map;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.point.app.AppCreatePoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class RVMapAppPointExtension implements AppCreatePoint, AppDestroyPoint, AppStartPoint {

    private static final String TAG = "RVMapAppPointExtension";

    private static final String RV_EMBED_MAP_VIEW = "com.alibaba.ariver.commonability.map.app.RVEmbedMapView";

    /**
     * Returns true when the project manifest registers the "map" embed view with RV_EMBED_MAP_VIEW
     * as its class. Otherwise it returns true only when the context's package name equals a fixed
     * package name. A null manifest, a missing embed view map or a null context all fall through
     * to that second test.
     */
    protected boolean isRVEmbedMapViewEnabled(Context context) {
        //check if RVEmbedMapView enabled
        RVManifest rvManifest = RVInitializer.getProjectManifest();
        EmbedViewMetaInfo mapEmbedViewMetaInfo = null;
        if (null != rvManifest) {
            Map<String, EmbedViewMetaInfo> mapEmbedViews = rvManifest.getEmbedViews();
            if (null != mapEmbedViews) {
                mapEmbedViewMetaInfo = mapEmbedViews.get("map");
            }
        }
        if (mapEmbedViewMetaInfo != null && RV_EMBED_MAP_VIEW.equals(mapEmbedViewMetaInfo.clazzName)) {
            return true;
        } else {
            // A null context returns false here rather than throwing.
            return context != null && "com.eg.android.AlipayGphone".equals(context.getPackageName());
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppCreate(App app) {
        RVLogger.d(TAG, "onAppCreate: " + app.getAppId());
    }


    @Override
    public void onAppDestroy(App app) {
        //skip all if RVEmbedMapView disabled
        AppContext appContext = app.getAppContext();
        Context context = appContext != null ? appContext.getContext() : null;
        // Falls back to the process context so that the enabled check and the manager still get a
        // Context when the App has none.
        if (null == context) {
            context = ProcessUtils.getContext();
        }
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }


        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppDestroy: " + appId);
        // Passes the resolved context, which may be the process context rather than the App's own.
        H5MapPreloadManager.INSTANCE.onH5ApplicationDestroyed(app, context, appId);
    }

    @Override
    public void onAppStart(App app) {

        //skip all if RVEmbedMapView disabled
        AppContext appContext = app.getAppContext();
        Context context = appContext != null ? appContext.getContext() : null;
        // Same fallback as onAppDestroy, so start and destroy decide enablement against the same
        // kind of context.
        if (null == context) {
            context = ProcessUtils.getContext();
        }
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }

        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppStart: " + appId);
        // Paired with onH5ApplicationDestroyed in onAppDestroy; both rely on the same enabled
        // check, so one is skipped exactly when the other is.
        H5MapPreloadManager.INSTANCE.onH5ApplicationCreated(app, context, appId);
    }

}
