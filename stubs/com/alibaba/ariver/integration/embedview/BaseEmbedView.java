// Stand-in for the Ariver embed view base (not served): a native view a page embeds, bound by the page's
// embed view manager to the page it sits in (its outer page and app) and its view id.
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView implements IEmbedView {
    private static final String TAG = "AriverInt:BaseEmbedView";

    protected Page mOuterPage;
    protected App mOuterApp;
    protected String mViewId;

    /** Called by the embed view manager as it makes the view for an element of the page. */
    public void bindOuterPage(String viewId, Page outerPage) {
        mViewId = viewId;
        mOuterPage = outerPage;
        mOuterApp = outerPage == null ? null : outerPage.getApp();
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public App getOuterApp() {
        return mOuterApp;
    }

    public String getViewId() {
        return mViewId;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    /** The page is about to take a snapshot with this view in it. */
    public void triggerPreSnapshot() {
        RVLogger.d(TAG, "triggerPreSnapshot " + mViewId);
    }

    @Override
    public void onCreate(Map<String, String> initParams) {
        RVLogger.d(TAG, "onCreate " + mViewId + " " + initParams);
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        RVLogger.d(TAG, "onParamChanged " + mViewId);
    }

    /** Sends the event to the outer page's render; the page's answer goes to the callback. */
    @Override
    public void sendEvent(String eventName, JSONObject data, final IEmbedCallback callback) {
        if (mOuterPage == null || mOuterPage.getRender() == null) {
            RVLogger.w(TAG, "sendEvent " + eventName + " without a page");
            return;
        }
        EngineUtils.sendToRender(mOuterPage.getRender(), eventName, data, callback == null ? null
                : new SendToRenderCallback() {
                    @Override
                    public void onCallBack(JSONObject result) {
                        callback.onResponse(result);
                    }
                });
    }

    /** The view leaves its page: it no longer holds the page or app. */
    @Override
    public void onDestroy() {
        mOuterPage = null;
        mOuterApp = null;
    }
}
