// Stand-in for the Ariver "map" embed view (not served; RVMapAppPointExtension names it): a page's <map>
// element made by the page's embed view manager. It holds one H5MapContainer of its outer page, hands the
// page the container's map view, passes the element's render data to it and its map context calls to the
// map JS APIs; the container sends the map's events (taps, region changes) to the page.
package com.alibaba.ariver.commonability.map.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.api.H5MapAPI;
import com.alibaba.ariver.commonability.map.app.api.MoveToLocationAPI;
import com.alibaba.ariver.commonability.map.app.api.SetMapTypeAPI;
import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RVEmbedMapView extends BaseEmbedView {
    private static final String TAG = "RVEmbedMapView";

    private static final Map<String, H5MapAPI> API_MAP = new HashMap<>();

    static {
        API_MAP.put("setMapType", new SetMapTypeAPI());
        API_MAP.put("moveToLocation", new MoveToLocationAPI());
    }

    private H5MapContainer mMapContainer;

    @Override
    public String getType() {
        return "map";
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        if (mMapContainer == null) {
            Activity activity = mOuterPage == null || mOuterPage.getPageContext() == null ? null
                    : mOuterPage.getPageContext().getActivity();
            Context context = activity != null ? activity : ProcessUtils.getContext();
            mMapContainer = new H5MapContainer(context, mOuterPage, false);
            mMapContainer.setElementId(viewId);
        }
        return mMapContainer.renderController.getView(width, height);
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
    }

    @Override
    public void onDetachedToWebView() {
        if (mMapContainer != null) {
            mMapContainer.renderController.onDetachedFromWebView();
        }
    }

    @Override
    public void onDestroy() {
        if (mMapContainer != null) {
            mMapContainer.renderController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged " + visibility);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        RVLogger.d(TAG, "onRequestPermissionResult " + requestCode);
    }

    @Override
    public void onWebViewPause() {
        if (mMapContainer != null) {
            mMapContainer.renderController.onPause();
        }
    }

    @Override
    public void onWebViewResume() {
        if (mMapContainer != null) {
            mMapContainer.renderController.onResume();
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject param, BridgeCallback callback) {
        H5MapAPI api = API_MAP.get(action);
        if (mMapContainer == null || api == null) {
            RVLogger.w(TAG, "onReceivedMessage: no map or no API for " + action);
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            return;
        }
        api.call(mMapContainer, param, new RVContextCallback(callback));
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        if (mMapContainer == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        mMapContainer.renderController.doReceivedRender(data, new RVContextCallback(callback));
    }
}
