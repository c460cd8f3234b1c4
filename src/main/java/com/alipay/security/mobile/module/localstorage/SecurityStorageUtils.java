/*
 * Stores and reads single string values through SharePreferenceStorage in encrypted form. A write
 * encrypts data with SecurityUtils under the seed from getSeed and hands SharePreferenceStorage
 * the name key together with a one-entry map from spFileKey to the ciphertext. A read fetches that
 * entry and decrypts it with the same seed. Both paths are synchronized on the class and swallow
 * every Throwable, so a failure shows up only as a skipped write or a null read.
 */
package com.alipay.security.mobile.module.localstorage;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.crypto.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

public class SecurityStorageUtils {

    public synchronized static void writeData(Context context, String key, String spFileKey, String data) {
        writeToSharedPreference(context, key, spFileKey, data);
    }
    
    public synchronized static void writeToSharedPreference(Context context, 
            String key,
            String spFileKey, 
            String data) {
        
        try {
            // A blank key or spFileKey, or a null context, turns the write into a silent no-op.
            if (CommonUtils.isBlank(key)) {
                return;
            }
            if (CommonUtils.isBlank(spFileKey)) {
                return;
            }
            if (null == context) {
                return;
            }

            String encryptStr = SecurityUtils.encrypt(SecurityUtils.getSeed(), data);

            Map<String, String> kvs = new HashMap<String, String>();
            kvs.put(spFileKey, encryptStr);
            SharePreferenceStorage.writeDataToSharePreference(context, key, kvs);

        } catch (Throwable e) {
        }

    }
    
    public synchronized static String readData(Context context, String key, String spFileKey) {
        return readFromSharedPreference(context, key, spFileKey);
    }
    
    public synchronized static String readFromSharedPreference(Context context, 
            String key,
            String spFileKey) {
        
        try {
            if (CommonUtils.isBlank(key)) {
                return null;
            }
            if (CommonUtils.isBlank(spFileKey)) {
                return null;
            }
            if (null == context) {
                return null;
            }

            // A missing entry comes back as the "" default, which the blank check below turns into
            // null without any decryption.
            String encryptStr = SharePreferenceStorage.getDataFromSharePreference(context, key, spFileKey,
                    "");

            if (CommonUtils.isBlank(encryptStr)) {
                return null;
            }

            return SecurityUtils.decrypt(SecurityUtils.getSeed(), encryptStr);

        } catch (Throwable e) {
        }

        return null;
    }
}
