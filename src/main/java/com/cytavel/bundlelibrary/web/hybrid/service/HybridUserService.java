/*
 * Answers the web page's "User" hybrid call getTokenAndKey with the login data stored on the
 * device. With no stored login info, it replies at once with empty token, mobile, userGuid, key
 * and ticket. If the request's model asks for needLogin, it also opens the login screen. For that
 * case, when the web view is an APWebView, it registers an account observer that reloads the page
 * once after a successful login. With stored login info, it replies with that JSON plus normalized
 * keys. A JSON failure in that path still answers OK with an empty object.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.router.HelloRouter;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(name = "User")
public class HybridUserService extends BaseHybridService {

    /**
     * Activity是否存活着，如果是，返回true，否则返回false
     */
    private boolean isActivityAlive() {
        // Used from the login observer, which can fire after the page's activity is finished or
        // destroyed; touching the web view then is skipped.
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            return true;
        }
        return false;
    }

    @HybridMethod
    public void getTokenAndKey(final JsCallProto jsCallProto) {
        // The page's request payload; it is parsed only in the not-logged-in branch, to read
        // needLogin.
        String model = jsCallProto.getModel();
        // A null or empty login string is treated as "not logged in".
        String accountModel = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        try {
            JSONObject ret;
            if (TextUtils.isEmpty(accountModel)) {
                // This inner try keeps a malformed model, or a missing or non-boolean needLogin
                // (getBoolean throws), from blocking the empty reply below; no login screen is
                // opened in that case.
                try {
                    JSONObject obj = new JSONObject(model);
                    if (obj.getBoolean("needLogin")) {
                        Intent intent = new Intent();
                        // The login screen is started by class name string, so a renamed or
                        // missing class only fails at runtime.
                        intent.setClassName(getActivity(), "com.cytavel.userbundle.business.login.LoginActivity");
                        getActivity().startActivity(intent);

                        if (getWebView().isAPWebView()) {  //登录成功后刷新h5页面
                            final IAccountService accountService = HelloRouter.getService(IAccountService.class);
                            if (accountService != null) {
                                // The observer removes itself on the first success, so later
                                // logins do not reload again; failure, logout and cancel leave it
                                // registered.
                                accountService.registerObserver(new IAccountService.Observer() {
                                    @Override
                                    public void onLoginSuccess() {
                                        accountService.unregisterObserver(this);
                                        if (!isActivityAlive()) {
                                            return;
                                        }
                                        // Reloading lets the page call getTokenAndKey again and
                                        // now receive the real values.
                                        getWebView().reload();
                                    }

                                    @Override
                                    public void onLoginFailure() {

                                    }

                                    @Override
                                    public void onLogout() {

                                    }

                                    @Override
                                    public void onLoginCancel() {

                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reply is sent right away with empty strings; it does not wait for the login
                // screen to finish.
                ret = new JSONObject();
                ret.put("token", "");
                ret.put("mobile", "");
                ret.put("userGuid", "");
                ret.put("key", "");
                ret.put("ticket", "");

                getJsCallbackHandler().callbackOk(ret, jsCallProto.getCallbackId());
            } else {
                String mobile = DBAccessor.getInstance().getUserAccessor().getAccount();

                // The parsed login object itself becomes the reply, so all its original fields
                // pass through alongside the normalized keys.
                JSONObject accountObj = new JSONObject(accountModel);

                ret = accountObj;
                // guid is copied under userGuid; a missing key yields "" from optString rather
                // than an exception.
                ret.put("userGuid", accountObj.optString("guid"));
                ret.put("key", accountObj.optString("key"));
                ret.put("token", accountObj.optString("token"));
                ret.put("ticket", accountObj.optString("ticket"));
                // The accessor's mobile wins whenever it is non-null, even if it is an empty
                // string; only null falls back to the stored JSON's mobile.
                ret.put("mobile", mobile == null ? accountObj.optString("mobile") : mobile);

                getJsCallbackHandler().callbackOk(ret, jsCallProto.getCallbackId());
            }

        } catch (JSONException e) {
            // Parse failure is still reported with callbackOk, so the page's callback is never
            // left pending.
            getJsCallbackHandler().callbackOk(new JSONObject(), jsCallProto.getCallbackId());

            e.printStackTrace();
        }
    }

}
