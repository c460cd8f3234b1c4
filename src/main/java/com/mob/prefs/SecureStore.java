/*
 * Static, synchronized wrapper around one Preferences file, opened lazily on first use. Strings
 * are encrypted with a key digested from the device identifier and stored as Base64 text, while
 * ints are stored as they are. Every public method calls initStore first, so an application
 * context must be available by the first call.
 */
package com.mob.prefs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobCore;
import com.mob.tools.util.CryptoUtil;
import com.mob.tools.util.DeviceHelper;
import com.mob.util.Preferences;

public class SecureStore {
    private static Preferences store;

    private static synchronized void initStore() {
        if (store == null) {
            Context context = MobCore.getContext();
            store = new Preferences(context);
            store.open("mini_commons", 1);
        }
    }

    public static synchronized void putInt(String key, int value) {
        initStore();
        store.put(key, Integer.valueOf(value));
    }

    public static synchronized void putString(String key, String value) {
        initStore();
        // Null or empty values are stored unencrypted. If encryption throws, the plain text is
        // stored instead.
        if (!TextUtils.isEmpty(value)) {
            try {
                String skey = buildKey();
                byte[] seValue = CryptoUtil.encrypt(skey, value);
                value = Base64.encodeToString(seValue, Base64.DEFAULT).trim();
            } catch (Throwable e) { /* ignore */ }
        }
        store.put(key, value);
    }

    public static synchronized int getInt(String key, int defVal) {
        initStore();
        // An empty key returns defVal without reading the store.
        if (!TextUtils.isEmpty(key)) {
            return store.getInt(key, defVal);
        }
        return defVal;
    }

    /**
     * The key is derived again on every call from the device identifier's digest, so stored
     * strings only decrypt while that identifier stays the same.
     */
    private static String buildKey() {
        Context context = MobCore.getContext();
        String seed = DeviceHelper.getInstance(context).getIdentifier();
        String keyStr = CryptoUtil.digest(seed);
        return keyStr;
    }

    public static synchronized String getString(String key, String defVal) {
        initStore();
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                // If decoding or decrypting throws, value keeps what getStringOrDefault returned.
                // An undecryptable entry therefore comes back as the raw stored text rather than
                // as defVal.
                value = store.getStringOrDefault(key, defVal);
                byte[] de_base64 = Base64.decode(value, Base64.DEFAULT);
                String skey = buildKey();
                value = CryptoUtil.decrypt(skey, de_base64).trim();
            } catch (Throwable e) { /* ignore */ }
            return value;
        }
        return defVal;
    }
}
