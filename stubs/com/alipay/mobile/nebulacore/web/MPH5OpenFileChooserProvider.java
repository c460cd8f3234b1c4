// Stand-in for the mPaaS Nebula file-chooser hook (not served): a page's <input type=file>, when the hook
// claims it; the hook answers through the callback.
package com.alipay.mobile.nebulacore.web;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APFileChooserParams;

public interface MPH5OpenFileChooserProvider {
    boolean needIntercept(Activity activity, ValueCallback<?> callback, boolean acceptMultiple, APFileChooserParams params);

    void openFileChooser(Activity activity, ValueCallback<?> callback, boolean acceptMultiple, APFileChooserParams params);
}
