/*
 * Registers a bridge service named "Third" that exposes the operations of HybridThirdService to
 * web pages and gives its own behavior for opening a third-party page. Every method except
 * openThirdWeb re-declares the parent method with @HybridMethod and calls super unchanged, so
 * their logic lives in the parent. openThirdWeb reads a url from the call's model. It then picks a
 * launcher based on the kind of web view hosting the page.
 */
package com.cytavel.bifrost.jsbridge.hybrid;

import android.content.Intent;

import cn.jpush.android.helper.Logger;

import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.web.WebThirdHttpActivity;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridThirdService;

import org.json.JSONObject;

@HybridService(name = "Third")
public class HybridThirdServiceV2 extends HybridThirdService {

    /**
     * Request code passed to startActivityForResult when WebThirdHttpActivity is opened. A result
     * returning with this code belongs to that launch.
     */
    private static final int REQUEST_OPEN_THIRD_WEB = 41001;

    @HybridMethod
    @Override
    public void checkPermission(JsCallProto jsCallProto) {
        super.checkPermission(jsCallProto);
    }

    @HybridMethod
    @Override
    public void call(JsCallProto jsCallProto) {
        super.call(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getAuthCode(JsCallProto jsCallProto) {
        super.getAuthCode(jsCallProto);
    }

    @HybridMethod
    @Override
    public void setStatusBar(JsCallProto jsCallProto) {
        super.setStatusBar(jsCallProto);
    }

    @HybridMethod
    @Override
    public void setStatusBarColor(JsCallProto jsCallProto) {
        super.setStatusBarColor(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getWXPayAppId(final JsCallProto jsCallProto) {
        super.getWXPayAppId(jsCallProto);
    }

    @HybridMethod
    @Override
    public void arouseThirdPayModule(JsCallProto jsCallProto) {
        super.arouseThirdPayModule(jsCallProto);
    }

    @HybridMethod
    @Override
    public void isOpenNotification(JsCallProto jsCallProto){
        super.isOpenNotification(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getDeviceInfo(JsCallProto jsCallProto){
        super.getDeviceInfo(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getAppVersion(JsCallProto jsCallProto){
        super.getAppVersion(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getCityInfo(final JsCallProto jsCallProto){
        super.getCityInfo(jsCallProto);
    }

    @HybridMethod
    @Override
    public void getTokenAndKey(JsCallProto jsCallProto) {
        super.getTokenAndKey(jsCallProto);
    }

    @HybridMethod
    @Override
    public void fz_getAuthCode(JsCallProto jsCallProto){
        super.fz_getAuthCode(jsCallProto);
    }

    @HybridMethod
    @Override
    public void fz_isLogin(JsCallProto jsCallProto){
        super.fz_isLogin(jsCallProto);
    }

    @HybridMethod
    @Override
    public void fz_openUrl(JsCallProto jsCallProto){
        super.fz_openUrl(jsCallProto);
    }

    @HybridMethod
    @Override
    public void showNaviBar(JsCallProto jsCallProto) {
        super.showNaviBar(jsCallProto);
    }

    @HybridMethod
    @Override
    public void savePicture(JsCallProto jsCallProto){
        super.savePicture(jsCallProto);
    }

    @HybridMethod
    @Override
    public void setPageTitle(JsCallProto jsCallProto){
        super.setPageTitle(jsCallProto);
    }

    /**
     * goBack and closeWebView take no JsCallProto, so they have no callback id and send no reply
     * of their own here.
     */
    @HybridMethod
    @Override
    public void goBack(){
        super.goBack();
    }

    @HybridMethod
    @Override
    public void closeWebView(){
        super.closeWebView();
    }

    @HybridMethod
    @Override
    public void openThirdWeb(JsCallProto jsCallProto){
        try{
            Logger.d("Nebula", "HybridThirdServiceV2.openThirdWeb");
            JSONObject jsonObject;
            // A model that is not valid JSON throws here, before anything is launched.
            jsonObject = new JSONObject(jsCallProto.getModel());
            // A missing "url" key yields an empty string rather than an exception, so a page is
            // still launched with an empty url.
            String url = jsonObject.optString("url", "");
            // Hosts where isAPWebView is true open the url through WebStarter as a new task, with
            // no result expected. Other hosts start WebThirdHttpActivity with a top bar and
            // REQUEST_OPEN_THIRD_WEB, so a result can come back to this service.
            if (getWebView().isAPWebView()){
                WebStarter.with(getActivity())
                        .setUrl(url)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
            }else{
                Intent intent = new Intent(getActivity(), WebThirdHttpActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("showTopbar", true);
                startActivityForResult(intent, REQUEST_OPEN_THIRD_WEB);
            }
        }catch (Exception e){
            // Parsing and launch errors are only logged. This method sends no callback to the page
            // on either the success path or the error path.
            traceException(e, "openThirdWeb");
        }
    }
}
