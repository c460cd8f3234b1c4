/*
 * Fetches a trust token through the asynchronous ALIPAY_TRUST_TOKEN_SERVICE and hands it back
 * synchronously. doAction builds a request bundle from the optional JSON site and the current
 * tiny-app id, then starts the service with a callback. The calling thread blocks on an
 * AtomicBoolean that serves as both monitor and done flag. Each callback path writes the shared
 * OperationResult first and then calls notifyLock, so once the wait ends the result is final.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class AlipayTrustTokenAction implements SdkAction {

    /**
     * The site falls back to "unknown" only when the whole JSON is null; a JSON without a "site"
     * key gives the empty string through optString. The appId may be null when no tiny-app
     * provider exists.
     */
    private Bundle buildBundle(JSONObject jsonObject, String appId) {
        Bundle bundle = new Bundle();
        String site = jsonObject != null ? jsonObject.optString("site") : "unknown";
        bundle.putString("appId", appId);
        bundle.putString("site", site);

        return bundle;
    }

    /**
     * The lock must be the AtomicBoolean created in doAction, because it is cast here. The flag is
     * set before notifyAll inside the same monitor, so a waiter that re-checks the flag always
     * sees true.
     */
    private void notifyLock(Object lock) {
        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("AlipayTrustTokenAction", "lock notify");
            ((AtomicBoolean) lock).set(true);
            lock.notifyAll();
        }
    }

    private void startTrustTokenService(final Object lock, final OperationResult<AlipayTrustTokenCode> result,
                                       Bundle bundle) {
        ServiceExecutor.startServiceWithCallback("ALIPAY_TRUST_TOKEN_SERVICE",
                bundle, new IInsideServiceCallback() {

                    public void handleResult(Bundle bundle) {
                        // Success needs both a non-null bundle and resultCode exactly
                        // "RESULT_SUCCESS". Any other code, or a null bundle, leaves FAILED with
                        // no result payload.
                        if (bundle != null &&
                                TextUtils.equals("RESULT_SUCCESS", bundle.getString("resultCode"))) {
                            result.setCode(AlipayTrustTokenCode.SUCCESS);
                            Bundle resultBundle = new Bundle();
                            resultBundle.putString("alipayTrustToken", bundle.getString("alipayTrustToken"));
                            // The result string is a JSON object holding the single key
                            // alipayTrustToken, whose value may be null if the service omitted it.
                            result.setResult(CommonUtil.bundleToJson(resultBundle));
                        } else {
                            result.setCode(AlipayTrustTokenCode.FAILED);
                        }

                        // The code and payload are set before notifying, so doAction returns a
                        // complete result.
                        notifyLock(lock);
                    }

                    @Override
                    public void onComplted(Object result) {
                        // The service's result is treated as a Bundle and goes down the same
                        // success check as handleResult.
                        handleResult((Bundle) result);

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // The exception path must also notify, or doAction would block forever
                        // waiting for the flag.
                        result.setCode(AlipayTrustTokenCode.FAILED);
                        notifyLock(lock);
                    }
                });
    }

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        LoggerFactory.getTraceLogger().info("AlipayTrustTokenAction", "AlipayTrustTokenAction::startAction");
        // A fresh flag per call keeps concurrent doAction calls from waking each other.
        AtomicBoolean lock = new AtomicBoolean(false);
        // The result starts as FAILED, so any path that never reaches a success branch still
        // reports failure.
        OperationResult<AlipayTrustTokenCode> result = new OperationResult<AlipayTrustTokenCode>(AlipayTrustTokenCode.FAILED, getActionName());
        Bundle bundle = buildBundle(jsonObject, getAppId());
        try {
            // The service starts before this thread takes the lock; the flag set in notifyLock
            // lets a callback that notifies before wait() is entered still end the wait.
            startTrustTokenService(lock, result, bundle);
            synchronized (lock) {
                try {
                    // The loop re-checks the flag, which covers spurious wakeups and the case
                    // where the callback already finished.
                    while (!lock.get()) {
                        lock.wait();
                    }
                } catch (Throwable throwable) {
                    // An interrupted or failed wait forces FAILED even if a callback later sets
                    // SUCCESS.
                    result.setCode(AlipayTrustTokenCode.FAILED);
                    LoggerFactory.getExceptionLogger().addException("openauth", "AFastOAuthWaitEx", throwable);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("fastoauth", "doAction", e);
            LoggerFactory.getTraceLogger().error("AlipayTrustTokenAction", e);
        }
        return result;
    }

    /**
     * Returns null when no tiny-app info provider is registered, and that null is passed on as
     * appId.
     */
    private String getAppId() {
        ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        String appId = null;
        if (tinyAppInfoProvider != null) {
            appId = tinyAppInfoProvider.getCurrentTinyAppInfo().getString("appId");
        }
        return appId;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRUST_TOKEN.getActionName();
    }
}
