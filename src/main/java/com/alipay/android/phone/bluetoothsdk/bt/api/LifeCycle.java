/*
 * Contract for objects that are started with an Android Context and later torn down.
 */
package com.alipay.android.phone.bluetoothsdk.bt.api;

import android.content.Context;

public interface LifeCycle {
    void onCreate(Context context);

    void onDestroy();
}
