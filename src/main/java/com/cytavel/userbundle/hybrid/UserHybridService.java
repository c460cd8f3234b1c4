/*
 * Exposes user-related native actions to H5 pages as the "business/user" hybrid service. Each
 * hybrid method gets a JsCallProto and, where it replies, answers through the JS callback handler
 * keyed by the message's callback id. The actions return the located city, log out and go home,
 * run Alipay authorization, or open the system permission settings. Router and module services are
 * null-checked before use.
 */
package com.cytavel.userbundle.hybrid;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.IUserModuleService;
import com.cytavel.user.service.UserServiceManager;
import com.cytavel.user.service.services.alipayauth.IAliPayAuthService;
import com.cytavel.user.service.services.alipayauth.model.AuthInfo;
import com.cytavel.user.service.services.alipayauth.model.CertScope;
import com.cytavel.user.service.services.localcity.ILocalCityInfoService;
import com.cytavel.user.service.services.localcity.model.LocalCityInfo;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.yanzhenjie.permission.AndPermission;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(name = "business/user")
public class UserHybridService extends BaseHybridService {

    @HybridMethod
    public void getLocalCityInfo(JsCallProto msg) {
        // r becomes true only once the success callback is about to be sent, so a missing service,
        // a null city or a JSONException each ends in callbackFail.
        boolean r = false;
        ILocalCityInfoService localCityInfoService = HelloRouter.getService(ILocalCityInfoService.class);
        if (null != localCityInfoService) {
            LocalCityInfo localCityInfo = localCityInfoService.getLocalCityInfo(getActivity());
            if (null != localCityInfo) {
                JSONObject jsData = new JSONObject();
                try {
                    jsData.put("cityCode", localCityInfo.getCityCode());
                    jsData.put("adCode", localCityInfo.getAdCode());
                    jsData.put("cityName", localCityInfo.getCityName());
                    jsData.put("adName", localCityInfo.getAdName());
                    jsData.put("lat", localCityInfo.getLatitude());
                    jsData.put("lng", localCityInfo.getLongitude());
                    jsData.put("sourceType", localCityInfo.getSourceType());
                    r = true;
                    getJsCallbackHandler().callbackOk(jsData, msg.getCallbackId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!r) {
            getJsCallbackHandler().callbackFail(msg.getCallbackId());
        }
    }

    @HybridMethod
    public void logout(final JsCallProto msg) {
        // The page never gets a callback from this method.
        LogoutCommandImpl command = new LogoutCommandImpl(getActivity(), new LogoutCommand.Callback() {
            @Override
            public boolean isDestroy() {
                return false;
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }

            @Override
            public void onLogoutFinish() {
                // On success it clears the unread-message repository, then opens /app/home, then
                // sends the local "com.cytavel.logout.action" broadcast, in that order.
                MessageReposity.reset();
                HelloRouter.openPath(UserHybridService.this.getActivity(), "/app/home");
                LocalBroadcastManager.getInstance(UserHybridService.this.getActivity())
                        .sendBroadcast(new Intent("com.cytavel.logout.action"));
            }
        });
        command.execute();
    }

    @HybridMethod
    public void openAlipayAuth(final JsCallProto msg) {
        // If either the user module service or the Alipay service is missing, the page gets no
        // callback at all.
        final IUserModuleService serviceManager = UserServiceManager.getUserModuleService();
        if (null != serviceManager) {
            final IAliPayAuthService aliPayAuthService = serviceManager.getAliPayAuthService();
            if (null != aliPayAuthService) {
                aliPayAuthService.startAlipayAuthInActivity(getActivity(), CertScope.DEFAULT, new Function2<Integer, AuthInfo, Unit>() {
                    @Override
                    public Unit invoke(Integer resultCode, AuthInfo data) {
                        // resultCode is unboxed for the comparison. 0 sends the auth code as
                        // success, and any other code is sent back as the failure payload.
                        if (resultCode == 0) {
                            getJsCallbackHandler().callbackOk(toJson(data), msg.getCallbackId());
                        } else {
                            // For example, code 6 sends {"code":6,"errorMsg":""} as the failure
                            // data with an empty message.
                            getJsCallbackHandler().callbackFail(toJson(resultCode), "", msg.getCallbackId());
                        }
                        return null;
                    }

                    // Both toJson overloads build the same shape, a code plus an empty errorMsg,
                    // and the overload is picked by the static type, either AuthInfo or Integer.
                    private JSONObject toJson(AuthInfo data) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", data.getAuthCode());
                            object.put("errorMsg", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return object;
                    }

                    private JSONObject toJson(Integer resultCode) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", resultCode);
                            object.put("errorMsg", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return object;
                    }
                });
            }
        }
    }

    @HybridMethod
    public void openSystemSettingPage(JsCallProto msg) {
        //打开系统权限设置页面
        AndPermission.with(getActivity()).runtime()
                .setting().start();
    }
}
