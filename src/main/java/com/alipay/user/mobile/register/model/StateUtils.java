/*
 * Persists the last registration account (phone number, area code, area name) in an encrypted
 * preferences store and restores it. update() schedules a write on the main thread 200 ms later;
 * when that write runs it persists whatever state RegContext's ActionCenter holds at that moment,
 * not a state passed in. clearState() cancels a pending write before wiping both the stored keys
 * and the ActionCenter state.
 */
package com.alipay.user.mobile.register.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.accountbiz.sp.AUSharedPreferences;
import com.alipay.user.mobile.accountbiz.sp.SharedPreferencesManager;
import com.alipay.user.mobile.encryption.DataEncryptor;
import com.alipay.user.mobile.register.RegContext;
import com.alipay.user.mobile.register.store.ActionCenter;

/**
 * 状态本地操作工具类
 */
public class StateUtils {

    private static final int UPDATE = -1;

    /**
     * Runs on the main looper, so every scheduled write happens on the main thread; with no
     * ActionCenter the pending write is dropped.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    ActionCenter center = RegContext.getInstance().actionCenter;
                    if (center == null) {
                        return;
                    }

                    State state = center.getState();
                    toSp(state);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上次注册的国家代码、手机号缓存key
     */
    private static class Key {
        public final static String COUNTRY_ID   = "countryId";
        public final static String COUNTRY_NAME = "countryName";
        public final static String ACCOUNT      = "account";
    }

    /**
     * 获取解密后的字符串
     */
    private static String getDecryptedString(AUSharedPreferences sp, ContextWrapper cw, String key) {
        // Any failure, whether reading or decrypting, yields an empty string, so a corrupt entry
        // reads the same as an absent one.
        String result = "";
        try {
            result = DataEncryptor.decrypt(cw, sp.getString(key, ""));
        } catch (Throwable throwable) {
            result = "";
        }

        return result;
    }

    private static void resetState() {
        // Without an ActionCenter nothing is cleared, the stored keys included.
        ActionCenter center = RegContext.getInstance().actionCenter;
        if (center == null) {
            return;
        }

        clearSpData();
        center.initState(new State());
    }

    /**
     * 存储加密后的字符串
     */
    private static void putEncryptedString(AUSharedPreferences sp, ContextWrapper cw, String key, String value) {
        try {
            // An encryption failure is swallowed, leaving the key absent because toSp removed it
            // first.
            sp.putString(key, DataEncryptor.encrypt(cw, value));
        } catch (Throwable e) {
            // ignore
        }
    }

    private static void clearSpData() {
        AUSharedPreferences sp =
                SharedPreferencesManager.getInstance(AliUserInit.getApplicationContext(), "secuitySharedDataStore", Context.MODE_PRIVATE);

        if (sp == null) {
            return;
        }

        sp.remove(Key.ACCOUNT);
        sp.remove(Key.COUNTRY_ID);
        sp.remove(Key.COUNTRY_NAME);

        sp.apply();
    }

    public static void clearState() {
        handler.removeMessages(UPDATE);
        resetState();
    }

    public static State fromSp() {
        AUSharedPreferences sp =
                SharedPreferencesManager.getInstance(AliUserInit.getApplicationContext(), "secuitySharedDataStore", Context.MODE_PRIVATE);

        if (sp == null) {
            return null;
        }

        ContextWrapper cw = new ContextWrapper(AliUserInit.getApplicationContext());
        String account   =  getDecryptedString(sp, cw, Key.ACCOUNT);
        String countryId =  getDecryptedString(sp, cw, Key.COUNTRY_ID);
        String region    =  getDecryptedString(sp, cw, Key.COUNTRY_NAME);

        // The restored State always has an account, even when all three values are empty, because
        // updateAccount builds one. It also schedules an update() write, which persists the
        // ActionCenter's state rather than this one.
        State state = new State();
        state.updateAccount(countryId, account, region);
        return state;
    }

    public static void toSp(State state) {
        // A null state or account leaves the stored values untouched.
        if (state == null || state.getAccount() == null) {
            return;
        }

        AUSharedPreferences sp =
                SharedPreferencesManager.getInstance(AliUserInit.getApplicationContext(), "secuitySharedDataStore", Context.MODE_PRIVATE);

        if (sp == null) {
            return;
        }

        // Removing before putting, in one apply(), means a value whose encryption fails ends up
        // absent rather than stale.
        sp.remove(Key.ACCOUNT);
        sp.remove(Key.COUNTRY_ID);
        sp.remove(Key.COUNTRY_NAME);

        ContextWrapper cw = new ContextWrapper(AliUserInit.getApplicationContext());
        putEncryptedString(sp, cw, Key.ACCOUNT, state.getAccount().getPhoneNumber());
        putEncryptedString(sp, cw, Key.COUNTRY_ID, state.getAccount().getFullAreaCode());
        putEncryptedString(sp, cw, Key.COUNTRY_NAME, state.getAccount().getAreaName());

        sp.apply();
    }

    /**
     * 使用较小间隔，做状态的存储
     */
    public static void update() {
        // Coalesces calls: while a write is pending, further calls add nothing, so a burst of
        // account changes within 200 ms produces one write that reads the latest state.
        if (handler.hasMessages(UPDATE)) {
            return;
        }

        handler.sendEmptyMessageDelayed(UPDATE, 200l);
    }

}
