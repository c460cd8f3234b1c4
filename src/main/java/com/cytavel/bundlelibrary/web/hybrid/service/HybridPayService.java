/*
 * Exposes the "Pay" bridge service, which lets a web page start a native payment. onCreate creates
 * the pay core for the host activity and caches the activity. showNativePayComponent then requires
 * a logged-in user, parses the allowed pay types and pay data, and configures the core with token,
 * location and API base. With several pay types it shows a chooser dialog; with one it pays
 * directly. startPay toggles a loading indicator on the UI thread and answers the JS callback with
 * success or failure depending on the result code.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.app.Activity;
import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.dalbelio.hybrid.host.HybridHost;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.web.WebConfig;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.paybundle.CytavelPayCore;
import com.cytavel.paybundle.ICytavelPay;
import com.cytavel.paybundle.model.entity.HBPayData;
import com.cytavel.paybundle.view.EasyBikePayView;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 支付的一些其他处理
 *
 */

@HybridService(name = "Pay")
public class HybridPayService extends BaseHybridService {

    /**
     * Both fields are set in onCreate; every other method assumes onCreate has already run.
     */
    private ICytavelPay payCore;
    private Activity activity;

    @Override
    protected void onCreate(HybridHost host) {
        super.onCreate(host);
        payCore = new CytavelPayCore(getActivity());
        activity = getActivity();
    }

    @HybridMethod
    public void showNativePayComponent(JsCallProto jsProto) {
        try {
            // A user counts as logged in when the stored guid is non-empty. Otherwise the login
            // module starts and the call returns without answering the page.
            boolean isLogin = !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getGuid());
            if (!isLogin) {
                ModuleManager.start(activity, "action.user.login");
                return;
            }
            String modelString = jsProto.getModel();
            final String callbackId = jsProto.getCallbackId();
            JSONObject modelJson = new JSONObject(modelString);
            // "payTypeList" and "payData" are both required; getString throws, and the catch only
            // prints it.
            String payTypeListStr = modelJson.getString("payTypeList");
            String payDataStr = modelJson.getString("payData");
            List<Integer> payTypeList = JsonUtils.jsonToList(payTypeListStr, Integer.class);
            final HBPayData payData = JsonUtils.jsonToObject(payDataStr, HBPayData.class);
            // If conversion fails, the method returns silently. An empty type list passes this
            // check but matches neither branch below, so nothing happens.
            if (payTypeList == null || payData == null) {
                return;
            }
            // The default pay API is used when either apiAddress or actionName is null. For
            // example, apiAddress set with actionName null still gives WebConfig.DEFAULT_PAY_API.
            configurePay((payData.getApiAddress() == null || payData.getActionName() == null) ? WebConfig.DEFAULT_PAY_API : payData.getApiAddress());
            final Activity payActivity = activity;
            // With several types, the dialog lets the user pick. Each pick writes the type into
            // payData and starts a payment with the same callback id.
            if (payTypeList.size() > 1) {
                ShareDialog shareDialog = new ShareDialog(payActivity, R.style.bl_pay_dialog);
                EasyBikePayView payView = new EasyBikePayView(payActivity);
                payView.setPayPrice(payData.getAmount());
                String aliActiveText = getAliPayActive();
                // The promotional text from preferences is shown on the pay view only when it is
                // non-empty.
                if (!TextUtils.isEmpty(aliActiveText)) {
                    payView.setAliPayActiveText(aliActiveText);
                }
                payView.setPayType(payTypeList);
                payView.setOnPayChangeListener(new EasyBikePayView.OnPayChangeListener() {
                    @Override
                    public void onChange(int payType) {
                        payData.setPayType(payType);
                        startPay(activity, payData, callbackId);
                    }
                });
                shareDialog.setContentView(payView);
                shareDialog.show();
            } else if (payTypeList.size() == 1) {
                // With exactly one type, the chooser is skipped and payment starts at once.
                payData.setPayType(payTypeList.get(0));
                startPay(activity, payData, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAliPayActive() {
        // Reads the "ali_pay_active" string from the "sp_ali_pay_active" preferences.
        return SPHandle.getInstance(activity, "sp_ali_pay_active").getString("ali_pay_active");
    }

    private void startPay(final Activity payActivity, HBPayData payData, final String callbackId) {
        // Both listener callbacks post their work through runOnUiThread, so loading views and
        // toasts are touched on the main thread. The loading target is chosen in order: a
        // LoadingView parent activity, then the activity itself, then the web view's title
        // loading.
        payCore.pay(payData, new ICytavelPay.IHBPayExecuteListener() {
            @Override
            public void onStart() {
                payActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (payActivity.getParent() instanceof LoadingView) {
                                ((LoadingView) payActivity.getParent()).showLoading();
                            } else if (payActivity instanceof LoadingView) {
                                ((LoadingView) payActivity).showLoading();
                            } else {
                                getWebView().showTitleLoading(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFinish(final int result, final String msg) {
                payActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (payActivity.getParent() instanceof LoadingView) {
                                ((LoadingView) payActivity.getParent()).hideLoading();
                            } else if (payActivity instanceof LoadingView) {
                                ((LoadingView) payActivity).hideLoading();
                            } else {
                                getWebView().showTitleLoading(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 0 means the payment succeeded
                        if (result == 0) {
                            getJsCallbackHandler().callbackOk("", callbackId);
                            MidToast.makeText(payActivity, "", 0).show();
                        } else {
                            getJsCallbackHandler().callbackFail(callbackId);
                            MidToast.makeText(payActivity, "", 0).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用支付前需要进行配置信息
     */
    private void configurePay(String savePayApi) {
        // Reads the stored login JSON. A missing "token" or "key" throws and is only printed, and
        // an empty token returns early; in both cases nothing is registered on the pay core.
        String userString = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        try {
            JSONObject user = new JSONObject(userString);
            String token = user.getString("token");
            String cardKey = user.getString("key");
            if (TextUtils.isEmpty(token)) {
                return;
            }
            payCore.registerToken(token, cardKey);
            // Registration order after the token: city and area codes from LocationManager,
            // encryption off, then the API base with the app version name and channel.
            payCore.setLocationCodes(LocationManager.getInstance().getCityCode(), LocationManager.getInstance().getAdCode(), "");
            payCore.setEncrypted(false);
            payCore.registerBaseParam(savePayApi, AppUtils.getVersionName(activity), AppUtils.getChannelOrVersion(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
