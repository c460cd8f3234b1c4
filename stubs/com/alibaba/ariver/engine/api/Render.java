// Stand-in for the Ariver render type (not served): what shows a page (a web view or another engine view).
package com.alibaba.ariver.engine.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

public interface Render {
    void init();

    RVEngine getEngine();

    /** The page it shows. */
    Page getPage();

    /** The URL it loaded last. */
    String getCurrentUri();

    /** The id of the app whose page it shows; null when it shows none. */
    default String getAppId() {
        Page page = getPage();
        return page == null || page.getApp() == null ? null : page.getApp().getAppId();
    }

    /** Its engine's start params. */
    Bundle getStartParams();


    View getView();

    /** How native code sends the page its events; null while it has no way to. */
    RenderBridge getRenderBridge();

    String getRenderId();

    int getPageId();

    Activity getActivity();

    void load(LoadParams params);

    String getUserAgent();

    int getScrollY();

    void setScrollChangedCallback(ScrollChangedCallback callback);

    Bitmap getCapture(int captureType);

    void onPause();

    void onResume();

    void destroy();
}
