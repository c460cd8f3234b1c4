/*
 * Pluggable contract, obtained through RVProxy, for bringing up the UC kernel and observing the
 * UCWebView lifecycle. init reports its outcome through SetupCallback rather than through its
 * return value, and MRUCServiceSetup calls onCoreInited from the success path.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.uc.webview.UCWebView;

import java.io.IOException;

public interface MRUCSetupProxy extends Proxiable {

    public static interface SetupCallback {
        /**
         * init success
         */
        void onSuccess(String msg);

        /**
         * init failed
         */
        void onFailed(Throwable t, String msg);
    }

    /**
     * An IOException thrown here is caught by MRUCServiceSetup.init, which then returns false.
     */
    public boolean init(boolean mayInitEachLaunch, Bundle bundle, SetupCallback callback) throws IOException;

    public void onWebViewInit(Context context, UCWebView webView);

    public void onWebViewCreated(Context context, UCWebView webView);

    public void onWebViewCreateException(Throwable throwable);

    public void onCoreInited();

    public String getCoreZipFilePath(Context context);
}
