/*
 * Holds shared payment constants: numeric error codes, broadcast action strings and user-facing
 * Chinese messages. Some modules pass these codes as literals, for example -1001, -1003 and -1004
 * in the Alipay module, instead of referencing the constants.
 */
package com.cytavel.allpay.agentpay.contanst;

public class PayContants {

    /**
     * Each code name carries its digits. The 100x series and 1999 hold negative values, while
     * 4001, 4005 and 5000 are positive.
     */
    public static final int ERROR_CODE_1001 = -1001;
    public static final int ERROR_CODE_1002 = -1002;
    public static final int ERROR_CODE_1003 = -1003;
    public static final int ERROR_CODE_1004 = -1004;
    public static final int ERROR_CODE_1005 = -1005;
    public static final int ERROR_CODE_1006 = -1006;
    public static final int ERROR_CODE_1007 = -1007;
    public static final int ERROR_CODE_1008 = -1008;
    public static final int ERROR_CODE_1009 = -1009;
    public static final int ERROR_CODE_4005 = 4005;
    public static final int ERROR_CODE_5000 = 5000;
    public static final int ERROR_CODE_4001 = 4001;
    public static final int ERROR_CODE_1999 = -1999;


    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * This is an intent action string, not a user message.
     */
    public static  final  String PAY_FINISH_ACTION = "com.dalbelio.paymoudle.pay.finish";
    public static final String WECHAT_MINIPROGRAM_ACTION = "com.cytavel.pay.wechat.miniprogram";
    /**
     * The Alipay module passes this to callbackSuccess when it reports success directly.
     */
    public static final String PAY_SUCCESS_MESSAGE = "支付成功";
    public static final String USER_NOT_LOGGED_IN = "用户未登录";
    public static final String PAY_CANCELLED_MESSAGE = "已取消支付";
    public static final String REGISTER_PAY_ACTIVITY_MESSAGE = "请在注册清单文件中注册免密支付Activity";
    public static final String NO_AVAILABLE_PAY_CHANNEL = "当前没有可用的支付渠道";
    public static final String SIGN_CHANNEL_UNSUPPORTED = "暂不支持该签约渠道";
    public static final String PAY_AND_SIGN_FAILED = "支付并签约失败";
    public static final String BALANCE_QUERY_FAILED = "余额查询失败";
    public static final String CMBC_PAY_FAILED = "民生银行支付失败";
    public static final String BOC_PAY_FAILED = "中国银行支付失败";
    /**
     * The user text warns that the result is still being confirmed and asks the user not to retry
     * if already paid.
     */
    public static final String PAY_RESULT_CONFIRMING = "支付结果确认中，如已支付请勿重试";
    public static final String ORDER_AMOUNT_INVALID = "订单金额输入异常";
}
