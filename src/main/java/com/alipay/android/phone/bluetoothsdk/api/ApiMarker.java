package com.alipay.android.phone.bluetoothsdk.api;

/**
 * API层标识
 */
public final class ApiMarker {
}
