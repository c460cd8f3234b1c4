package com.cytavel.user.service.services.order;

import android.content.Context;

import com.cytavel.user.service.services.order.unpaid.OnUnpaidPayListener;

import java.util.Map;

/**
 * Order payment entry point. Unpaid-order listeners are set and removed in pairs, so remove the
 * one you set to avoid a leaked callback.
 */
public interface IUserOrderService {

    /**
     * 支付订单
     * @param context           Context
     * @param showMsgRate       是否弹提示
     * @param iPayOrderObserver          回调
     */
    void payOrderWithObserver(Context context, boolean showMsgRate, IPayOrderObserver iPayOrderObserver);

    /**
     * 设置待支付订单支付成功回调
     * @param listener    支付回调监听
     */
    void setUnpaidPayListener(OnUnpaidPayListener listener);

    /**
     * 移除待支付订单支付成功回调
     *
     */
    void removeUnpaidPayListener(OnUnpaidPayListener listener);

    /**
     * 检查是否有待支付订单
     * @param context  Context
     */
    boolean checkUnpaidOrders(Context context, boolean forceRefresh);

    /**
     * Unlike checkUnpaidOrders, this takes no forceRefresh flag, so it only answers from what the
     * implementation already holds.
     */
    boolean hasUnpaidOrder(Context context);

    /**
     * 刷新订单
     */
    void refreshOrders(Context context);

    /**
     * 刷新待支付订单
     */
    void refreshUnpaidOrders(Context context);

    /**
     * 跳转支付页面
     * @param paramMap 订单参数
     */
    void jumpToOrder(Context context, Map<String, Object> paramMap);

    /**
     * 跳转待支付订单支付页面
     * @param paramMap 订单参数
     */
    void jumpToUnpaidOrder(Context context, Map<String, Object> paramMap);
}
