/*
 * Resolves the current user id and converts user ids to and from an encrypted form. getUserId
 * tries the account service, then the logging context, then a fixed placeholder. Encryption and
 * decryption run only when the config switch mriver_need_encrypted_userid reads "yes"; otherwise
 * both return their input unchanged. When the switch is on, a registered MREncryptedProxy is tried
 * first, then TaobaoSecurityEncryptor with the application context, and on failure the input
 * itself is used. Two concurrent maps cache results in each direction so repeated calls skip the
 * crypto work.
 */
package com.mpaas.mriver.resource.api.util;

import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRAccountUtil {
    /**
     * Returned by getUserId only when neither the account service nor the logging context yields a
     * non-empty id.
     */
    private static String dummyUserId = "dummy_userid";

    /**
     * ConcurrentHashMap rejects null keys and values, so with encryption on, a null user id throws
     * NullPointerException at the cache lookup.
     */
    private static Map<String, String> encryptedUserIdCache = new ConcurrentHashMap<>();
    private static Map<String, String> unencryptedUserIdCache = new ConcurrentHashMap<>();

    /**
     * 用户id加密
     */
    public static String getEncryptedUserId() {
        return getEncryptedUserId(getUserId());
    }

    /**
     * 用户id加密
     */
    public static String getEncryptedUserId(String userId) {
        //通过配置开关控制userid加解密
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // The switch is re-read on every call, and a missing config service counts as off.
        boolean needEncrypt = rvConfigService != null && "yes".equalsIgnoreCase(rvConfigService.getConfig("mriver_need_encrypted_userid", ""));
        if (!needEncrypt) {
            return userId;
        }
        String encryptedUserId = encryptedUserIdCache.get(userId);
        // An empty cached value is treated as a miss, so the encryption is attempted again.
        if (!TextUtils.isEmpty(encryptedUserId)) {
            return encryptedUserId;
        }
        long start = System.currentTimeMillis();
        MREncryptedProxy encryptedProxy = RVProxy.get(MREncryptedProxy.class);
        if (encryptedProxy != null) {
            encryptedUserId = encryptedProxy.encrypt(userId);
        }
        // Reached when no proxy is registered or the proxy returns null or an empty string.
        if (TextUtils.isEmpty(encryptedUserId)) {
            try {
                Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                encryptedUserId = TaobaoSecurityEncryptor.encrypt(new ContextWrapper(application), userId);
            } catch (Throwable throwable) {
                RVLogger.w("MRAccountUtil", "", throwable);
                // On failure the plain id stands in as its own encrypted form, and that identity
                // pair is cached too, so later calls do not retry.
                encryptedUserId = userId;
            }
        }
        RVLogger.d("MRAccountUtil", "getEncryptedUserId: " + userId + " " + encryptedUserId + " cost = " + (System.currentTimeMillis() - start));
        encryptedUserIdCache.put(userId, encryptedUserId);
        // The reverse entry lets getUnEncryptedUserId answer for this value without decrypting it.
        unencryptedUserIdCache.put(encryptedUserId, userId);
        return encryptedUserId;
    }

    public static String getUnEncryptedUserId(String encryptedUserId) {
        //通过配置开关控制userid加解密
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        boolean needEncrypt = rvConfigService != null && "yes".equalsIgnoreCase(rvConfigService.getConfig("mriver_need_encrypted_userid", ""));
        if (!needEncrypt) {
            return encryptedUserId;
        }
        String unencryptedUserId = unencryptedUserIdCache.get(encryptedUserId);
        if (!TextUtils.isEmpty(unencryptedUserId)) {
            return unencryptedUserId;
        }
        long start = System.currentTimeMillis();
        MREncryptedProxy encryptedProxy = RVProxy.get(MREncryptedProxy.class);
        if (encryptedProxy != null) {
            unencryptedUserId = encryptedProxy.decrypt(encryptedUserId);
        }
        if (TextUtils.isEmpty(unencryptedUserId)) {
            try {
                Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                unencryptedUserId = TaobaoSecurityEncryptor.decrypt(new ContextWrapper(application), encryptedUserId);
            } catch (Throwable throwable) {
                RVLogger.w("MRAccountUtil", "", throwable);
                // As in encryption, a failed decrypt returns the input unchanged and caches that
                // result.
                unencryptedUserId = encryptedUserId;
            }
        }

        RVLogger.d("MRAccountUtil", "getDecryptedUserId: " + unencryptedUserId + " " + encryptedUserId + " cost = " + (System.currentTimeMillis() - start));
        // Only the decrypt direction is cached here, whereas getEncryptedUserId fills both maps.
        unencryptedUserIdCache.put(encryptedUserId, unencryptedUserId);
        return unencryptedUserId;
    }

    /**
     * Example: the account service returns "", the log context returns an id, and that id is used;
     * if both are empty, "dummy_userid" is returned, so the result is never empty.
     */
    public static String getUserId() {
        RVAccountService rvAccountService = RVProxy.get(RVAccountService.class);
        String userId = null;
        if (rvAccountService != null) {
            userId = rvAccountService.getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = LoggerFactory.getLogContext().getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = dummyUserId;
        }
        return userId;
    }
}
