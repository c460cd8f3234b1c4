/*
 * Bridges web pages to direct Alipay payment and signing, and to payment without the cashier UI,
 * under the hybrid service name "NewAllPay". payWithAliPay and signWithAliPay both go through
 * dispatchPay, which pulls fields from the JSON model and calls startPlatformPay with a numeric
 * type. startPlatformPay hands a Bundle to the platform object for "ALIPAY" and maps its listener
 * to callbackOk or callbackFail. payWithoutUI goes through HelloAllPay instead, and ppayBasicInfo
 * only reports a version constant.
 */
package com.cytavel.payservice;

import android.app.Activity;
import android.os.Bundle;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.allpay.HelloAllPay;
import com.cytavel.allpay.init.PayDataHolder;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.allpay.paycomponent.model.entity.PayWithoutUIModel;
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.thirdpartypay.HelloThirdPartyPay;
import com.cytavel.thirdpartypay.listener.PayListener;
import com.cytavel.thirdpartypay.module.base.BasePayPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 hybrid分发服务
 */
@HybridService(
        name = "NewAllPay"
)
public class HybridThirdPayService extends BaseHybridService {

    /**
     * Tags passed to dispatchPay; only TYPE_PAY is tested there, so any other value, TYPE_SIGN
     * included, becomes type 1.
     */
    public static final String TYPE_PAY = "PAY";
    public static final String TYPE_SIGN = "SIGN";


    /**
     * 调用支付宝支付
     */
    @HybridMethod()
    public void payWithAliPay(JsCallProto jsCall) {
        dispatchPay(jsCall, TYPE_PAY);
    }

    private void dispatchPay(JsCallProto jsCall, String type) {
        try {
            String model = jsCall.getModel();
            JSONObject mJsonObject = new JSONObject(model);
            // getString throws when preOrderInfo or businessType is missing, and the catch below
            // then answers with a bare callbackFail; optString for channelCode gives an empty
            // string instead of throwing.
            String preOrderInfo = mJsonObject.getString("preOrderInfo");
            String channelCode = mJsonObject.optString("channelCode");
            String businessType = mJsonObject.getString("businessType");
            // 支付传0，签约传1
            startPlatformPay(jsCall, preOrderInfo, getActivity(), type.equals(TYPE_PAY) ? 0 : 1);
            // Tracking runs after startPlatformPay returns, so an exception there skips tracking
            // and fails the call instead.
            StandardCashierTrack.trackPayFunc("H5", businessType, null, "platform_DirectCall", null);
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(jsCall.getCallbackId());
        }
    }

    @HybridMethod
    public void payWithoutUI(JsCallProto jsCall) {
        try {
            Activity activity = getActivity();
            String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            JSONObject jsonObject = new JSONObject(model);
            PayWithoutUIModel payWithoutUIModel = JsonUtils.jsonToObject(jsonObject.toString(), PayWithoutUIModel.class);
            // A null parse result is answered with an empty result, a fixed message and the
            // callback id, and the SDK is not called.
            if (payWithoutUIModel == null) {
                getJsCallbackHandler().callbackFail("", "payWithoutUIModel参数异常", callbackId);
                return;
            }
            HelloAllPay.payWithoutUI(activity, payWithoutUIModel, new AggregateResultListener() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", errorCode);
                        // Same -10001 rule as the cashier: that code gets a fixed network-error
                        // message, and other codes keep theirs.
                        if (errorCode == -10001) {
                            errorMessage = "网络开小差,请稍后再试";
                        }
                        getJsCallbackHandler().callbackFail(result, errorMessage, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    getJsCallbackHandler().callbackOk("", callbackId);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(jsCall.getCallbackId());
        }
    }

    private void startPlatformPay(final JsCallProto jsCall, String preOrderInfo, Activity activity, final int type) {
        final String callbackId = jsCall.getCallbackId();
        // The platform is looked up by the fixed key "ALIPAY"; when none comes back, nothing
        // starts and the page gets no callback.
        BasePayPlatform platform = HelloThirdPartyPay.getPlatform(activity, "ALIPAY");
        if (platform != null) {
            Bundle bundle = new Bundle();
            bundle.putString("preOrderInfo", preOrderInfo);
            // Type is 0 for pay and 1 for sign; for example, signWithAliPay calls
            // dispatchPay(jsCall, "SIGN"), which passes 1.
            bundle.putInt("type", type);
            platform.startPay(activity, bundle, new PayListener() {
                @Override
                public void onSuccess(Object o) {
                    // The success object is cast to String and passed on as tradeNo, but the page
                    // only receives an empty success payload.
                    onPayResult((String) o);
                }

                public void onPayResult(String tradeNo) {
                    getJsCallbackHandler().callbackOk("", callbackId);
                }

                @Override
                public void onFailed(int code, String s) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errorCode", code);
                        getJsCallbackHandler().callbackFail(jsonObject, s, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 调用支付宝签约
     */
    @HybridMethod()
    public void signWithAliPay(JsCallProto jsCall) {
        dispatchPay(jsCall, TYPE_SIGN);
    }

    /**
     * 公共方法，获取基础信息
     */
    @HybridMethod()
    public void ppayBasicInfo(JsCallProto jsCall) {
        try {
            JSONObject result = new JSONObject();
            // Returns {"coreVersion": CONFIG_VERSION}; an exception is only printed, and no
            // callback is sent.
            result.put("coreVersion", PayDataHolder.CONFIG_VERSION);
            getJsCallbackHandler().callbackOk(result, jsCall.getCallbackId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
