// Stand-in for the mPaaS UC web engine service base (not served): the app's MRUCServiceImpl is the
// implementation; ucReady tells whether the UC core started.
package com.mpaas.mriver.nebula.api.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.nebula.api.webview.APWebView;

public abstract class MRUCService {
    public static volatile boolean ucReady;
    private static MRUCService instance;

    public static synchronized MRUCService getInstance() {
        if (instance == null) {
            try {
                instance = (MRUCService) Class.forName("com.mpaas.mriver.uc.MRUCServiceImpl").newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no UC service implementation", e);
            }
        }
        return instance;
    }

    public abstract APWebView createWebView(Context context, boolean privateService, Page page);

    public abstract boolean hasUCBundle();

    public abstract String getWebViewCoreSoPath();

    public abstract boolean init(Context context, boolean xWalkCall, Bundle data, int launchScene);

    public boolean init(Context context, boolean xWalkCall) {
        return init(context, xWalkCall, null, 0);
    }
}
