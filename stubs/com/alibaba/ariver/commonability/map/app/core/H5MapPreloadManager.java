// Stand-in for the Ariver map view preloader (not served): a map view made when a mini-program starts is
// handed to its first map component; later components, or apps without one, get a new view.
package com.alibaba.ariver.commonability.map.app.core;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5MapPreloadManager {
    public static final H5MapPreloadManager INSTANCE = new H5MapPreloadManager();

    private final Map<String, RVTextureMapView> mPreloaded = new ConcurrentHashMap<>();

    public void onH5ApplicationCreated(App app, Context context, String appId) {
        if (appId != null && context != null && !mPreloaded.containsKey(appId)) {
            mPreloaded.put(appId, new RVTextureMapView(context));
        }
    }

    public void onH5ApplicationDestroyed(App app, Context context, String appId) {
        if (appId != null) {
            mPreloaded.remove(appId);
        }
    }

    public RVTextureMapView requestMapView(Context context, String appId) {
        RVTextureMapView view = appId != null ? mPreloaded.remove(appId) : null;
        return view != null ? view : new RVTextureMapView(context);
    }
}
