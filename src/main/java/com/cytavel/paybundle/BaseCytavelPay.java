/*
 * Drives one payment. pay() stores the request and listener, then fetches a PayProData
 * configuration through PayConfigRequest if none is cached. This class is that request's
 * ApiCallback: onSuccess fills the configuration with pay type, amount and a JSON parameter
 * string, then hands it to CarkeyPayModuleCore.doPay. Results reach the caller only through the
 * stored IHBPayExecuteListener. The base URL, token and location codes are plain fields read
 * later, so registerBaseParam, registerToken and setLocationCodes must come before pay for their
 * values to be used.
 */
package com.cytavel.paybundle;

import android.content.Context;
import android.text.TextUtils;

import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.cytavel.corebundle.net.command.inter.ApiCallback;
import com.cytavel.paybundle.model.api.PayConfigRequest;
import com.cytavel.paybundle.model.entity.HBPayData;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseCytavelPay implements ApiCallback<PayProData>, ICytavelPay {

    //支付配置请求的基础地址，payData中未给出apiAddress时使用
    private String baseApiUrl;
    private String token;
    private String adCode;
    private String cityCode;
    private String systemCode;
    private Context context;
    private HBPayData payInfo;
    /**
     * Set by onSuccess; once present, later pay calls reuse it and skip the network request.
     */
    private PayProData payData;
    private IHBPayExecuteListener executeListener;
    protected CarkeyPayModuleCore payModule;

    public BaseCytavelPay(Context context) {
        this.context = context;
        // The pay module is created with HTTPS on and its loading indicator off.
        payModule = new CarkeyPayModuleCore(this.context);
        payModule.setIsHttps(true);
        payModule.setIsShowLoading(false);
    }

    public void destroy(){
        if(payModule != null){
            payModule.destroy();
        }
    }


    @Override
    public void pay(HBPayData payData, IHBPayExecuteListener executeListener) {
        // A request without data or business type is dropped silently, with no listener callback.
        if (payData == null)
            return;
        if (TextUtils.isEmpty(payData.getBusinessType()))
            return;
        //保存引用
        this.payInfo = payData;
        this.executeListener = executeListener;

        // A cached configuration goes straight to payment, so onStart is reported only when a
        // request is made.
        if (this.payData != null) {//已经请求到paydata
            startPay();
        } else {
            requestPayConfig(payData);
        }
    }

    @Override
    public void setWxPayAppId(String wxAppId) {
        payModule.setWxPayAppId(wxAppId);
    }

    @Override
    public void setEncrypted(boolean isEncrypted) {
        payModule.setIsEnc(isEncrypted);
    }


    @Override
    public void setLocationCodes(String cityCode, String adCode, String systemCode) {
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.systemCode = systemCode;
    }

    private void requestPayConfig(HBPayData payData){
        String businessType = payData.getBusinessType();
        if (executeListener != null) {
            executeListener.onStart();
        }

        PayConfigRequest payConfigRequest;
        //payData中的地址优先于baseApiUrl
        String jointApiUrl = payData.getApiAddress();
        String actionName = payData.getActionName();
        // URL choice: a payData address together with an action name uses the two-argument
        // request. Otherwise the payData address, or failing that baseApiUrl, is used alone.
        // Example: apiAddress set and actionName empty builds the request from apiAddress alone.
        // With neither address, a NullPointerException is thrown after onStart has already fired.
        if (!TextUtils.isEmpty(jointApiUrl) && !TextUtils.isEmpty(actionName)) {
            payConfigRequest = new PayConfigRequest(actionName,jointApiUrl);
        } else if (!TextUtils.isEmpty(jointApiUrl) || !TextUtils.isEmpty(baseApiUrl)) {
            payConfigRequest = new PayConfigRequest(!TextUtils.isEmpty(jointApiUrl) ? jointApiUrl : baseApiUrl);
        } else {
            throw new NullPointerException("this is paybundle's base apiurl is null!");
        }
        // The reply arrives in this object's onSuccess or onFailed.
        payConfigRequest
                .setBusinessType(businessType)
                .setHasForce(true)
                .setToken(token)
                .buildCmd(context, this).execute();
    }

    /**
     * Needs both payData and payInfo set; the amount goes into the price and also into the
     * parameter JSON.
     */
    private void startPay(){
        payData.setPayType(payInfo.getPayType());
        payData.setPrice(payInfo.getAmount());
        payData.setParam(buildPayParams());
        payModule.doPay(payData, new IPayCallback() {
            @Override
            public void onPreFailure(int errCode, String msg) {
                if (executeListener != null) {
                    executeListener.onFinish(errCode, msg);
                }
            }

            @Override
            public void onPayResult(Context context, int payResult) {
                if (executeListener != null) {
                    executeListener.onFinish(payResult, null);
                }
            }

            @Override
            public void onPreSuccess(String action, String data) {
                // Only listeners that also implement IHBPayExecuteResultListener receive the
                // intermediate action and data.
                if (executeListener != null && executeListener instanceof IHBPayExecuteResultListener) {
                    ((IHBPayExecuteResultListener) executeListener).onExecuteResult(action, data);
                }
            }
        });
    }

    /**
     * Starts from otherParams and then overwrites amount, systemCode, cityCode and adCode, so
     * those keys come from this object. org.json drops a key put with null. Example: otherParams
     * {"orderId":"7"} with cityCode null yields orderId, amount, systemCode and adCode but no
     * cityCode.
     */
    private String buildPayParams() {
        HashMap<String, Object> otherParams = payInfo.getOtherParams();
        try {
            JSONObject obj;
            if (otherParams != null) {
                obj = new JSONObject(otherParams);
            } else {
                obj = new JSONObject();
            }
            obj.put("amount", payInfo.getAmount());
            obj.put("systemCode", systemCode);
            obj.put("cityCode", cityCode);
            obj.put("adCode", adCode);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a JSON error, null is returned and passed on to setParam.
        return null;
    }
    /********************实现接口******************/
    @Override
    public boolean isDestroy() {
        // Always reports not destroyed, even after destroy().
        return false;
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onFailed(int errCode, String msg) {
        if (executeListener != null) {
            // Configuration failures reach the listener as result code -8, with the server message
            // appended.
            executeListener.onFinish(-8, "this is receive pay config data error："+msg);
        }
    }

    @Override
    public void onSuccess(PayProData payData) {
        // Caches the configuration for later pay calls, then pays at once.
        this.payData = payData;
        startPay();
    }

    @Override
    public void registerBaseParam(String baseApiUrl, String registerKey, String registerValue) {
        // Also kept locally as the fallback address in requestPayConfig.
        this.baseApiUrl = baseApiUrl;
        payModule.registerParam(baseApiUrl, registerKey, registerValue);
    }

    @Override
    public void registerToken(String token, String registerKey) {
        this.token = token;
        payModule.registerTokenKey(token, registerKey);
    }
}
