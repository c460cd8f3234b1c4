// Stand-in for the UC embed view container (outside code, not served): the core's place of an
// <embed> element, which tells its view's surface, state, attribute and visibility changes.
package com.uc.webview.export.extension;

import android.view.Surface;
import android.webkit.ValueCallback;

public interface IEmbedViewContainer {
    void setSurfaceListener(SurfaceListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnParamChangedListener(OnParamChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);

    interface SurfaceListener {
        void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> effectObserver);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        boolean onSurfaceDestroyed(Surface surface);
    }

    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnParamChangedListener {
        void onParamChanged(String[] params, String[] values);
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
