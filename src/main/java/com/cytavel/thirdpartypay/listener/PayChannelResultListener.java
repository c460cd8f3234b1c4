package com.cytavel.thirdpartypay.listener;

/**
 * Hears the platform's own result text of a payment, before it is mapped to success or failure.
 */
public interface PayChannelResultListener {
    void onResult(String result);
}
