/*
 * Produces a signature string for an app key using the Security Guard AVMP component. signature
 * lazily creates one shared AVMP instance through initAvmpInstance, which obtains the AuthCode
 * meta-data entry of the application through getAuthCode. It then invokes the "sign" operation on
 * the UTF-8 bytes of the key. The instance, component and auth code are static and kept once set,
 * and a failure during initialization or signing yields null rather than an exception.
 */
package com.alipay.mobile.common.netsdkextdepend.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * For sign CustomRpc requeest.
 *
 */
public class CustomRpcSignUtil {

    /**
     * Set only by initAvmpInstance; a non-null value makes later initialization calls return at
     * once.
     */
    private static IAVMPGenericComponent.IAVMPGenericInstance avmpInstance;
    private static IAVMPGenericComponent avmpComponent;
    private static String cachedAuthCode;

    /**
     * This method and signature are both static synchronized, so they share the class lock and
     * never run at the same time. A SecException or other Exception leaves avmpInstance unset and
     * returns false, so the next signature call tries to initialize again.
     */
    private static synchronized boolean initAvmpInstance() {
        try {
            if (null != avmpInstance) {
                LoggerFactory.getTraceLogger().debug("CustomRpcSignUtil", "AVMP instance has been initialized");
                return true;
            }
            SecurityGuardManager guardManager = SecurityGuardManager.getInstance(EnvUtil.getContext());
            avmpComponent = guardManager.getInterface(IAVMPGenericComponent.class);
            avmpInstance = avmpComponent.createAVMPInstance(getAuthCode(EnvUtil.getContext()), "sgcipher");
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().error("CustomRpcSignUtil", "init failed with SecException errorCode=" + e.getErrorCode(), e);
            return false;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CustomRpcSignUtil", "init avmp failed with unknown exception: " + e.toString(), e);
            return false;
        }
        return true;
    }

    public static String getAuthCode(Context context) {
        // The first call fixes the cached value: the AuthCode meta-data as a string, or an empty
        // string when that entry is absent or empty, or when the lookup throws, for example when
        // there is no meta-data bundle. Later calls return the cached value without querying the
        // package manager again.
        if (null == cachedAuthCode) {
            String authCode = null;
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object object = applicationInfo.metaData.get("AuthCode");
                if (object != null) {
                    authCode = object.toString();
                }
                if (!TextUtils.isEmpty(authCode)) {
                    cachedAuthCode = authCode;
                } else {
                    cachedAuthCode = "";
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("CustomRpcSignUtil", t);
                cachedAuthCode = "";
            }
        }
        return cachedAuthCode;
    }

    public static synchronized String signature(String appKey) {
        try {
            // Four-byte buffer that the sign call may fill with an inner error code; it is
            // declared outside the inner try so the SecException handler can read it.
            byte[] innerCodeBuf = new byte[4];
            try {
                if (false == initAvmpInstance()) {
                    return null;
                }
                byte[] originBytes = appKey.getBytes("UTF-8");

                byte[] result = (byte[]) avmpInstance.invokeAVMP("sign", (new byte[0]).getClass(), 4, originBytes, originBytes.length, null, innerCodeBuf, 0);
                if (null != result) {
                    // The returned bytes are decoded as UTF-8 to form the signature string.
                    String resultSig = new String(result, "UTF-8");
                    LoggerFactory.getTraceLogger().debug("CustomRpcSignUtil", "get vmp signature =" + resultSig);
                    return resultSig;
                } else {
                    LoggerFactory.getTraceLogger().warn("CustomRpcSignUtil", "avmp sign return null with no exception");
                    return null;
                }
            } catch (SecException e) {
                // Reads the buffer as a little-endian int, so bytes 01 00 00 00 give 1; if nothing
                // was written to it, the value is 0.
                int innerErrorCode = ByteBuffer.wrap(innerCodeBuf).order(ByteOrder.LITTLE_ENDIAN).getInt();
                LoggerFactory.getTraceLogger().error("CustomRpcSignUtil", "avmp sign normal failed with errorCode=" + e.getErrorCode() + " innerErrorCode=" + innerErrorCode, e);
                return null;
            }

        } catch (Throwable t) {
            // Catches anything the inner handler does not, such as a null appKey or an unsupported
            // encoding, and falls through to return null.
            LoggerFactory.getTraceLogger().error("CustomRpcSignUtil", t);
        }
        return null;
    }
}
