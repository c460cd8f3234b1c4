/*
 * Wraps the dynamic-release service to check for and fetch downloadable bundles, and resolves the
 * current user id. downloadBundleSilently asks DynamicReleaseApi for a bundle; when the passed
 * Context is an ActivityResponsable, it shows a progress dialog on start and dismisses it on
 * finish, cancel or failure. isBundleExist consults isBundleBuildIn first, which calls isAlipay
 * and then returns false, so the dynamic-release lookup decides the answer. Throwables from the
 * release service are caught and logged, never rethrown to the caller.
 */
package com.alipay.mediaflow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class BundleUtil {
    private static final String TAG = "BundleUtils";
    /**
     * Bundle name that callers can pass to downloadBundleSilently or isBundleExist; nothing in
     * this class refers to it directly.
     */
    public static final String BUNDLE_DYNAMIC_SO = "android-phone-wallet-beedynamicso";

    public static void checkOrDownloadDynamicBundle() {
    }

    /**
     * Returns immediately and reports nothing back; the outcome is visible only through log lines
     * and the progress dialog. A Throwable from getting the API or starting the request is
     * swallowed and logged.
     */
    public static void downloadBundleSilently(Context context, String bundleName) {
        LogProxy.d(TAG, "downloadBundleSilently, bundleName=" + bundleName);
        try {
            DynamicReleaseApi beDynamicReleaseApi = DynamicReleaseApi.getInstance(context);
            beDynamicReleaseApi.requireBundle(bundleName, new DynamicReleaseCallback() {

                @Override
                public void onStart(List<String> bundleName, List<Long> bundleSize, long totalSize) {
                    LogProxy.d(TAG, "onStart, bundleNames=" + bundleName + ", bundleSize=" + bundleSize
                            + ", totalSize=" + totalSize);
                    super.onStart(bundleName, bundleSize, totalSize);
                    // The dialog is shown only for contexts that can host it; a plain Context such
                    // as an application context gets logging only. The same check guards every
                    // dismiss, so show and dismiss stay paired.
                    if (context instanceof ActivityResponsable) {
                        ((ActivityResponsable) context).showProgressDialog("下载依赖库...", false, null);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogProxy.d(TAG, "onFinish");
                    if (context instanceof ActivityResponsable) {
                        ((ActivityResponsable) context).dismissProgressDialog();
                    }
                }

                // Finish, cancel and failure all dismiss the dialog, so whichever terminal
                // callback fires clears it.
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    LogProxy.d(TAG, "onCancelled");
                    if (context instanceof ActivityResponsable) {
                        ((ActivityResponsable) context).dismissProgressDialog();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    super.onFailed(errorCode, errorMessage);
                    LogProxy.d(TAG, "onFailed, code=" + errorCode + ", msg=" + errorMessage);
                    if (context instanceof ActivityResponsable) {
                        ((ActivityResponsable) context).dismissProgressDialog();
                    }
                }
            });
        } catch (Throwable e) {
            LogProxy.d(TAG, "downloadBundleSilently, exception occured!!");
        }
    }

    /**
     * isAlipay's result is discarded and false is returned in every case, so isBundleExist never
     * takes its built-in branch.
     */
    private static boolean isBundleBuildIn() {
        isAlipay();
        return false;
    }

    /**
     * Returns false when the release service throws, so a failed lookup reads the same as a
     * missing bundle.
     */
    public static boolean isBundleExist(Context context, String bundleName) {
        LogProxy.d(TAG, "isBundleExist, bundleName=" + bundleName);
        boolean result = false;
        if (!isBundleBuildIn()) {
            try {
                DynamicReleaseApi beDynamicReleaseApi = DynamicReleaseApi.getInstance(context);
                result = beDynamicReleaseApi.isBundleExist(bundleName);
                LogProxy.d(TAG, "isBundleExist, ret=" + result);
            } catch (Throwable e) {
                LogProxy.d(TAG, "isBundleExist, exception occured!!");
            }
        } else {
            LogProxy.d(TAG, "isBundleExist, Bundle build in ,return true directly");
            result = true;
        }
        return result;
    }

    /**
     * Prefers the logging context's user id and falls back to the H5 login provider only when that
     * id is null or empty. The result can still be null or empty if the provider is not
     * registered.
     */
    public static String getUserId() {
        String uid = LoggerFactory.getLogContext().getUserId();
        if (TextUtils.isEmpty(uid)) {
            H5LoginProvider h5LoginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (h5LoginProvider != null) {
                uid = h5LoginProvider.getUserId();
            }
        }
        return uid;
    }

    /**
     * Checks whether the host package name contains a fixed marker. Any failure while reading it,
     * such as a missing application context, is logged and yields false.
     */
    private static boolean isAlipay() {
        boolean isAlipay = false;
        try {
            String packageName = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();
            isAlipay = packageName.contains("AlipayGphone");

        } catch (Throwable e) {
            LogProxy.e(TAG, new Throwable("Record isAlipay exception.", e));
        }
        return isAlipay;
    }
}
