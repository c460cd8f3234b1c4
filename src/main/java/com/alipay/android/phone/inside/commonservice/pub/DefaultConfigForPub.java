/*
 * Hands the Pub RPC factory the MpaasDefaultConfig settings for the given Android context, with no
 * overrides.
 */
package com.alipay.android.phone.inside.commonservice.pub;

import android.content.Context;

import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;

public class DefaultConfigForPub extends MpaasDefaultConfig {
    public DefaultConfigForPub(Context context) {
        super(context);
    }
}
