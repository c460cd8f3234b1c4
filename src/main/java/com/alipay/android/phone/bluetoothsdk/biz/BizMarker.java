package com.alipay.android.phone.bluetoothsdk.biz;

/**
 * 业务层标识
 */
public final class BizMarker {
}
