/*
 * A callback reporting either failure with a type code, or success with a result string.
 */
package com.cytavel.allpay.paycomponent.listener;

public interface ThirdPayRequestListener {
    void onFail(int type, String result);

    void onSuccess(String result);
}
