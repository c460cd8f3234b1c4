/*
 * Chooses the AppDifference implementation the sync SDK uses from LongLinkManager2 flags and the
 * host package name, resolved through AppEnum. The result is stored in a static volatile field and
 * returned on later calls. Callers such as the tunnel-switch handling then query its capabilities.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

public class SyncMultiAppAdapter {

    private static volatile AppDifference appDifference;

    /**
     * 返回当前app的packageName
     *
     * @return String packageName
     */
    private static String getCurrentPackageName() {
        return AppContextHelper.getApplicationContext().getPackageName();
    }

    /**
     * 返回按照包名匹配是实现类；
     *
     * @return AppDifference
     */
    public static AppDifference getAppDifference() {
        // Returns the stored instance when it is set, so the flags and package name read on the
        // first call decide the result from then on.
        if (appDifference != null) {
            return appDifference;
        }
        // Precedence: the H2-only flag wins first. Apps without the enhanced tunnel are then split
        // by package into HK, wallet-family or default.
        if (LongLinkManager2.getInstance().isOnlyBifrostH2()) {
            appDifference = new H2OnlyAppDifference();
        } else if (!LongLinkManager2.getInstance().isUseEnhanceNetworkTunnel()) {
            AppEnum appEnum = getCurrentApp();
            switch (appEnum) {
                case HK:
                case HKRC:
                    appDifference = new HkAppDifference();
                    break;
                case WALLET:
                case WALLETRC:
                case JB:
                case JBRC:
                case KB:
                case KB_DEVICE_CASHIER:
                case KB_DEVICE:
                case KB_MERCHANT:
                    appDifference = new WalletAppDifference();
                    break;
                default:
                    appDifference = new DefaultAppDifference();
                    break;
            }
        } else {
            // 启用了新模块的，全部用的钱包AD
            appDifference = new WalletAppDifference();
        }
        return appDifference;
    }

    /**
     * 获取当前App
     *
     * @return AppEnum
     */
    public static AppEnum getCurrentApp() {
        // Starts at WALLET, so a failure while reading the package name gives the same result as
        // an empty name does in AppEnum.getAppEnum.
        AppEnum appEnum = AppEnum.WALLET;
        try {
            appEnum = AppEnum.getAppEnum(getCurrentPackageName());
        } catch (Throwable t) {
            LogUtils.e(SyncMultiAppAdapter.class.getSimpleName(), "getCurrentApp, e= " + t);
        }
        return appEnum;
    }
}
