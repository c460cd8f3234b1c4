/*
 * Keeps quick-login state in one preferences file: per-channel on/off flags and a cached phone
 * number. isQuickLoginSupported maps the operator type reported by MobTechAuthUtil to a pair of
 * flags that must both be on. refreshQuickLogin and loadPhoneInfo resolve a QuickLoginPlatform
 * from the SDK type and ask it asynchronously for the phone, which savePhone writes back.
 * clearQuickLoginCache blanks that cache. All methods are static and share state only through the
 * preferences file.
 */
package com.cytavel.userbundle.business.login.quicklogin;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.mobtechauth.utils.MobTechAuthUtil;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth;
import com.cytavel.thirdpartyauth.listener.AuthListener;
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform;
import com.cytavel.userbundle.business.login.quicklogin.presenter.IUpdateSecurityPhoneComplete;

public class UserQuickLoginManager {
    /**
     * All keys below live in this one file, so the flag setters and getters and
     * clearQuickLoginCache all act on the same store.
     */
    private static final String SP_FILE = "sp_user_login_quick_login";
    private static final String SP_KEY_PHONE = "user_login_quick_login_phone";
    private static final String SP_KEY_SWITCH = "user_login_quick_login_switch";
    private static final String SP_KEY_NEW_SWITCH = "user_login_quick_login_new_switch";
    private static final String USER_QUICK_LOGIN_CHINA_MOBILE_SDK = "user_quick_login_china_mobile_sdk";
    private static final String USER_QUICK_LOGIN_CHINA_MOBILE = "user_quick_login_china_mobile";
    private static final String USER_QUICK_LOGIN_CHINA_TELECOM = "user_quick_login_china_telecom";
    private static final String USER_QUICK_LOGIN_CHINA_UNICOM = "user_quick_login_china_unicom";
    private static final String USER_QUICK_LOGIN_MOB = "user_quick_login_mob";


    /**
     * Writes through the application context rather than the passed context.
     */
    public static void setNewSwitch(Context context, boolean state) {
        SPHandle.getInstance(context.getApplicationContext(), SP_FILE)
                .putBoolean2(SP_KEY_NEW_SWITCH, state);
    }

    public static void setChinaMobileSdkEnabled(Context context, boolean enabled) {
        SPHandle.getInstance(context, SP_FILE).putBoolean2(USER_QUICK_LOGIN_CHINA_MOBILE_SDK,
                enabled);
    }

    /**
     * Each channel getter passes true as the fallback for a key that was never written, so only an
     * explicit false turns a channel off.
     */
    public static boolean isChinaMobileSdkEnabled(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getBoolean(USER_QUICK_LOGIN_CHINA_MOBILE_SDK,
                true);
    }

    public static void setChinaMobileEnabled(Context context, boolean enabled) {
        SPHandle.getInstance(context, SP_FILE).putBoolean2(USER_QUICK_LOGIN_CHINA_MOBILE, enabled);
    }

    public static boolean isChinaMobileEnabled(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getBoolean(USER_QUICK_LOGIN_CHINA_MOBILE,
                true);
    }

    public static void setChinaTelecomEnabled(Context context, boolean enabled) {
        SPHandle.getInstance(context, SP_FILE).putBoolean2(USER_QUICK_LOGIN_CHINA_TELECOM, enabled);
    }

    public static boolean isChinaTelecomEnabled(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getBoolean(USER_QUICK_LOGIN_CHINA_TELECOM,
                true);
    }

    public static void setChinaUnicomEnabled(Context context, boolean enabled) {
        SPHandle.getInstance(context, SP_FILE).putBoolean2(USER_QUICK_LOGIN_CHINA_UNICOM, enabled);
    }

    public static boolean isChinaUnicomEnabled(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getBoolean(USER_QUICK_LOGIN_CHINA_UNICOM,
                true);
    }

    public static void setMobEnabled(Context context, boolean enabled) {
        SPHandle.getInstance(context, SP_FILE).putBoolean2(USER_QUICK_LOGIN_MOB, enabled);
    }

    public static boolean isMobEnabled(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getBoolean(USER_QUICK_LOGIN_MOB,
                true);
    }

    /**
     * Null and empty both count as no phone, so the empty string written by clearQuickLoginCache
     * reads as absent.
     */
    public static boolean hasSavedPhone(Context context) {
        String phone = UserQuickLoginManager.getSavedPhone(context);
        return !TextUtils.isEmpty(phone);
    }

    public static String getSavedPhone(Context context) {
        return SPHandle.getInstance(context, SP_FILE).getString(SP_KEY_PHONE);
    }

    /**
     * With hasProtocol true, the phone is fetched and overwritten every time; with false, it is
     * fetched only when nothing is cached. Nothing happens unless isQuickLoginSupported passes.
     * The fetch finishes later through a callback, so the cache is not yet updated when this
     * returns.
     */
    public static void refreshQuickLogin(Context context, boolean hasProtocol) {
        if (!isQuickLoginSupported(context)) {
            return;
        }
        if (hasProtocol) {
            fetchAndSavePhone(context);
        } else {
            fetchPhoneIfEmpty(context);
        }
    }

    /**
     * Example: a config of CMCC needs isChinaMobileSdkEnabled and isChinaMobileEnabled both true;
     * CUCC and CTCC each need isMobEnabled plus their own channel flag. A null config or any other
     * string gives false.
     */
    public static boolean isQuickLoginSupported(Context context) {
        String config = MobTechAuthUtil.getQuickLoginPlatformOperatorType(context);
        if (null != config) {
            switch (config) {
                case "CUCC":
                    return isMobEnabled(context) && isChinaUnicomEnabled(context);
                case "CMCC":
                    return isChinaMobileSdkEnabled(context) && isChinaMobileEnabled(context);
                case "CTCC":
                    return isMobEnabled(context) && isChinaTelecomEnabled(context);
            }
        }
        return false;
    }

    private static void fetchPhoneIfEmpty(Context context) {
        String phone = UserQuickLoginManager.getSavedPhone(context);
        if (TextUtils.isEmpty(phone)) {
            //没有获取到就尝试获取
            fetchAndSavePhone(context);
        }
    }

    /**
     * Picks the platform from the SDK type, not the operator type used by isQuickLoginSupported. A
     * null type or no matching platform ends silently.
     */
    private static void fetchAndSavePhone(Context context) {
        String operatorType = MobTechAuthUtil.getQuickLoginPlatformSdkType(context);
        if (operatorType == null) {
            return;
        }
        QuickLoginPlatform platform = (QuickLoginPlatform) HelloThirdPartyAuth.getTargetPlatform(
                operatorType);
        if (platform != null) {
            // Only a success writes the phone; on failure the previous cached value, possibly
            // empty, is left as it was.
            platform.getPhoneInfo(new AuthListener<String>() {
                @Override
                public void onSuccess(String phone) {
                    savePhone(context, phone);
                }

                @Override
                public void onFailed(String errorCode, String msg) {
                }
            });
        }
    }

    public static void savePhone(Context context, String phone) {
        SPHandle.getInstance(context, SP_FILE).putString2(SP_KEY_PHONE, phone);
    }

    /**
     * Same lookup as fetchAndSavePhone, but it notifies the callback after saving. The callback is
     * not invoked when the type is null, no platform matches or the fetch fails, so it does not
     * always fire.
     */
    public static void loadPhoneInfo(Context context,
                                     IUpdateSecurityPhoneComplete updateSecurityPhoneComplete) {
        String operatorType = MobTechAuthUtil.getQuickLoginPlatformSdkType(context);
        if (operatorType == null) {
            return;
        }
        QuickLoginPlatform platform = (QuickLoginPlatform) HelloThirdPartyAuth.getTargetPlatform(
                operatorType);
        if (platform != null) {
            platform.getPhoneInfo(new AuthListener<String>() {
                @Override
                public void onSuccess(String phone) {
                    // Saving comes first, so the callback can read the new number through
                    // getSavedPhone.
                    savePhone(context, phone);
                    updateSecurityPhoneComplete.updateSecurityPhoneComplete();
                }

                @Override
                public void onFailed(String errorCode, String msg) {
                }
            });
        }
    }

    /**
     * Blanks the phone and new-switch keys with empty strings and removes the old switch key; the
     * channel flags are left untouched.
     */
    public static void clearQuickLoginCache(Context context) {
        SPHandle.getInstance(context, SP_FILE).putString2(SP_KEY_PHONE, "");

        SPHandle.getInstance(context, SP_FILE).putString2(SP_KEY_NEW_SWITCH, "");
        SPHandle.getInstance(context, SP_FILE).remove3(SP_KEY_SWITCH);
    }

}
