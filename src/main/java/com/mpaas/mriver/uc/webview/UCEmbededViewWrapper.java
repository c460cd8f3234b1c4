/*
 * Presents an Ariver embed view through the UC kernel's embed view interface. The kernel receives
 * the real Android view directly, and each snapshot request is logged together with the config
 * before being delegated to the Ariver view.
 */
package com.mpaas.mriver.uc.webview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.uc.webview.export.extension.EmbedViewConfig;

public class UCEmbededViewWrapper implements com.uc.webview.export.extension.IEmbedView {
    private View mRealView;
    private  com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverEmbedView;
    private EmbedViewConfig mConfig;
    public UCEmbededViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView ariverEmbedView, EmbedViewConfig config) {
        mRealView = realView;
        mAriverEmbedView = ariverEmbedView;
        mConfig = config;
    }
    @Override
    public Bitmap getSnapShot() {
        // mConfig must be non-null here, because its toString is called before the snapshot is
        // delegated.
        RVLogger.d("AriverEngine:UCWebView", "UCWebView " + "onEmbedView getSnapShot " + mConfig.toString());
        return mAriverEmbedView.getSnapshot();
    }

    @Override
    public View getView() {
        return mRealView;
    }
}
