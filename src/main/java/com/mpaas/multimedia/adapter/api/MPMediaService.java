/*
 * Sets up the media environment through NoAlipayFrameworkUtils.initEnv on the first call to
 * initialize, and skips it on later calls once the static flag is set.
 */
package com.mpaas.multimedia.adapter.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;

public class MPMediaService {
    private static boolean initialized = false;

    protected static void initialize(Context context) {
        if (!initialized) {
            // The flag is set before initEnv runs, so if initEnv throws, later calls will not
            // retry it.
            initialized = true;
            NoAlipayFrameworkUtils.initEnv(context);
        }
    }
}
