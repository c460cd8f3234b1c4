/*
 * Exposes payment cashier, signing, unsigning, pre-auth freeze and client IP calls to web pages
 * through the hybrid bridge under the service name "allpay". Each @HybridMethod reads the JSON
 * model and callback id from the JsCallProto and hands the parsed model to HelloAllPay. It answers
 * the page through getJsCallbackHandler(), with callbackOk or with callbackFail carrying an
 * errorCode object. The activity field is filled in onCreate and used by the pay desk, client IP
 * and unsign broadcast paths, while the other calls read getActivity() each time. Four of the six
 * entry points first check login and, when the user is signed out, open login and return without
 * answering the page.
 */
package com.cytavel.payservice;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.dalbelio.hybrid.host.HybridHost;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.google.gson.Gson;
import com.cytavel.allpay.HelloAllPay;
import com.cytavel.allpay.freeze.FreezeModel;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback;
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel;
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModelV2;
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack;
import com.cytavel.allpay.sign.OnSignResultListener;
import com.cytavel.allpay.sign.model.entity.SignContractBean;
import com.cytavel.allpay.sign.model.entity.UnSignContractBean;
import com.cytavel.allpay.utils.IPUtils;
import com.cytavel.payservice.model.AllPayModel;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.ui.widget.HMUIToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(
        name = "allpay"
)
public class HybridAllPayService extends BaseHybridService {

    /**
     * Host activity cached by onCreate; it stays null until onCreate has run.
     */
    private Activity activity;

    /**
     * 打开支付台接口
     *
     * @param jsCall 支付台组件所需参数
     */
    @HybridMethod

    public void arousePayDeskModule(JsCallProto jsCall) {
        try {
            // When the routed service lookup returns null, the login check is skipped and the call
            // goes ahead as if signed in.
            IAccountService accountService = HelloRouter.getService(IAccountService.class);
            if (accountService != null && !accountService.isLogin()) {
                accountService.startLogin(getActivity());
                return;
            }
            String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            // A malformed model makes this throw JSONException, which the outer catch turns into a
            // bare callbackFail with only the callback id.
            JSONObject jsonObject = new JSONObject(model);
            // The same JSON is read into two types: AllPayModel only to take its pay list, and
            // AllPayCoreModel as the object passed to the cashier, which then gets that list
            // through setOrderInfoBean.
            AllPayModel allPayWholeModel = JsonUtils.jsonToObject(jsonObject.toString(), AllPayModel.class);
            AllPayCoreModel allPayCoreModel = JsonUtils.jsonToObject(jsonObject.toString(), AllPayCoreModel.class);
            allPayCoreModel.setOrderInfoBean(allPayWholeModel.getPayList());
            HelloAllPay.createAllPayWithCallback(activity, allPayCoreModel, new PayResultDetailCallback() {
                // For code -10001 the SDK message is replaced with the app's string resource;
                // other codes keep their message. For example, onFail(5, "x") sends
                // {"errorCode":5} with "x".
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", errorCode);
                        if (errorCode == -10001) {
                            errorMessage = activity.getString(com.hello.pet.R.string.pay_hybrid_fail_try_again_later);
                        }
                        getJsCallbackHandler().callbackFail(result, errorMessage, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The result map is serialized with Gson and sent as the success payload string.
                @Override
                public void onSuccess(Map<String, ?> allMap) {
                    super.onSuccess(allMap);
                    getJsCallbackHandler().callbackOk(new Gson().toJson(allMap), callbackId);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(jsCall.getCallbackId());
        }
    }

    @Override
    protected void onCreate(HybridHost hybridHost) {
        // The base class handles the host before getActivity() is read and cached.
        super.onCreate(hybridHost);
        activity = getActivity();
    }


    @HybridMethod
    public void payGetDeviceClientIP(JsCallProto jsCall) {
        String callbackId = jsCall.getCallbackId();
        String ip = IPUtils.getClientIp(activity);
        try {
            final JSONObject result = new JSONObject();
            result.put("clientIP", ip);
            getJsCallbackHandler().callbackOk(result, callbackId);
            // Tracking runs only after the callback call returns; any exception while building the
            // result skips both and is only printed.
            StandardCashierTrack.trackPayFunc("H5", null, null, "payGetDeviceClientIP", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签约并支付
     *
     * @param jsCall 对应model为PayWithSignModelV2
     */
    @HybridMethod
    public void payWithSign(JsCallProto jsCall) {
        IAccountService accountService = HelloRouter.getService(IAccountService.class);
        if (accountService != null && !accountService.isLogin()) {
            accountService.startLogin(getActivity());
            return;
        }
        try {
            String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            // The model string goes straight to JsonUtils without a JSONObject pass, and success
            // answers with an empty string payload.
            final PayWithSignModelV2 payWithSignModelV2 = JsonUtils.jsonToObject(model, PayWithSignModelV2.class);
            HelloAllPay.payWithSignV2(getActivity(), payWithSignModelV2, new AggregateResultListener() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", errorCode);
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
        } catch (Exception e) {
        }
    }

    /**
     * 解约
     *
     * @param jsCall 对应model为UnSignContractBean
     */
    @HybridMethod
    public void unSignWithoutPasswordContract(final JsCallProto jsCall) {
        try {
            final String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            final UnSignContractBean bean = JsonUtils.jsonToObject(model, UnSignContractBean.class);
            // A cancelable loading dialog with an empty tip covers the request, and each listener
            // branch dismisses it only while the activity is still alive.
            HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(getActivity());
            builder.setTipWord("");
            final HMUILoadingDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            HelloAllPay.unsignContract(getActivity(), bean, new OnSignResultListener() {
                @Override
                public void onSuccess() {
                    // When the activity is destroyed or finishing, nothing here runs, including
                    // the page callback.
                    if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                        dialog.dismiss();
                        HMUIToast.toast(getActivity(), "已关闭免密支付");
                        // Screens listening on LocalBroadcastManager for this action receive the
                        // bean's scene type with status 0. The broadcast goes out before the page
                        // is answered.
                        Intent intent = new Intent("com.cytavel.sign.withhold");
                        intent.putExtra("type", bean.getSceneType());
                        intent.putExtra("status", 0);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        getJsCallbackHandler().callbackOk("", callbackId);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        // Same liveness check as on success: a failure that arrives after the
                        // page's activity is gone is dropped.
                        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                            return;
                        }
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errorCode", errorCode);
                        getJsCallbackHandler().callbackFail(jsonObject, errorMessage, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 签约
     *
     * @param jsCall 对应model为SignContractBean
     */
    @HybridMethod
    public void signWithoutPasswordContract(JsCallProto jsCall) {
        IAccountService accountService = HelloRouter.getService(IAccountService.class);
        if (accountService != null && !accountService.isLogin()) {
            accountService.startLogin(getActivity());
            return;
        }
        try {
            String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            final SignContractBean bean = JsonUtils.jsonToObject(model, SignContractBean.class);
            // The failure and success callbacks map to the page as in payWithSign: an errorCode
            // object plus message on failure, an empty string on success.
            HelloAllPay.signContract(getActivity(), bean, new OnSignResultListener() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", errorCode);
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
        } catch (Exception e) {
        }
    }

    /**
     * 预授权冻结
     *
     * @param jsCall 对应model为FreezeModel
     */
    @HybridMethod
    public void preAuthFreeze(JsCallProto jsCall) {
        IAccountService accountService = HelloRouter.getService(IAccountService.class);
        if (accountService != null && !accountService.isLogin()) {
            accountService.startLogin(getActivity());
            return;
        }
        try {
            String model = jsCall.getModel();
            final String callbackId = jsCall.getCallbackId();
            final FreezeModel model2 = JsonUtils.jsonToObject(model, FreezeModel.class);
            // The freeze model is passed to signFreezeModel, and its result reaches the page the
            // same way as signing.
            HelloAllPay.signFreezeModel(getActivity(), model2, new OnSignResultListener() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", errorCode);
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
        } catch (Exception e) {
        }
    }
}
