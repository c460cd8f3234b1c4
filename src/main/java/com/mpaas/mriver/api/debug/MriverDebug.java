/*
 * Starts mini-app debugging in one of two ways: by handing the host activity to a scan entry point
 * found by reflection, or by parsing a debug QR code URI into an app id plus start options. The
 * URI path checks the nested scheme, copies its query parameters into a bundle, then picks a CUBE,
 * mixed or default launch from the APP_START_MODE value. Errors are reported as short toasts
 * posted to the UI thread, and setWssHost stores the remote debug server address as a config
 * value.
 */
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.mpaas.mriver.api.cube.MriverCube;
import com.mpaas.mriver.api.integration.Mriver;

import java.lang.reflect.Method;

/**
 * 小程序调试API
 */
public final class MriverDebug {

    /**
     * 应用启动模式，web代表WEB H5应用包，cube代表cube应用包，mix代表混合应用包
     */
    public static final String APP_START_MODE = "APP_START_MODE";
    /**
     * The three mode values compared in debugAppByUri; any other or absent value falls back to the
     * plain startApp path.
     */
    public static final String APP_START_MODE_WEB = "APP_START_MODE_WEB";
    public static final String APP_START_MODE_CUBE = "APP_START_MODE_CUBE";
    public static final String APP_START_MODE_MIX = "APP_START_MODE_MIX";

    private MriverDebug() {

    }

    /**
     * 通过扫码调起调试，用于扫描远程调试的二维码。
     * @param activity
     */
    public static void debugAppByScan(final Activity activity){
        debugAppByScan(activity, new Bundle());
    }

    /**
     * 通过扫码调起调试，用于扫描远程调试的二维码。
     * @param activity
     * @param options 传给扫码调试入口的参数
     */
    public static void debugAppByScan(final Activity activity, Bundle options){

        if(null == options){
            options = new Bundle();
        }

        try{
            // Looked up by name at run time, so a missing class, a missing scan(Activity, Bundle)
            // method or a failure inside it all land in the catch and end in a toast.
            Class tinyAppDebug = Class.forName("com.alipay.android.phone.scancode.export.adapter.TinyAppDebug");
            Method scan = tinyAppDebug.getMethod("scan", new Class[]{Activity.class, Bundle.class});
            scan.invoke(null, new Object[] {activity, options});
        }catch (final Exception e){
            // Posted through runOnUiThread so the toast is shown on the activity's UI thread
            // whatever thread called this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "cant start scan: " + e, Toast.LENGTH_SHORT).show();

                }
            });
            return;
        }
    }

    /**
     * 根据调试二维码的url启动应用调试
     * @param activity
     * @param uri
     */
    public static void debugAppByUri(final Activity activity, Uri uri){
        debugAppByUri(activity, uri, new Bundle());
    }

    /**
     * 根据调试二维码的url启动应用调试
     * @param activity
     * @param uri
     * @param options 启动参数，key：APP_START_MODE，value：APP_START_MODE_WEB、APP_START_MODE_CUBE或APP_START_MODE_MIX
     */
    public static void debugAppByUri(final Activity activity, Uri uri, Bundle options){

        if(null == uri){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "error, uri is null", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // The real launch target is nested in the "scheme" query parameter; a missing parameter
        // leaves scheme null.
        String schemeParam = uri.getQueryParameter("scheme");
        Uri scheme = null == schemeParam ? null : Uri.parse(schemeParam);
        // Only the mpaas scheme is accepted; a missing or other scheme stops here with a toast.
        if(null == scheme || !"mpaas".equals(scheme.getScheme())){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "error, scheme error", Toast.LENGTH_SHORT).show();

                }
            });
            return;
        }

        // When options is not null this is the same Bundle, so the query parameters below are
        // written into the caller's object.
        Bundle startOptions = options;
        if(null == startOptions){
            startOptions = new Bundle();
        }


        String appId = scheme.getQueryParameter("appId");

        // Every query parameter except appId (matched ignoring case) becomes a string option; for
        // example a scheme whose query is appId=1000&page=index yields appId 1000 and an option
        // page=index.
        for(String key : scheme.getQueryParameterNames()){
            if(!"appId".equalsIgnoreCase(key)){
                startOptions.putString(key, scheme.getQueryParameter(key));
            }
        }

        // 启动模式从调用方传入的 options 中读取
        String appType = BundleUtils.getString(options, APP_START_MODE, APP_START_MODE_WEB);
        // When options was not null, the loop above wrote into it, so a query parameter named
        // APP_START_MODE in the scheme changes the mode chosen here.
        switch (appType){
            case APP_START_MODE_CUBE:
                MriverCube.startCubeApp(activity, appId, startOptions, new Bundle());
                break;
            case APP_START_MODE_MIX:
                Mriver.startMixApp(activity, appId, startOptions, new Bundle());
                break;
            default:
                Mriver.startApp(activity, appId, startOptions);
                break;
        }

    }

    /**
     * 配置wss远程调试服务的地址
     */
    public static void setWssHost(String val){
        Mriver.setConfig("remote_debug_server", val);
    }
}
