package com.cytavel.allpay.agentpay.listener;

/**
 * 支付回调接口
 */
public interface IAllPayListener {
    /**
     * 支付成功
     */
    void onPaySuccess(String reqResult);


    /**
     * 支付失败
     */
    void onPayFailed(int code, String msg);
}
