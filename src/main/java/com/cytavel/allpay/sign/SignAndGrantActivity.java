/*
 * Runs a payment-agreement signing screen in one of three modes and reports the outcome through a
 * caller-supplied callback. A static start method records the mode flags and callback, then
 * launches the activity. On creation, initView picks the matching presenter and logs the launch.
 * It then either handles an incoming result URI or hands the intent extra to the presenter.
 * Because the flags and callback are static, a later launch by a result-scheme URI still reaches
 * the callback set by the last start call.
 */
package com.cytavel.allpay.sign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavel.allpay.base.AllPayBaseActivity;
import com.cytavel.allpay.base.ubt.PayBaseUbt;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class SignAndGrantActivity extends AllPayBaseActivity implements SignAndGrantPresenter.View {

    /**
     * Both flags are false in data mode. Each start method sets both, so a previous mode never
     * carries over into the next launch.
     */
    private static boolean signUriMode = false;
    private static boolean signStrMode = false;
    /**
     * Kept static rather than in the intent so that a fresh instance, opened later by a result
     * URI, can still notify the original caller.
     */
    private static Callback callback;
    private SignAndGrantPresenter presenter;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        // URI mode is checked first, then string mode. With neither flag set, the default signing
        // implementation is used.
        presenter = signUriMode ? new WebSignPresenterImpl(this, this) : signStrMode ? new SignWithoutPwdImpl(this, this) : new SignAndGrantImpl(this, this);
        setPresenter(presenter);
        // Tracking failures are caught and printed, so they cannot stop the signing flow.
        try {
            Uri uri = getIntent().getData();
            Map<String, String> value = new HashMap<>();
            if (uri != null) {
                value.put("url", uri.toString());
            }
            value.put("hasCallback", callback != null ? "true" : "false");
            PayBaseUbt.trackPayFunc("Native", null, null, "SignAndGrantActivity", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result URI is handled before any signing starts, and the activity closes without
        // calling the presenter.
        if (handleResultUri()) {
            finish();
            return;
        }
        // Each branch reads the extra written by the matching start method; if that extra is
        // absent, the presenter receives null.
        if (signUriMode) {
            String uri = getIntent().getStringExtra("signUri");
            presenter.signWithUri(uri);
        } else if (signStrMode) {
            String str = getIntent().getStringExtra("signStr");
            presenter.signWithStr(str);
        } else {
            String data = getIntent().getStringExtra("signData");
            presenter.signWithData(data);
        }
    }

    @Override
    public Callback getCallback() {
        return callback;
    }

    @Override
    public void showErrorMessage(String message) {

    }

    /**
     * The flags and callback must be set before startActivity, because initView reads them when
     * the activity is created.
     */
    public static void startSignWithUri(Context context, String signUri, Callback onDataBack) {
        signUriMode = true;
        signStrMode = false;
        SignAndGrantActivity.callback = onDataBack;
        Intent intent = new Intent(context, SignAndGrantActivity.class);
        intent.putExtra("signUri", signUri);
        context.startActivity(intent);

        Map<String, String> value = new HashMap<>();
        value.put("signUri", signUri);
        PayBaseUbt.trackPayFunc("H5", null, null, "AliSignWithUrl", value);
    }

    public static void startSignWithData(Context context, String signData, Callback onDataBack) {
        signUriMode = false;
        signStrMode = false;
        SignAndGrantActivity.callback = onDataBack;
        Intent intent = new Intent(context, SignAndGrantActivity.class);
        intent.putExtra("signData", signData);
        context.startActivity(intent);

        Map<String, String> value = new HashMap<>();
        value.put("signData", signData);
        PayBaseUbt.trackPayFunc("Native", null, null, "AliPayAndSignWithUrl", value);
    }

    /**
     * Unlike the other two start methods, this one records no tracking event.
     */
    public static void startSignWithStr(Context context, String signStr, Callback onDataBack) {
        signUriMode = false;
        signStrMode = true;
        SignAndGrantActivity.callback = onDataBack;
        Intent intent = new Intent(context, SignAndGrantActivity.class);
        intent.putExtra("signStr", signStr);
        context.startActivity(intent);
    }

    // Reports the result when the activity is opened by a sign result scheme URI; returns true if it was one.
    private boolean handleResultUri() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = MessageFormat.format("{0}://{1}{2}", uri.getScheme(), uri.getHost(), uri.getPath());
            // Only the web-sign result looks at its query. It succeeds when status is NORMAL and
            // code is 10000, compared case-insensitively; any other values report error -1001.
            if (SignConfigCenter.getWebSignUrl().equalsIgnoreCase(url)) {
                String status = uri.getQueryParameter("status");
                String code = uri.getQueryParameter("code");
                if ("NORMAL".equalsIgnoreCase(status) && "10000".equalsIgnoreCase(code)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1001, "支付并签约失败");
                    }
                }
                return true;
            } else if (SignConfigCenter.getSuccessUrl().equalsIgnoreCase(url) || SignConfigCenter.getSignUrl().equalsIgnoreCase(url)) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return true;
            } else if (SignConfigCenter.getFailUrl().equalsIgnoreCase(url)) {
                if (callback != null) {
                    callback.onError(-1001, "");
                }
                return true;
            }
        }
        // Any URI that matches none of the configured paths falls through here, and normal signing
        // proceeds.
        return false;
    }

    public interface Callback {
        void onSuccess();

        void onError(int code, String message);
    }

}
