/*
 * A callback reporting either success, or failure with an integer type and message.
 */
package com.cytavel.allpay.paycomponent.listener;

public interface AggregateResultListener {

    void onSuccess();

    void onFail(int type, String result);
}
