/*
 * Pay-result entry activity that sets WXPreOrder.APP_ID before the base WXPayActivity's onCreate
 * runs.
 */
package com.hello.pet.wxapi;

import android.os.Bundle;

import com.dalbelio.module.pay.preorder.WXPreOrder;
import com.dalbelio.module.wxapi.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WXPreOrder.APP_ID = "YOUR_WX_APP_ID";
        super.onCreate(savedInstanceState);
    }
}
