/*
 * Runs one API request on the shared IO executor and turns its outcome into calls on a
 * BaseApiCommand.Callback. run() asks the subclass to submitRequest with a NetCallback. A response
 * that ApiChecker accepts goes to handleResponse. Rejected responses, transport failures and
 * thrown exceptions become onFailed codes posted to the main thread. Transport failures and
 * submission exceptions also start a TestNetCommandImpl with the callback given to
 * setTestNetCallback, so that callback must be set before execute to reach the test.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.hello.pet.R;
import com.cytavel.corebundle.net.command.inter.BaseApiCommand;
import com.cytavel.corebundle.net.command.inter.TestNetCommand;
import com.cytavel.corebundle.utils.ApiChecker;

import java.util.Date;

public abstract class AbstractApiCommandImpl<Response extends BaseApiResponse>
        extends AbstractIOCommand implements BaseApiCommand {

    private static final String logTag = "AbstractApiCommandImpl";

    /**
     * Receives failures and cancellation; a null callback, or one whose isDestroy returns true,
     * gets nothing.
     */
    private BaseApiCommand.Callback callback;
    private TestNetCommand.Callback testNetCallback;

    // 是否在出现服务器错误时返回给客户端错误
    protected boolean failOnNull = true;

    public AbstractApiCommandImpl(Context context, BaseApiCommand.Callback callback) {
        super(context);
        this.callback = callback;
    }

    public AbstractApiCommandImpl(Context context, boolean failOnNull, BaseApiCommand.Callback callback) {
        super(context);
        this.failOnNull = failOnNull;
        this.callback = callback;
    }


    /**
     * 检测网络状态
     */
    private void checkNetwork() {
        // Each call builds a fresh command on the same IO executor; if testNetCallback is null the
        // test still runs but reports to no one.
        new TestNetCommandImpl(this.context, testNetCallback).execute();
    }

    protected void notifyFailed(final int errCode, final String errMsg) {
        // Checked here to avoid posting needless work, and again inside the Runnable because the
        // receiver may be destroyed between posting and running on the main thread.
        if (callback == null || callback.isDestroy()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null || callback.isDestroy()) {
                    return;
                }
                callback.onFailed(errCode, errMsg);
            }
        });
    }

    protected abstract void handleResponse(Response response);

    /**
     * Called from run() on the executor thread; whichever NetCallback method the transport then
     * fires decides the outcome.
     */
    protected abstract void submitRequest(NetCallback<Response> netCallback);


    public void setTestNetCallback(TestNetCommand.Callback netCallback) {
        this.testNetCallback = netCallback;
    }

    private String cacheKey;
    private String cacheValue;
    private long cacheTime;


    /**
     * cacheTime only changes when a non-empty key is present.
     */
    private void updateCacheTime() {
        if (!TextUtils.isEmpty(cacheKey)) {
            cacheTime = new Date().getTime();
        }
    }

    protected void setCache(String key, String value) {
        this.cacheKey = key;
        this.cacheValue = value;
        updateCacheTime();
    }


    /**
     * 拦截解析错误，让基类无无法进行错误分发，实现类需要主动在接口中刷新ui
     *
     * @param response
     * @return false: 让框架处理错误  true : 让子类自己处理错误
     */
    protected boolean interceptFailure(Response response) {
        return false;
    }

    protected String[] getExtraKeys() {
        return null;
    }

    @Override
    public void run() {
        try {
            submitRequest(new NetCallback<Response>() {
                public void onResponse(Response response) {
                    // failOnNull is passed so ApiChecker can decide whether a response without
                    // data counts as success.
                    boolean success = ApiChecker.isSuccess(response, failOnNull);
                    if (success) {
                        try {
                            handleResponse(response);
                        } catch (Exception e) {
                            Logger.e(logTag, "api command callback error!", e);
                            // An exception thrown by handleResponse is logged and reported as code
                            // -999999 with an empty message.
                            notifyFailed(-999999, "");
                        }
                    } else {
                        if (response != null) {
                            // A true return from interceptFailure suppresses the framework's
                            // onFailed, so the subclass must refresh its own UI.
                            if (!interceptFailure(response)) {
                                notifyFailed(response.getCode(), response.getMsg());
                            }
                        } else if (!interceptFailure(null)) {
                            // A null response is offered to interceptFailure too; if not taken, it
                            // becomes code -10002.
                            notifyFailed(-10002, "");
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Unlike failures, cancellation is delivered directly on the thread that calls
                    // onCancel, not posted to the main thread.
                    if (callback == null || callback.isDestroy()) {
                        return;
                    }
                    callback.onCanceled();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // The transport's own code and message go only to the log; the callback always
                    // sees -10001 with the localized network error text.
                    notifyFailed(-10001, getString(R.string.network_error));
                    Logger.e(logTag, "errCode: " + errCode + " msg: " + errMsg);
                    checkNetwork();
                }

                @Override
                public void onSuccess(Response response) {
                    // Both delivery paths share onResponse, so ApiChecker still vets a response
                    // that arrives through onSuccess.
                    onResponse(response);
                }
            });
        } catch (Exception e) {
            Logger.e(logTag, "api command callback error!", e);
            // An exception while submitting is treated like a network failure: a connectivity test
            // plus code -999999.
            checkNetwork();
            notifyFailed(-999999, "");
        }
    }

}
