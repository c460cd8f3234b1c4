/*
 * Takes over file selection in the mPaaS H5 web view. needIntercept always claims the request.
 * openFileChooser then launches H5FileChooserActivity with the capture flag and the accepted types
 * taken from the params, and completes the callback.
 */
package com.cytavel.bifrost.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebulacore.ui.H5FileChooserActivity;
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider;

public class H5FileProviderCustomImpl implements MPH5OpenFileChooserProvider {

    @Override
    public boolean needIntercept(Activity activity, ValueCallback valueCallback, boolean acceptMultiple, APFileChooserParams params) {
        //拦截实现自定义的文件选择功能
        return true;
    }

    @Override
    public void openFileChooser(Activity activity, ValueCallback valueCallback, boolean acceptMultiple, APFileChooserParams params) {
        //实现自定义的文件选择功能，完成后通过valueCallback传递选择结果
        Log.i("MriverDemo","openFileChooser");
        // 样例代码中只实现了一个打开H5FileChooserActivity的功能，详见H5FileChooserActivity。开发者需要按照自己的需求进行实现。
        Intent intent = new Intent(activity,H5FileChooserActivity.class);
        // When params is null, the activity starts without these extras.
        if(params != null) {
            boolean isCaptureEnable = params.isCaptureEnabled();//h5标签中file类型是否支持实时拍摄
            String[] acceptTypes = params.getAcceptTypes();//h5标签中表单支持类型
            intent.putExtra("isCaptureEnabled",isCaptureEnable);
            intent.putExtra("acceptTypes",acceptTypes);
        }
        activity.startActivity(intent);
        // 样例代码中，为了能打开H5FileChooserActivity，直接返回当前window的webview无法处理文件上传的功能，开发者可自行完善。
        if(valueCallback != null)
        {
            // The callback is answered right after startActivity with a fixed one-element Uri
            // array, not with whatever the chooser activity returns.
            valueCallback.onReceiveValue(new Uri[]{Uri.parse("file://test")});
        }
    }
}
