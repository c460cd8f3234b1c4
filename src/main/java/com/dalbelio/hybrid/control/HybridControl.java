/*
 * Routes JavaScript calls from a web page into native handling. callNative is exposed to the page
 * under both the platform and the UC JavascriptInterface annotations, parses its JSON into a
 * HyCallEntity on the UI thread and hands it to the HybridServiceManager built by whichever
 * constructor was used, one for a plain WebView and one for an APWebView with its H5Page. Activity
 * results and destruction are passed on to that same manager.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;
import com.dalbelio.hybrid.HybridServiceManager;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.host.HybridHost;
import com.hello.pet.R;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.JsonUtils;

public class HybridControl {

    private Activity activity;
    private HybridServiceManager hybridServiceManager;

    public HybridControl(Activity activity, HybridHost hybridHost, WebView webView) {
        this.activity = activity;
        hybridServiceManager = new HybridServiceManager(activity, hybridHost, webView);
    }

    public HybridControl(Activity activity, HybridHost hybridHost, APWebView h5Adapter, H5Page h5Page) {
        this.activity = activity;
        //小程序页面不设置主题
        if (h5Page != null && !h5Page.isTinyApp()){
            if (this.activity != null){
                this.activity.setTheme(R.style.cytavel_h5_mpaas_theme);
            }
        }
        hybridServiceManager = new HybridServiceManager(activity, hybridHost, h5Adapter, h5Page);
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void callNative(final String json) {
        Logger.debugTagged("Nebula", "callNative:" + json);
        // Android calls JavaScript interface methods on a background thread, so parsing and
        // dispatch are posted to the UI thread where view work is allowed.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                HyCallEntity hyCallEntity = JsonUtils.jsonToObject(json,
                        HyCallEntity.class);
                hybridServiceManager.handle(hyCallEntity);
            }
        });

    }

    public Object getClass(Object anObject) {
        return null;
    }

    public void handleOnActivityResult(int requestCode, int resultCode,
                                       Intent data){
        if (hybridServiceManager != null){
            this.hybridServiceManager.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy(){
        if (hybridServiceManager != null){
            hybridServiceManager.onDestroy();
        }
    }
}
