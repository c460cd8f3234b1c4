/*
 * Connects WebView callbacks to the ariver page. Embed-view manager lookup is delegated to the
 * page context, while snapshot and embed-view creation return null and the other embed-view
 * lifecycle callbacks do nothing. Each over-scroll event is logged and then passed, in
 * registration order, to the listeners added through setMROverScrollListener.
 */
package com.mpaas.mriver.engine;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * webview listener, you can listen embedview lifecycle and webview over scroll.
 *
 */
public class MRAPWebViewListener implements APWebViewListener {

    private static String TAG = "AriverEngine:MRAPWebViewListener";
    private Page mAriverPage;
    /**
     * Stays null until the first non-null listener is registered. Duplicates are kept, so a
     * listener added twice is notified twice.
     */
    private List<MROverScrollListener> mMROverScrollListeners;

    public MRAPWebViewListener(Page page) {
        mAriverPage = page;
    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public Bitmap getSnapshot(int viewId, int viewType, String tag, String params, Map<String, String> extras) {
        return null;
    }

    @Override
    public IEmbedViewManager getEmbedViewManager() {
        // Dereferences the page given to the constructor and its page context, so both must be
        // non-null by the time this is called.
        return mAriverPage.getPageContext().getEmbedViewManager();
    }

    @Override
    public View getEmbedView(int viewId, int viewType, String tag, String params, Map<String, String> extras) {
        return null;
    }

    @Override
    public void onEmbedViewParamChanged(int viewId, int viewType, final String tag, final String params, Map<String, String> extras, String[] keys, String[] values) {
    }

    @Override
    public void onEmbedViewAttachedToWebView(int viewId, int viewType, String tag, String params, Map<String, String> extras) {
    }

    @Override
    public void onEmbedViewDestory(int viewId, int viewType, String tag, String params, Map<String, String> extras) {

    }

    @Override
    public void onEmbedViewDetachedFromWebView(int viewId, int viewType, String tag, String params, Map<String, String> extras) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int viewId, int viewType, String tag, String params, Map<String, String> extras, int visibility) {

    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY) {
        RVLogger.d(TAG, "overScrollBy: " + deltaX + ", " + deltaY + ", " + scrollX + ", " + scrollY);
        if (mMROverScrollListeners != null) {
            for (MROverScrollListener listener : mMROverScrollListeners) {
                listener.onOverScrolled(deltaX, deltaY, scrollX, scrollY);
            }
        }
        // Listeners cannot affect the result; false is returned whether or not any are registered.
        return false;
    }

    /**
     * Despite the setter name, this appends to the list rather than replacing it, and a null
     * argument is silently ignored.
     */
    public void setMROverScrollListener(MROverScrollListener MROverScrollListener) {
        if (MROverScrollListener != null) {
            if (mMROverScrollListeners == null) {
                mMROverScrollListeners = new ArrayList<>();
            }
            mMROverScrollListeners.add(MROverScrollListener);
        }
    }
}
