/*
 * Maps an Android package name to a known app constant. Each constant pairs a package name with an
 * app name that several constants may share, such as a release build and its RC build. getAppEnum
 * scans the constants in declaration order and returns the first exact match.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import android.text.TextUtils;

public enum AppEnum {

    WALLET("com.eg.android.AlipayGphone", "ALIPAY_WALLET"),
    WALLETRC("com.eg.android.AlipayGphoneRC", "ALIPAY_WALLET"),
    HK("hk.alipay.wallet", "WALLET_HK"),
    HKRC("hk.alipay.walletrc", "WALLET_HK"),
    JB("com.antfortune.wealth", "ALI_JN_APP"),
    JBRC("com.antfortune.wealthrc", "ALI_JN_APP"),
    KB("com.taobao.mobile.dipei", "KOUBEI"),
    KB_MERCHANT("com.alipay.m.portal", "ALIPAY_MERCHANT"),
    KB_DEVICE("com.koubei.kbdevice.launcher", "KB_DEVICE"),
    KB_DEVICE_CASHIER("com.koubei.kbdevice.cashier", "KOUBEI_DEVICE_CASHIER"),
    DEFAULT("unknown", "unknown");

    private final String appName;
    private final String packageName;

    /**
     * constructor
     *
     * @param name package name
     */
    AppEnum(String name, String appName) {
        this.packageName = name;
        this.appName = appName;
    }

    public final String getAppName() {
        return this.appName;
    }

    /**
     * get enum by package name
     *
     * @param name package name
     * @return AppEnum
     */
    public static AppEnum getAppEnum(String name) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name yields WALLET, not DEFAULT; a non-empty unmatched name such as
            // "x.y" falls through to DEFAULT.
            return WALLET;
        }
        for (AppEnum appEnum : AppEnum.values()) {
            if (TextUtils.equals(name, appEnum.packageName)) {
                return appEnum;
            }
        }
        return DEFAULT;
    }
}
