/*
 * Starts third-party payment or signing for a web page and reports the outcome as state and msg,
 * with state 0 for success and -1 for failure. aliPayOrSign stores the call in a field and asks
 * HBThirdPayManager for a URL. Its listener routes PAY to the aggregate payment flow and SIGN to
 * the signing activity. Those flows and any failed URL request all end in sendResult, which
 * answers the stored call. getAliReturnUrl separately returns the configured web sign URL.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.allpay.HBThirdPayManager;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.allpay.paycomponent.listener.ThirdPayRequestListener;
import com.cytavel.allpay.sign.SignAndGrantActivity;
import com.cytavel.allpay.sign.SignConfigCenter;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;

import org.json.JSONObject;

@HybridService(name = "ThirdPay")
public class HybridThirdPayServie extends BaseHybridService {
    public static final String SIGN_TYPE = "SIGN";
    public static final String PAY_TYPE = "PAY";
    private static final String LOG_TAG = "HybridSystemService";
    private static int successState = 0;
    private static int failState = -1;
    /**
     * Holds only the latest aliPayOrSign call, so when calls overlap, every later result goes to
     * the newest call's callback id.
     */
    private JsCallProto callProto;
    //回传结果参数{state, msg}: state: 0 成功 其他失败 msg : 失败信息 成功时为空字符串


    @HybridMethod
    public void aliPayOrSign(JsCallProto proto) {

        // Without a user token the login screen is started and the page receives no callback.
        if (TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken())) {
            ModuleManager.start(getActivity(), "action.user.login");
            return;
        }
        try {
            // Stored before the request starts so that every asynchronous listener below finds a
            // call to answer.
            this.callProto = proto;
            JSONObject jsonObject = new JSONObject(proto.getModel());
            // type, serialNumber and thirdCode are required; a missing key throws, is only logged,
            // and the page gets no reply.
            final String type = jsonObject.getString("type");
            String serialNumber = jsonObject.getString("serialNumber");
            String thirdCode = jsonObject.getString("thirdCode");


            HBThirdPayManager.requestThirdPayUrl(type, DBAccessor.getInstance().getUserAccessor().getGuid(), serialNumber, thirdCode, new ThirdPayRequestListener() {


                @Override
                public void onSuccess(String url) {
                    // A type other than PAY or SIGN still gets a URL but starts no flow and sends
                    // no reply.
                    if (PAY_TYPE.equals(type)) {
                        startAggregatePay(url);
                    } else if (SIGN_TYPE.equals(type)) {
                        startSign(url);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    sendResult(failState, msg);
                }
            });

        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(LOG_TAG, "h5 call phone error", e);
        }
    }

    private void startAggregatePay(String url) {
        HBThirdPayManager.startPay(getActivity(), 2, url, new AggregateResultListener() {
            @Override
            public void onSuccess() {
                sendState(successState);
            }

            @Override
            public void onFail(int code, String msg) {
                sendResult(failState, msg);
            }
        });
    }


    private void startSign(String url) {

        SignAndGrantActivity.startSignWithUri(getActivity(), url, new SignAndGrantActivity.Callback() {
            @Override
            public void onSuccess() {
                sendState(successState);
            }

            @Override
            public void onError(int code, String errMsg) {
                // The error code and errMsg are dropped and a fixed message is sent instead.
                sendResult(failState, "签约失败");
            }
        });
    }

    @HybridMethod
    public void getAliReturnUrl(final JsCallProto proto) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnUrl", SignConfigCenter.getWebSignUrl());
            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
            Logger.warnTaggedWithThrowable(LOG_TAG, "h5 getCityInfo error", e);
        }
    }

    private void sendState(int state) {
        sendResult(state, "");
    }

    /**
     * Failures are also delivered through callbackOk, so the page must read state rather than rely
     * on which callback fired.
     */
    private void sendResult(int state, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", state);
            jsonObject.put("msg", msg);
            getJsCallbackHandler().callbackOk(jsonObject, callProto.getCallbackId());
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(LOG_TAG, "h5 call phone error", e);
        }
    }
}
