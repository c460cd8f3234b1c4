// Stand-in for the Bytedance face-check SDK's H5 page (ID-card OCR and the guide page): shows the
// "web_url" page in a WebView. The SDK's page bridge is not packaged, so the page hands back no
// result of its own; leaving the page answers the SDK with PAGE_CLOSED.
package com.bytedance.labcv.bytedcertsdk.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWebActivity extends AppCompatActivity {
    private WebView webView;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("web_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (!answered) {
            answered = true;
            JSONObject result = new JSONObject();
            try {
                result.put("error_code", ErrorCodes.ErrorCode.PAGE_CLOSED.first);
                result.put("errorMessage", ErrorCodes.ErrorCode.PAGE_CLOSED.second);
            } catch (JSONException ignored) {
            }
            BytedFaceLiveManager.getInstance().onH5ResultCallback(result, null);
        }
        super.finish();
    }
}
