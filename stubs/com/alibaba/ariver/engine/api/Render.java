// Stand-in for the Ariver render type (not served): what shows a page (a web view or another engine view).
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

public interface Render {
    void init();

    View getView();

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
