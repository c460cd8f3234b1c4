package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dalbelio.hybrid.control.HybridControl;
import com.dalbelio.hybrid.host.HybridActivityHost;
import com.dalbelio.hybrid.host.HybridDefaultHost;
import com.dalbelio.hybrid.host.HybridFragmentHost;
import com.dalbelio.hybrid.host.HybridHost;

/**
 * 程序入口
 * 请在用到的地方初始化一次。
 * 使用方法，
 * <p>
 * 1.在你用到Webview 的地方初始化一次
 * HybridManager.getInstance().init(activity, context, webView, HybridManager.DEFAULT_FUNC);
 * 2.如果你需要接待onActivityResult的返回。
 * @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 * super.onActivityResult(requestCode, resultCode, data);
 * HybridManager.getInstance().onActivityResult(requestCode, resultCode, data);
 * <p>
 * 更多信息请参考 public方法注释
 * }
 */

public class HybridManager {

    private HybridControl hybridControl;

    /**
     * 获取单例
     */
    public static HybridManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * js调用方式可详见 {@link HybridManager#init(Activity, Object, WebView, String)}
     * 默认添加JS方法名称常量
     */
    public static final String DEFAULT_FUNC = "AppFunctions";

    /**
     * 清除对象，资源复用时可调用
     */
    public void clear() {
        if (hybridControl != null) {
            hybridControl.onDestroy();
            hybridControl = null;
        }
    }


    /**
     * 初始化WEB，并将HybridControl以functionName注入webView
     *
     * @param activity     activity,一定要保证这个Activity可用，
     * @param context      Activity or Fragment。
     * @param webView      webView对象
     * @param functionName JS接口名称
     */
    public void init(Activity activity, Object context, WebView webView, String functionName) {

        HybridHost host;
        if (context instanceof Activity) {
            host = new HybridActivityHost((Activity) context);
        } else if (context instanceof Fragment) {
            host = new HybridFragmentHost((Fragment) context);
        } else {
            host = new HybridDefaultHost(context);
        }

        hybridControl = new HybridControl(activity, host, webView);
        webView.addJavascriptInterface(hybridControl, functionName);
    }

    /**
     * 在Activity的onActivityResult里面调用。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hybridControl != null) {
            hybridControl.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    private static class SingleHolder {
        private static final HybridManager INSTANCE = new HybridManager();
    }
}
