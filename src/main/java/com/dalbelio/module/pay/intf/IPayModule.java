package com.dalbelio.module.pay.intf;

import com.dalbelio.module.pay.data.PayProData;

/**
 * A payment module: registered url, version and channel, the user's token and key, then payments
 * from order data or its JSON, with the result heard by a callback or the pre-order sent by the caller.
 */
public interface IPayModule {
    void init();

    void registerParam(String url, String version, String channelId);

    void registerTokenKey(String token, String key);

    void doPay(PayProData proData, IPayCallback callback);

    void doPay(PayProData proData, IPayPreOrder preOrder);

    void doPay(String payProJson, IPayCallback callback);

    void doPay(String payProJson, IPayPreOrder preOrder);

    /**
     * Feeds a pre-order answer that the caller fetched itself; payType picks the channel
     * (0 and 1 WeChat, 2 Alipay).
     */
    void sendPreOrderResult(int payType, String result, IPayCallback callback);

    void destroy();
}
