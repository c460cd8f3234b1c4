/*
 * Activity that shows a single page in a BifrostWebView. The URL comes from the "url" entry of the
 * "extra" bundle in the launching intent; when it is missing or empty the activity finishes before
 * setting any content. The top bar's back button finishes the activity once web history is
 * exhausted, and pause and resume are forwarded to the web view.
 */
package com.cytavel.bifrost.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.userbundle.utils.NetUtils;

public class BrifrostBrowser extends Activity {

    BifrostWebView webView;

    Bundle extraData;

    String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.extraData = getIntent().getBundleExtra("extra");

        String url = "";
        if (extraData != null) {
            url = extraData.getString("url", "");
        }

        // Returning right after finish() keeps the layout and web view from being set up for an
        // empty URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        setContentView(R.layout.cytavel_bifrost_browser);
        webView = findViewById(R.id.bifrost_webview);
        webView.loadUrl(url);
        // Stored before initView, which reads the query parameters from this field.
        loadUrl = url;
        initView();
        webView.setCallbacks(new BifrostWebView.BifrostWebViewCallbacks() {
            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void onLoadingProgress(int progress) {

            }

            @Override
            public void onInitReady(boolean success) {

            }
        });
    }

    private void initView() {
        // Any parsing failure leaves the title bar visible.
        try {
            //h5透出hiddenNavBar参数为1表示 当前页隐藏导航条
            String hiddenNavBar = NetUtils.INSTANCE.getUrlParams(loadUrl).get("hiddenNavBar");
            if (hiddenNavBar != null && hiddenNavBar.equals("1")) {
                webView.showTitleBar(false);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
