/*
 * Implements the MRUCService entry points on the UC web kernel. Web views are always created as
 * UCWebView, and the UC bundle is always reported as present. The core library path and kernel
 * init are handed to an MRUCInitChooserProxy looked up through RVProxy, with
 * MRDefaultUCInitChooser used when none is registered. init runs RVInitializer first, then logs
 * the chooser's init mode and returns whatever triggerInit reports.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.uc.webview.UCWebView;

public class MRUCServiceImpl extends MRUCService {

    @Override
    public APWebView createWebView(Context context, boolean privateService, Page pvUniqueId) {
        return new UCWebView(context, pvUniqueId);
    }

    @Override
    public boolean hasUCBundle() {
        return true;
    }

    @Override
    public String getWebViewCoreSoPath() {
        // Same lookup-with-fallback as in init, so a chooser is always available here even when no
        // proxy is registered.
        MRUCInitChooserProxy chooserProxy = RVProxy.get(null, MRUCInitChooserProxy.class, true);
        if (chooserProxy == null) {
            chooserProxy = new MRDefaultUCInitChooser();
        }
        return chooserProxy.getWebViewCoreSoPath();
    }

    @Override
    public boolean init(Context context, boolean xWalkCall, Bundle data, int launchScene) {
        String message;
        RVInitializer.init(context);

        MRUCInitChooserProxy chooserProxy = RVProxy.get(null, MRUCInitChooserProxy.class, true);
        if (chooserProxy == null) {
            chooserProxy = new MRDefaultUCInitChooser();
        }
        int initMode = chooserProxy.getUCInitMode();
        // The mode only selects the debug log line: 1, 0 and 2 each log a message, and any other
        // value logs nothing. Every mode still reaches triggerInit.
        switch (initMode) {
            case 1:
                message = "init uc by nebula";
                RVLogger.d("MRUCService", message);
                break;
            case 0:
                message = "init uc by mriver";
                RVLogger.d("MRUCService", message);
                break;
            case 2:
                message = "init uc by other";
                RVLogger.d("MRUCService", message);
                break;
        }
        return chooserProxy.triggerInit(context, xWalkCall, data, launchScene);
    }
}
