package com.cytavel.paybundle;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.cytavel.paybundle.model.entity.HBPayData;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;

/**
 * 一 Payment process
 * 1.set wxpay appId . -> setWxPayAppId(String wxPayAppId);
 * 2.register the user's token and its key. -> registerToken(String token, String registerKey);
 * 3.set whether the pay parameters are encrypted. -> setEncrypted(boolean isEncrypted);
 * 4.register paybundle's base address and a common param. -> registerBaseParam(String baseApiUrl, String key, String value);
 * 5.invoke payment interface. ->
 * pay(HBPayData payData, IHBPayExecuteListener executeListener);
 * 6.if need preOrder you need send its result. -> sendPreOrderResult(int type, PreOrderModel preOrderModel,
 * IHBPayExecuteListener executeListener);
 * 7.at last, release the pay module -> BaseCytavelPay#destroy();
 */

public interface ICytavelPay {

    /**
     * Values for the type argument of sendPreOrderResult.
     */
    int TYPE_NORMAL = 1;//正常支付环节
    int TYPE_PRE_ORDER = 2;//预下单环节

    /**
     * 支付结果回调
     */
    interface IHBPayExecuteListener {
        //开始
        void onStart();

        //支付结束,resultCode为支付结果标志，errMsg为出错时的错误信息
        void onFinish(int resultCode, String errMsg);
    }

    /**
     * 预下单回调，接收支付数据
     */
    interface IHBPayPreOrderListener {
        /**
         * Delivers the payment data produced by the pre-order step.
         */
        void onPreOrder(HBPayData hbPayData);
    }

    /**
     * 支付环节数据回调
     */
    interface IHBPayExecuteResultListener extends IHBPayExecuteListener{
        /**
         * Receives the action and data reported by the pay module on pre-success; only listeners
         * implementing this interface get it.
         */
        void onExecuteResult(String action, String data);
    }

    /**
     * 设置微信支付的appId
     *
     * @param wxPayAppId 微信打开appid
     */
    void setWxPayAppId(String wxPayAppId);

    /**
     * 用户token登记
     */
    void registerToken(String token, String registerKey);

    /**
     * 设置sdk支付环节所需要的城市编码区域编码等信息
     */
    void setLocationCodes(String cityCode, String adCode, String systemCode);

    /**
     * 发起支付请求
     */
    void pay(HBPayData payData, IHBPayExecuteListener executeListener);

    /**
     * 向支付模块发送预下单结果，支付模块接着执行后续操作
     */
    void sendPreOrderResult(int type,PreOrderModel preOrderModel, IHBPayExecuteListener executeListener);

    /**
     * 设置支付参数是否加密
     */
    void setEncrypted(boolean isEncrypted);

    /**
     * 设置sdk中用到的注册一些公共参数
     *
     * @param baseApiUrl        sdk请求的顶层地址
     * @param registerKey       sdk业务用到的公共参数的key
     * @param registerValue     sdk业务用到的公共参数的值
     */
    void registerBaseParam(String baseApiUrl, String registerKey, String registerValue);

    /**
     * 以预下单回调发起支付
     */
    void doPay(PayProData payData, IPayPreOrder preOrderCallback);

}
