/*
 * Base for a payment module. It stores the url, version and channelId from registerParam and the
 * token and key from registerTokenKey. Before each payment, doPay merges per-call overrides from
 * PayProData, validates the configuration once through init, fills a missing token or key into the
 * data, and checks that the wxAction or aliAction strings required by the pay type are present,
 * throwing a typed runtime exception on any gap. Subclasses call super.doPay for this validation
 * and then carry out the payment. JSON input is turned into PayProData by reflection.
 */
package com.dalbelio.module.pay;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.module.pay.data.ItemPro;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.exception.FormatException;
import com.dalbelio.module.pay.exception.NullActionException;
import com.dalbelio.module.pay.exception.NullChannelIdException;
import com.dalbelio.module.pay.exception.NullTokenOrKeyException;
import com.dalbelio.module.pay.exception.NullUrlException;
import com.dalbelio.module.pay.exception.NullVersionException;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayModule;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.dalbelio.module.pay.preorder.PayCoreCheck;
import com.dalbelio.module.pay.store.PayStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePayModule implements IPayModule {
    protected Context mContext;
    private String token;
    private String key;
    private String url;
    protected String version;
    protected String channelId;
    /**
     * Set only by a successful init; once true, doPay skips init, so values registered later are
     * not re-validated.
     */
    private boolean isInit;

    protected String wxPayAppId;
    protected IPreOrderAccess iPreOrderAccess;
    protected boolean isShowLoading = true;
    protected boolean isEnc = true;
    protected PayCoreCheck payCoreCheck;
    /**
     * When true, getUrl rewrites an http URL to https.
     */
    private boolean isHttps;

    protected BasePayModule(Context context) {
        mContext = context;
    }

    /**
     * Only validates and sets nothing. A payType of -1 means "use the data's own pay type". Type 0
     * needs both actions, 1 needs wxAction, 2 needs aliAction, and any other value throws
     * FormatException.
     */
    private void configActionForPay(PayProData proData, int payType) {
        String wxAction = proData.getWxAction();
        String aliAction = proData.getAliAction();
        if (payType == -1) {
            payType = proData.getPayType();
        }
        if (payType == 0) {
            if (isNullOrEmpty(wxAction)) {
                throw new NullActionException("dopay's wxaction is null or empty");
            }
            if (isNullOrEmpty(aliAction)) {
                throw new NullActionException("dopay's aliaction is null or empty");
            }
        } else if (payType == 1) {
            if (isNullOrEmpty(wxAction)) {
                throw new NullActionException("dopay's wxaction is null or empty");
            }
        } else if (payType == 2) {
            if (isNullOrEmpty(aliAction)) {
                throw new NullActionException("dopay's aliaction is null or empty");
            }
        } else {
            throw new FormatException("dopay's payType setup error");
        }
    }

    /**
     * Sends a local broadcast that only receivers in this process registered for this action can
     * get.
     */
    public void closePayDetail() {
        Intent closeIntent = new Intent();
        closeIntent.setAction("com.dalbelio.paymoudle.detail.finish");
        closeIntent.putExtra("isFinish", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(closeIntent);
    }

    @Override
    public void doPay(PayProData proData, IPayCallback callback) {
        doPay(proData, null, callback);
    }

    @Override
    public void doPay(PayProData proData, IPayPreOrder preOrder) {
        doPay(proData, preOrder, null);
    }

    /**
     * The per-call url, version and channelId are applied before init, so they count toward
     * validation, and they stay in the module for later calls.
     */
    protected void doPay(PayProData proData, IPayPreOrder preOrder, IPayCallback callback) {
        if (proData == null) {
            throw new FormatException("doPay's payProData is null");
        }
        //1、先更新特殊参数，特殊参数为传入url、version、channelId后添加的参数。
        String customUrl = proData.getUrl();
        String customVersion = proData.getVersion();
        String customChannelId = proData.getChannelId();
        if (!isNullOrEmpty(customUrl)) {
            this.url = customUrl;
        }
        if (!isNullOrEmpty(customVersion)) {
            this.version = customVersion;
        }
        if (!isNullOrEmpty(customChannelId)) {
            this.channelId = customChannelId;
        }
        //2、检测各个参数的合法性
        if (!isInit) {
            init();
        }
        String hTokenTemp = proData.getToken();
        String hKeyTemp = proData.getKey();
        // A token in the data wins; otherwise the registered token is copied in, and if neither is
        // set the call throws.
        if (isNullOrEmpty(hTokenTemp)) {
            if (isNullOrEmpty(this.token)) {
                throw new NullTokenOrKeyException("carkey paymodule's token or key is null or empty");
            }
            proData.setToken(this.token);
        }
        // A key is required only when isEnc is true; with isEnc false and no key in the data, the
        // key stays empty.
        if (isNullOrEmpty(hKeyTemp)) {
            if (isEnc) {
                if (isNullOrEmpty(this.key)) {
                    throw new NullTokenOrKeyException("carkey paymodule's token or key is null or empty");
                }
                proData.setKey(this.key);
            }
        }

        boolean showDetail = proData.isShowDetail();//是否显示支付详情页面
        if (showDetail) {//如果显示详情页面，则需要检测详情页面的参数是否正确配置
            boolean isShowPayType = proData.isShowPayType();//是否需要显示支付方式选择框
            if (isShowPayType) {//如果显示选择框
                int payTypeShow = proData.getPayTypeShow();//检测支付选择框支付类型
                //payTypeShow 用来控制加载选择框支付类型。0 微信+支付宝都显示；1只显示微信；2只显示支付宝
                if (payTypeShow == 0) {//支付宝和微信 都用
                    //检测支付宝和微信支付的action是否设置，如果未设置则抛出空异常
                    configActionForPay(proData, 0);
                } else if (payTypeShow == 1) {//只用微信
                    configActionForPay(proData, 1);
                } else if (payTypeShow == 2) {//只用支付宝
                    configActionForPay(proData, 2);
                } else {
                    throw new FormatException("dopay's payTypeShow setup error");
                }
            } else {//如果不显示选择框，则只需要检测支付类型是否完整
                //检测支付类型。0需要微信和支付宝的action；1微信；2支付宝
                int payType = proData.getPayType();
                //检测支付宝和微信支付的action是否设置，如果未设置则抛出空异常
                configActionForPay(proData, payType);
            }
        } else {//如果不显示详情页，只需要检测支付类型action是否设置
            // Without the detail page, only the data's own pay type decides which actions must be
            // set.
            int payType = proData.getPayType();
            configActionForPay(proData, payType);
        }
    }

    @Override
    public void doPay(String payProJson, IPayCallback callback) {
        // A whitespace-only string also counts as empty here.
        if (isNullOrEmpty(payProJson)) {
            throw new FormatException("doPay's param dataJson is null or empty");
        }
        doPay(getDataForJson(payProJson), callback);
    }

    @Override
    public void doPay(String payProJson, IPayPreOrder preOrder) {
        if (isNullOrEmpty(payProJson)) {
            throw new FormatException("doPay's param dataJson is null or empty");
        }
        doPay(getDataForJson(payProJson), preOrder);
    }

    /**
     * Walks each top-level key. "showData" (any case) becomes a list of ItemPro, "url" is read as
     * a string, and "param" must be a JSON object that is stored as text. Every other key is
     * written to a field declared on PayProData itself with exactly that name, and unknown keys
     * are skipped. For example, a JSON number written to a String field makes Field.set throw,
     * which ends the parse.
     */
    protected PayProData getDataForJson(String payProJson) {
        try {
            PayProData payProData = new PayProData();
            JSONObject jsonObject = new JSONObject(payProJson);
            Iterator<String> keyIte = jsonObject.keys();

            while (keyIte.hasNext()) {
                String key = keyIte.next();
                if (key.equalsIgnoreCase("showData")) {
                    JSONArray jsonArrays = jsonObject.getJSONArray(key);
                    ArrayList<ItemPro> itemProList = new ArrayList<>();
                    for (int x = 0; x < jsonArrays.length(); x++) {
                        ItemPro itemPro = new ItemPro();
                        JSONObject childJs = jsonArrays.getJSONObject(x);
                        Iterator<String> keyIteChild = childJs.keys();
                        while (keyIteChild.hasNext()) {
                            String childKey = keyIteChild.next();
                            Field fiedChild = null;
                            try {
                                // Field names must match the JSON key exactly, case included; only
                                // fields declared on ItemPro are found.
                                fiedChild = itemPro.getClass().getDeclaredField(childKey);
                            } catch (NoSuchFieldException ignore) {
                            }
                            if (fiedChild != null) {
                                fiedChild.setAccessible(true);
                                fiedChild.set(itemPro, childJs.get(childKey));
                            }
                        }
                        itemProList.add(itemPro);
                    }
                    payProData.setItemProperties(itemProList);
                } else if (key.equalsIgnoreCase("url")) {
                    payProData.setUrl(jsonObject.getString(key));
                } else if (key.equalsIgnoreCase("param")) {
                    payProData.setParam(jsonObject.getJSONObject(key).toString());
                } else {
                    Field field = null;
                    try {
                        field = payProData.getClass().getDeclaredField(key);
                    } catch (NoSuchFieldException ignore) {
                    }
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(payProData, jsonObject.get(key));
                    }
                }
            }
            return payProData;
        } catch (Exception e) {
            // Any failure becomes a FormatException carrying the caught exception's message and
            // that exception's own cause.
            throw new FormatException(e.getMessage(), e.getCause());
        }
    }

    protected String getUrl() {
        if (!isHttps) {
            return url;
        } else {
            if (!url.contains("https") && url.contains("http")) {
                return url.replace("http", "https");
            }else {
                return url;
            }
        }
    }

    /**
     * Checks only url, version and channelId; token and key are checked later, in doPay.
     */
    @Override
    public void init() {
        if (isNullOrEmpty(url)) {
            throw new NullUrlException("carkey paymodule's url is null or empty");
        }
        if (isNullOrEmpty(version)) {
            throw new NullVersionException("carkey paymodule's version is null or empty");
        }
        if (isNullOrEmpty(channelId)) {
            throw new NullChannelIdException("carkey paymodule's channelId is null or empty");
        }
        isInit = true;
    }

    protected boolean isNullOrEmpty(String content) {
        return content == null || content.trim().length() == 0;
    }

    @Override
    public void registerParam(String url, String version, String channelId) {
        // Values are stored without checks; the check happens in init.
        this.url = url;
        this.version = version;
        this.channelId = channelId;
    }

    @Override
    public void registerTokenKey(String token, String key) {
        this.token = token;
        this.key = key;
    }

    public void setIsEnc(boolean isEnc) {
        this.isEnc = isEnc;
    }

    public void setWxPayAppId(String wxPayAppId) {
        this.wxPayAppId = wxPayAppId;
    }

    /**
     * Also hands the object to the PayStore singleton, so code that reads the store gets the same
     * instance.
     */
    public void setiPreOrderAccess(IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderAccess = iPreOrderAccess;
        PayStore.getInstance().setiPreOrderAccess(iPreOrderAccess);
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }
    public void setIsHttps(boolean isHttps){
        this.isHttps = isHttps;
    }
}
