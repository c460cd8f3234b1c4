/*
 * Runs the steps after a successful login. handleLoginSuccess saves LoginInfo to shared
 * preferences and the database, starts the TCP socket with the guid, client id, token and key when
 * a user environment exists, creates a persistent app session id if none is stored, and then calls
 * afterLogin. afterLogin records analytics and takes one of three routes: a phone-confirm screen
 * when the Alipay mobile differs from the account mobile, the ZmFree checker when it is available,
 * or otherwise hiding the loading view, sending a local login broadcast and finishing. A
 * registered listener, when present, replaces finishing the view.
 */
package com.cytavel.userbundle.business.login.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.corebundle.net.CKNetworkingHelper;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.userbundle.business.confirmphone.UserConfirmPhoneActivity;
import com.cytavel.userbundle.business.login.check.zmfree.LoginCheckZmFreeImpl;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;
import com.cytavel.userbundle.business.login.model.entity.UserLoginOperateTrackInfo;
import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.environment.UserEnvironment;
import com.cytavel.userbundle.utils.UserUtils;

import java.util.HashMap;
import java.util.UUID;

public class LoginCheckImpl extends AbstractMustLoginPresenter implements ILoginCheck {

    private ILoginCheck.View view;
    private ILoginCheck.OnLoginSuccessListener loginSuccessListener;
    private int loginType;
    /**
     * Shares the same context and view, and takes over navigation in the ZmFree branch of
     * afterLogin.
     */
    private LoginCheckZmFreeImpl zmFreeChecker;

    public LoginCheckImpl(Context context, ILoginCheck.View view) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.zmFreeChecker = new LoginCheckZmFreeImpl(context, view);
    }

    @Override
    public void notLoginOrTokenInvalidError() {
    }

    /**
     * 登录成功跳转对应页面
     */
    private void finishAndRedirect() {

        // When the stored flag is true, the home module is opened with CLEAR_TOP and NEW_TASK
        // before the view finishes, so the user lands on home.
        boolean isFromTokenInValid = SPHandle.getInstance(context, "sp_user_login")
                .getBoolean("user_login_is_from_token_invalid", false);

        if (isFromTokenInValid) {
            ModuleManager.start(context, "module.action.app.home", null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The view is finished in both cases.
        view.finish();
    }

    private void trackMobileInput(String mobile) {
        String operateTrackJson = SPHandle.getInstance(context, "sp_user_login")
                .getString("user_login_operate_track_info", "");
        // Nothing is reported when no operate-track JSON is stored or when it fails to parse.
        if (TextUtils.isEmpty(operateTrackJson)) {
            return;
        }

        UserLoginOperateTrackInfo userLoginOperateTrackInfo = JsonUtils.jsonToObject(operateTrackJson, UserLoginOperateTrackInfo.class);
        if (userLoginOperateTrackInfo == null) {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userMobile", mobile);
        paramsMap.put("inputType", String.valueOf(userLoginOperateTrackInfo.getInputType()));
        paramsMap.put("inputTime", String.valueOf(userLoginOperateTrackInfo.getInputTime()));
        paramsMap.put("inputBack", String.valueOf(userLoginOperateTrackInfo.getInputBack()));
        // Sends a page view with the logged-in mobile and the three stored input stats.
        UbtUtil.addPlatformPageView("signup_login_mobile_input", paramsMap);
    }

    private void afterLogin(int loginType, LoginInfo loginInfo) {
        this.loginType = loginType;
        // 上报登录耗时信息
        String startTime = SPHandle.getInstance(context, "sp_user_login_action_begin_time_config")
                .getString("user_login_action_begin_time");
        // 标记app已经使用不是第一次
        SPHandle.getInstance(context, "sp_hello_bike_app").putBoolean("is_app_not_first_login", true);
        // 埋登录成功点-控制
        if (loginType == TYPE_CODE_LOGIN || loginType == TYPE_PASSWORD_LOGIN) {
            // Code and password logins only; the reported loginType is 0 for code and 1 for
            // password, so TYPE_PASSWORD_LOGIN (2) is sent as "1".
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("loginTime", startTime);
            map1.put("loginType", String.valueOf(loginType == TYPE_CODE_LOGIN ? 0 : 1));
            map1.put("loginResult", "成功");
            UbtUtil.addPlatformCustomEvent("login_Process", map1);

            HashMap<String, String> map = new HashMap<>();
            map.put("loginType", String.valueOf(loginType == TYPE_CODE_LOGIN ? 0 : 1));
            UbtUtil.addPlatformCustomEvent("user.login.success", map);
        }
        //ubt上报用户标识
        UserUtils.trackUserEvent(context, EmptyUtils.orEmpty(loginInfo.getGuid()), "__login");
        String aliMobile = loginInfo.getAliMobile();
        String token = loginInfo.getToken();
        String mobile = loginInfo.getMobile();
        trackMobileInput(mobile);
        // The confirm-phone route needs a token and both mobiles to be non-empty and different;
        // for example, aliMobile "A" and mobile "B" takes this route, while equal values fall
        // through to the ZmFree check.
        if (EmptyUtils.isNotEmpty(token) && EmptyUtils.isNotEmpty(aliMobile) && EmptyUtils.isNotEmpty(mobile) && !aliMobile.equals(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LoginInfo", loginInfo);
            UserConfirmPhoneActivity.start(context, bundle);
            // The confirm screen has already started, so this only closes or hands off the current
            // page.
            if (loginSuccessListener == null) {
                view.finish();
            } else {
                loginSuccessListener.onJumpPage();
            }
        } else {
            if (UserUtils.isZmxyFreeAvailable(loginInfo)) {
                UbtUtil.addPlatformCustomEvent("login_success", null);
                HashMap<String, String> zmDebugMap = new HashMap<>();
                zmDebugMap.put("userid", loginInfo.getGuid());
                UbtUtil.addPlatformCustomEvent("__register", zmDebugMap);
                // The checker gets the listener and handles loading and navigation for this route.
                zmFreeChecker.loadAccountAndProceed(loginType, loginInfo.getZmxyFreeResult(), loginSuccessListener);
            } else {
                view.hideLoading();
                // The local login broadcast is sent only on this route, not after the
                // phone-confirm or ZmFree routes.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.cytavel.login.action"));
                if (loginSuccessListener == null) {
                    finishAndRedirect();
                } else {
                    loginSuccessListener.onJumpPage();
                }
            }
        }

        // Runs after whichever route was taken, so this event is recorded even after the view has
        // been finished.
        String clientId = ClientIdUtils.getClientId(context);
        LatLng latLng = LocationManager.getInstance().getCurrentLatLng();
        // A missing location is reported as 0, 0.
        double lat = latLng != null ? latLng.latitude : 0;
        double lng = latLng != null ? latLng.longitude : 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(loginType));
        map.put("clientId", clientId);
        map.put("userGuid", loginInfo.getGuid());
        map.put("mobile", loginInfo.getMobile());
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        UbtUtil.addPlatformCustomEvent("user_login_success", map);
        // is_ali_login is true only for TYPE_PASSWORD_LOGIN and is overwritten on every login.
        SPHandle.getInstance(context).putBoolean("is_ali_login", loginType == TYPE_PASSWORD_LOGIN);
    }

    @Override
    public void handleLoginSuccess(int loginType, LoginInfo loginInfo) {
        // 保存登录用户信息
        SPHandle.getInstance(context, "sp_user_login_success_userinfo").putString2("user_login_success_userinfo", JsonUtils.objectToJson(loginInfo));
        // The database keeps the mobile as the account and the full LoginInfo as JSON.
        DBAccessor.getInstance().getUserAccessor().setAccount(loginInfo.getMobile());
        DBAccessor.getInstance().getUserAccessor().setLoginInfo(JsonUtils.objectToJson(loginInfo));
        NetData netData = new NetData()
                .setGuid(loginInfo.getGuid())
                .setClientId(ClientIdUtils.getClientId(context))
                .setToken(loginInfo.getToken())
                .setKey(loginInfo.getKey());
        UserEnvironment userEnvironment = UserComponent.getInstance().getEnvironment();
        // With no environment no socket is started and only an event is recorded.
        if (userEnvironment != null) {
            TcpInfo tcpInfo = new TcpInfo();
            tcpInfo.setTcpServer(userEnvironment.getTcpServer());
            tcpInfo.setTcpPort(userEnvironment.getTcpPort());
            CKNetworkingHelper.startSocket(context, false, netData, tcpInfo);
        } else {
            UbtUtil.addPlatformCustomEvent("user_server_env_null", null);
        }

        String appSsid = SPHandle.getInstance(context).getString("sp_app_ssid");
        if(TextUtils.isEmpty(appSsid)) {
            // Created once and reused on later logins: a random UUID has 36 characters, and
            // removing its 4 hyphens leaves 32 hex digits.
            appSsid = UUID.randomUUID().toString().replace("-", "");
            SPHandle.getInstance(context).putString2("sp_app_ssid", appSsid);
        }
        // Comes last so the login data is saved and the socket started before any navigation.
        afterLogin(loginType, loginInfo);
    }

    @Override
    public void setOnLoginSuccessListener(OnLoginSuccessListener onLoginSuccessListener) {
        // Passing null restores the default of finishing the view.
        this.loginSuccessListener = onLoginSuccessListener;
    }
}
