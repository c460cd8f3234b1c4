// Stand-in for the mPaaS UC web engine service base (not served): the app's MRUCServiceImpl is the
// implementation when it is packaged; without it there is no UC bundle and pages use the system web
// view. ucReady tells whether the UC core started.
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
                instance = new NoUcBundle();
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

    /** No UC engine packaged: nothing to start and no UC web view to make. */
    private static class NoUcBundle extends MRUCService {
        @Override
        public APWebView createWebView(Context context, boolean privateService, Page page) {
            return null;
        }

        @Override
        public boolean hasUCBundle() {
            return false;
        }

        @Override
        public String getWebViewCoreSoPath() {
            return null;
        }

        @Override
        public boolean init(Context context, boolean xWalkCall, Bundle data, int launchScene) {
            return false;
        }
    }
}
