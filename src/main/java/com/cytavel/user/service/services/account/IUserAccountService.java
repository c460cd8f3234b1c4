/*
 * Declares the account operations of the user module: the login and authorization checks, fetching
 * and cancelling user authentication, the payment-password status and its guide dialog, and
 * opening a link inside a WebView that the caller supplies. The asynchronous calls report their
 * results through the listener passed in. getMineInfo and getUserInfoRemoteService hand out
 * further remote-service interfaces for profile data.
 */
package com.cytavel.user.service.services.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytavel.user.service.services.account.mineInfo.IMineInfoRemoteService;
import com.cytavel.user.service.services.account.userinfo.IUserInfoRemoteService;
import com.cytavel.user.service.services.account.userinfo.listener.OnGetSecurityPswStatusListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnOpenFzUrlListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnRequestAuthInfoListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnUserAuthCodeListener;

public interface IUserAccountService {

    /**
     * 登录状态
     *
     * @return boolean
     */
    boolean isLogin();

    /**
     * Returns the service that loads profile data into MineInfoRemote and also reports the unread
     * count.
     */
    IMineInfoRemoteService getMineInfo();

    /**
     * 是否已有 AliBc 授权
     *
     * @return boolean
     */
    boolean hasAliBcAuth();

    /**
     * 取消用户认证
     */
    void cancelUserAuth(int account);

    /**
     * 获取用户认证信息
     */
    void getUserAuthInfo(Activity context, int systemId, OnUserAuthCodeListener listener);

    /**
     * 获取用户认证信息
     */
    void getUserAuthInfo(Activity context, String phoneNumber, int systemId, OnUserAuthCodeListener listener);

    /**
     * 获取设置支付密码的引导弹窗
     */
    Dialog getSetSecurityPSWGuideDialog(Context context);

    /**
     * 查询是否设置支付密码
     */
    void checkSecurityPswStatus(OnGetSecurityPswStatusListener listener);

    /**
     * 请求认证
     */
    void requestAuth(OnRequestAuthInfoListener listener);

    /**
     * 打开 Fz 链接
     */
    void openFzUrl(Activity activity, String url, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, OnOpenFzUrlListener listener);

    /**
     * This is the counterpart of getMineInfo for the user-info remote service declared in the
     * userinfo package.
     */
    IUserInfoRemoteService getUserInfoRemoteService();
}
