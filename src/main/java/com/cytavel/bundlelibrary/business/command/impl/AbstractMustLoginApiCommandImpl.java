/*
 * Runs an API call for a logged-in user and routes the outcome to a callback. The parent's run
 * hands the stored UserInfo to execute, which passes it to the subclass's requestApi along with a
 * NetCallback. Replies are sorted into success via handleResponse, expired login via
 * notifyNotLogin, or failure via notifyFailed. Network failures and thrown exceptions also start a
 * connectivity probe that reports to testNetCallback.
 */
package com.cytavel.bundlelibrary.business.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.command.inter.MustLoginApiCommand;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.corebundle.net.command.impl.TestNetCommandImpl;
import com.cytavel.corebundle.net.command.inter.TestNetCommand;
import com.cytavel.corebundle.utils.ApiChecker;
import com.cytavel.publicbundle.logger.Logger;

import java.util.Date;

public abstract class AbstractMustLoginApiCommandImpl<Response extends BaseApiResponse> extends
        AbstractMustLoginCommandImpl implements MustLoginApiCommand {
    private static final String TAG = "AbstractMustLoginApiCom";
    /**
     * Null with the constructors that take no callback; then notifyFailed and onCancel report
     * nothing.
     */
    private MustLoginApiCommand.Callback apiCallback;
    private TestNetCommand.Callback testNetCallback;
    /**
     * Handed to ApiChecker.isSuccess for every reply; true unless a constructor sets it.
     */
    protected boolean checkEnabled = true;

    private String ubtActionDesc;
    private String ubtAction;
    private long startTime;

    public AbstractMustLoginApiCommandImpl(Context context, MustLoginApiCommand.Callback callback) {
        super(context, callback);
        this.apiCallback = callback;
    }

    public AbstractMustLoginApiCommandImpl(Context context) {
        super(context);
    }

    public AbstractMustLoginApiCommandImpl(Context context, boolean checkEnabled, MustLoginApiCommand.Callback callback) {
        super(context, callback);
        this.apiCallback = callback;
        this.checkEnabled = checkEnabled;
    }

    public AbstractMustLoginApiCommandImpl(Context context, boolean checkEnabled) {
        super(context);
        this.checkEnabled = checkEnabled;
    }

    /**
     * A fresh probe is built each time and reports to whatever testNetCallback holds then, so set
     * it before any failure.
     */
    private void runTestNet() {
        new TestNetCommandImpl(context, testNetCallback)
                .execute();
    }

    /**
     * An empty or null ubtAction leaves startTime unchanged.
     */
    private void recordStartTime() {
        if (!TextUtils.isEmpty(ubtAction))
            startTime = new Date().getTime();
    }

    /**
     * 请求api
     *
     * @param userInfo 用户信息
     * @param callback 回调
     */
    protected abstract void requestApi(UserInfo userInfo, NetCallback<Response> callback);

    /**
     * 处理正确的api
     *
     * @param response
     */
    protected abstract void handleResponse(Response response);

    /**
     * 在主线程通知失败
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    protected void notifyFailed(final int errCode, final String msg) {
        // Checked again inside the Runnable because the callback may be destroyed while the task
        // waits on the main thread.
        if (apiCallback == null || apiCallback.isDestroy()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (apiCallback == null || apiCallback.isDestroy()) return;
                apiCallback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void execute(UserInfo userInfo) {
        try {
            requestApi(userInfo, new NetCallback<Response>() {

                @Override
                public void onSuccess(Response response) {
                    // If handleResponse throws, the error is logged and reported as -999999 with
                    // an empty message instead of escaping.
                    if (ApiChecker.isSuccess(response, checkEnabled)) {
                        try {
                            handleResponse(response);
                        } catch (Exception e) {
                            Logger.warnTaggedWithThrowable(AbstractMustLoginApiCommandImpl.this.getClass().getName(),
                                    "must login api command callback error!", e);
                            notifyFailed(-999999, "");
                        }
                    } else if (ApiChecker.isLoginExpired(response)) {
                        // notifyNotLogin is called directly here, with no main-thread post, unlike
                        // notifyFailed.
                        notifyNotLogin();
                    } else {
                        // Example: a non-null reply with code 500 ends as onFailed(500, msg)
                        // unless shouldSkipError returns true; a null reply becomes -10002 with an
                        // empty message under the same rule.
                        if (response != null) {
                            if (!shouldSkipError(response)) {
                                notifyFailed(response.getCode(), response.getMsg());
                            }
                        } else {
                            if (shouldSkipError(null)) {
                                return;
                            }
                            notifyFailed(-10002, "");
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // 监听被销毁了
                    if (apiCallback == null || apiCallback.isDestroy()) return;
                    // Delivered on the thread NetCallback uses, without the main-thread post that
                    // notifyFailed makes.
                    apiCallback.onCanceled();
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // The caller gets a fixed code and the network_error string; the transport's
                    // errCode and msg reach only the log.
                    notifyFailed(-10001, getString(R.string.network_error));
                    Logger.errorTagged(AbstractMustLoginApiCommandImpl.this.getClass().getName(), "errCode: " + errCode
                            + " msg: " + msg);
                    runTestNet();
                }
            });

        } catch (Exception e) {
            // Reached when requestApi itself throws; here the probe starts before the failure is
            // posted.
            Logger.warnTaggedWithThrowable(getClass().getName(),
                    "must login api command call api error!", e);
            runTestNet();
            notifyFailed(-999999, "");
        }
    }

    /**
     * Returning true suppresses onFailed for that reply; it is also called with null when no reply
     * object came back.
     */
    protected boolean shouldSkipError(Response response) {
        return false;
    }

    public void setTestNetCallback(TestNetCommand.Callback testNetCallback) {
        this.testNetCallback = testNetCallback;
    }

    /**
     * Stamps startTime right away when ubtAction is non-empty.
     */
    protected void setUbtActionInfo(String ubtAction, String ubtActionDesc) {
        this.ubtAction = ubtAction;
        this.ubtActionDesc = ubtActionDesc;
        recordStartTime();
    }
}
