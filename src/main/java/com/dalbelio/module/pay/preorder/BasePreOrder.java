/*
 * Runs the shared pre-order flow for each payment channel. initPreOrder stores the callbacks,
 * checks isSupportPay, and posts the request through initPostAccess. initPostAccess wraps every
 * reply into a JSON envelope carrying a code and either data or msg. sendPreOrderResult parses
 * that envelope and passes the data object to the subclass's analysisPreOrderResult. The subclass
 * reports back through preSuccess, preFailure, payResult and noPaySuccess, which use the stored
 * iPreOrderCallback, so the callbacks must be stored before a response is parsed.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.dalbelio.module.pay.preorder.api.PreOrderService;
import com.dalbelio.module.pay.util.JSONUtils;
import com.cytavel.networking.http.core.Fetch;
import com.cytavel.networking.http.core.NetworkingProvider;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public abstract class BasePreOrder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private IPreOrderAccess iPreOrderAccess;
    private IPayCallback iPreOrderCallback;
    private boolean isShowDetail;
    private boolean isShowLoading;
    private OkHttpClient okHttpClient;
    protected Context mContext;

    public BasePreOrder(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract void analysisPreOrderResult(JSONObject jSONObject);

    /**
     * Sends a local broadcast with the detail-finish action; only receivers registered through
     * LocalBroadcastManager for that action in the same process get it.
     */
    public void closePayDetail() {
        Intent intent = new Intent();
        intent.setAction("com.dalbelio.paymoudle.detail.finish");
        intent.putExtra("isFinish", true);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    /**
     * onAccessStart fires before the request, and onAccessEnd fires in each of the three outcome
     * handlers. observeOn moves those handlers onto the main thread.
     */
    protected void initPostAccess(final String url, String param, final INetworkAccess access) {
        if (this.iPreOrderAccess != null) {
            this.iPreOrderAccess.onAccessStart();
        }
        Fetch.createRetrofit(new NetworkingProvider() {
            public String url() {
                return url;
            }

            public void onTestFailed() {
            }
        }).create(PreOrderService.class).preOrder(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Map<String, Object>>() {
            public void onApiFailed(int code, String msg) {
                super.onApiFailed(code, msg);
                if (BasePreOrder.this.iPreOrderAccess != null) {
                    BasePreOrder.this.iPreOrderAccess.onAccessEnd();
                }
                // Codes -10001 and -999999 become onFail with a network-error message, which
                // initPreOrder reports as onPreFailure(-7, msg). Any other code is rewrapped as
                // {"code":code,"msg":msg}, so sendPreOrderResult reports onPreFailure(code, msg).
                if (code == -10001 || code == -999999) {
                    if (access != null) {
                        access.onFail("网络错误");
                    }
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", Integer.valueOf(code));
                    map.put("msg", msg);
                    access.onSuccess(JSONUtils.toJson(map));
                }
            }

            public void notLoginOrTokenInvalid() {
                super.notLoginOrTokenInvalid();
                if (BasePreOrder.this.iPreOrderAccess != null) {
                    BasePreOrder.this.iPreOrderAccess.onAccessEnd();
                }
                INetworkAccess iNetworkAccess = access;
                if (iNetworkAccess != null) {
                    iNetworkAccess.onFail("登录失效");
                }
            }

            public void onApiSuccess(Map<String, Object> map) {
                super.onApiSuccess(map);
                if (BasePreOrder.this.iPreOrderAccess != null) {
                    BasePreOrder.this.iPreOrderAccess.onAccessEnd();
                }
                if (access != null) {
                    // Wraps the reply as {"code":0,"data":map}, the shape that sendPreOrderResult
                    // treats as success.
                    Map<String, Object> mapTemp = new HashMap<>();
                    mapTemp.put("code", 0);
                    mapTemp.put("data", map);
                    access.onSuccess(JSONUtils.toJson(mapTemp));
                }
            }
        });
    }

    /**
     * Only stores the callbacks and sends no request; PayCoreCheck calls this before handing an
     * outside response to sendPreOrderResult.
     */
    public void initPreOrder(IPayCallback iPayCallback, IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderCallback = iPayCallback;
        this.iPreOrderAccess = iPreOrderAccess;
    }

    /**
     * Hands the request parameters to the caller's IPayPreOrder and stores no callbacks here.
     */
    public void initPreOrder(String param, IPayPreOrder iPayPreOrder) {
        if (iPayPreOrder != null) {
            iPayPreOrder.initPreOrder(param);
        }
    }

    public void initPreOrder(final String url, String param, final IPayCallback iPayCallback, IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderCallback = iPayCallback;
        this.iPreOrderAccess = iPreOrderAccess;
        // When the channel is unsupported, no request is sent and the callback gets
        // onPayResult(mContext, -1).
        if (!isSupportPay()) {
            if (iPayCallback != null) {
                iPayCallback.onPayResult(this.mContext, -1);
            }
        } else {
            initPostAccess(url, param, new INetworkAccess() {
                public void onSuccess(String data) {
                    BasePreOrder.this.sendPreOrderResult(data, iPayCallback);
                }

                public void onFail(String msg) {
                    if (iPayCallback != null) {
                        iPayCallback.onPreFailure(-7, msg);
                    }
                }
            });
        }
    }

    /**
     * Base rule always allows payment; WXPreOrder overrides it.
     */
    protected boolean isSupportPay() {
        return true;
    }

    protected void noPaySuccess() {
        payResult(0);
    }

    /**
     * The detail screen is closed only for code 0 and only when setIsShowDetail(true) was called.
     */
    public void payResult(int resultCode) {
        if (this.isShowDetail && resultCode == 0) {
            closePayDetail();
        }
        if (this.iPreOrderCallback != null) {
            this.iPreOrderCallback.onPayResult(this.mContext, resultCode);
        }
    }

    protected void preFailure(int resultCode, String msg) {
        if (this.iPreOrderCallback != null) {
            this.iPreOrderCallback.onPreFailure(resultCode, msg);
        }
    }

    protected void preSuccess(String orderId, String channelOrderId) {
        if (this.iPreOrderCallback != null) {
            this.iPreOrderCallback.onPreSuccess(orderId, channelOrderId);
        }
    }

    /**
     * Example: {"code":0,"data":{"orderId":"a"}} reaches analysisPreOrderResult;
     * {"code":3,"msg":"x"} gives onPreFailure(3, "x"); null, blank or malformed text gives -8.
     * Failures here go to the passed callback, but the subclass reports through the stored one.
     */
    public void sendPreOrderResult(String result, IPayCallback iPayCallback) {
        if (result == null || result.trim().length() == 0) {
            if (iPayCallback != null) {
                iPayCallback.onPreFailure(-8, "get data is error,result is null or empty");
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws if code is missing or not numeric, and the catch turns that into -8.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // org.json's getJSONObject throws when data is missing or not an object, so that
                // case also ends in the catch with -8; the length check covers an empty object.
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null || data.length() == 0) {
                    if (iPayCallback != null) {
                        iPayCallback.onPreFailure(-8, "get data is error,result'data is null or empty");
                    }
                } else {
                    analysisPreOrderResult(data);
                }
            } else {
                String msg = jsonObject.getString("msg");
                if (iPayCallback != null) {
                    iPayCallback.onPreFailure(code, msg);
                }
            }
        } catch (Exception e) {
            if (iPayCallback != null) {
                iPayCallback.onPreFailure(-8, e.getMessage());
            }
        }
    }

    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    protected void toast(String message) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.mContext, message, 0).show();
    }

    /**
     * Bridges the HTTP layer and result parsing; onSuccess receives the JSON envelope string that
     * initPostAccess builds.
     */
    protected interface INetworkAccess {
        void onFail(String str);

        void onSuccess(String str);
    }
}
