/*
 * Stores and reads the device's last known location in SharedPreferences, either as plain typed
 * values or with every value passed through the encryptor from MLBSApi and kept as a string. Each
 * instance reads the mode once from a boolean flag in the secure preference file, and that mode
 * also decides which of the two files it opens. enableEncrypt sets the flag and then moves plain
 * data into the secure file through a fresh instance, so the flag must be written first. Callers
 * write with putString, putLong or putBoolean on an editor from getEditor and commit it
 * themselves. saveLocationToSharedPreferences does this for a whole location.
 */
package com.alipay.mobilelbs.biz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.lbs.MLBSApi;
import com.alipay.mobile.lbs.api.IEncryptor;

import java.util.Iterator;
import java.util.Map;

public class SecureLBSSpInner {

    private static final String TAG = "SecureLBSUtil";

    public static final String LBS_SECURE_KEY = "mobilecommon_lbs_secure_sp_key";

    private static final String LBS_SECURE_PUSH_SHAREPREFERENCE = "mobilecommon_lbs_secure_sp";

    private static final String LBS_PUSH_SHAREPREFERENCE = "mobilecommon_lbs_lastknownlocation";

    /**
     * Points at the secure file when encryption is on and at the plain file otherwise; the choice
     * is fixed in the constructor.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Captured once, so an instance created before enableEncrypt keeps using the plain file until
     * a new instance is made.
     */
    private final boolean mNeedEncrypt;

    private final IEncryptor mEncryptApi;

    public SecureLBSSpInner() {
        this(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public SecureLBSSpInner(Context context) {
        this.mNeedEncrypt = isNeedEncrypt(context);
        mEncryptApi = MLBSApi.API.api().getEncryptApi();
        // MODE_MULTI_PROCESS makes Android reload the file when another process has written it,
        // since both files are opened from more than one place.
        mSharedPreferences = context.getSharedPreferences(mNeedEncrypt ?
                LBS_SECURE_PUSH_SHAREPREFERENCE : LBS_PUSH_SHAREPREFERENCE, Context.MODE_PRIVATE |
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * 开启加密，并把未加密存储中的数据迁移到加密存储
     *
     * @param context
     */
    public static void enableEncrypt(Context context) {
        SharedPreferences securedSp = context.getSharedPreferences(LBS_SECURE_PUSH_SHAREPREFERENCE,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // 如果是已加密则直接返回，否则进行加密
        if (securedSp.getBoolean(LBS_SECURE_KEY, false) == true) {
            return;
        }

        // The flag is committed synchronously before the copy because the SecureLBSSpInner built
        // below reads it in its constructor; without it that instance would open the plain file
        // and write the data back unencrypted.
        SharedPreferences.Editor editor = securedSp.edit();
        editor.putBoolean(LBS_SECURE_KEY, true);
        editor.commit();
        SharedPreferences originalSp = context.getSharedPreferences(LBS_PUSH_SHAREPREFERENCE,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        Map<String, ?> originalDatas = originalSp.getAll();
        if (originalDatas != null) {
            SecureLBSSpInner secureSharedPreferences = new SecureLBSSpInner(context);
            SharedPreferences.Editor securedEditor = secureSharedPreferences.getEditor();
            Iterator<String> keysI = originalDatas.keySet().iterator();
            while (keysI.hasNext()) {
                String key = keysI.next();
                Object value = originalDatas.get(key);
                // Only String, Long and Boolean values are copied, each encrypted to a string;
                // values of any other type are not carried over before the plain file is cleared.
                if (value instanceof String) {
                    secureSharedPreferences.putString(securedEditor, key, (String) value);
                } else if (value instanceof Long) {
                    secureSharedPreferences.putLong(securedEditor, key, (Long) value);
                } else if (value instanceof Boolean) {
                    secureSharedPreferences.putBoolean(securedEditor, key, (Boolean) value);
                }
            }

            // The encrypted writes are applied asynchronously, then the plain file is emptied with
            // a synchronous commit.
            securedEditor.apply();
            originalSp.edit().clear().commit();
        }
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(
                LBS_SECURE_PUSH_SHAREPREFERENCE, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Read by the constructor; false when the flag has never been written.
     */
    public static boolean isNeedEncrypt(Context context) {
        return context.getSharedPreferences(
                LBS_SECURE_PUSH_SHAREPREFERENCE, Context.MODE_PRIVATE |
                Context.MODE_MULTI_PROCESS)
                .getBoolean(LBS_SECURE_KEY, false);
    }

    /**
     * In encrypted mode the value was stored as the encrypted text of "true" or "false", so it is
     * read as a string, decrypted and parsed. Boolean.parseBoolean gives false for any text other
     * than "true" (ignoring case), so such text reads as false rather than defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (mNeedEncrypt == false) {
            return mSharedPreferences.getBoolean(key, defaultValue);
        } else {

            // contains is checked first so that a missing key returns defaultValue instead of
            // decrypting an empty string.
            if (mSharedPreferences.contains(key)) {
                String encryptedString = mSharedPreferences.getString(key, "");
                String decryptedString = mEncryptApi.decrypt(encryptedString);
                try {
                    return Boolean.parseBoolean(decryptedString);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Writes through this editor must go through the put methods so they match the mode; the
     * caller commits or applies it.
     */
    public SharedPreferences.Editor getEditor() {
        return mSharedPreferences.edit();
    }

    /**
     * Rebuilds an LBSLocation from the five last-location keys. Returns null when latitude or
     * longitude is missing or empty, or when any number fails to parse; a missing accuracy becomes
     * 0.0. For example, accuracy "", latitude "30.25" and longitude "120.16" give accuracy 0.0
     * with those coordinates, and both times default to 0 when absent.
     */
    public LBSLocation getLocationFromMultiSp() {
        String accuracy = getString("lastKnowLocationAccuracy", "");
        String latitude = getString("lastKnowLocationLatitude", "");
        String longitude = getString("lastKnowLocationLongitude", "");
        long localTime = getLong("lastKnowLocationLocalTime", 0l);
        long locationtime = getLong("lastKnowLocationLocationTime", 0l);
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.info(TAG, "getLocationFromMultiSp,lat=" + latitude + ",lon=" + longitude +
                ",accuracy=" + accuracy);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }

        try {
            float accuracyFloat = 0.0f;
            if (!TextUtils.isEmpty(accuracy)) {
                accuracyFloat = Float.parseFloat(accuracy);
            }

            LBSLocation holder = new LBSLocation();
            holder.setAccuracy(accuracyFloat);
            holder.setLatitude(Double.parseDouble(latitude));
            holder.setLongitude(Double.parseDouble(longitude));
            holder.setLocalTime(localTime);
            holder.setLocationtime(locationtime);
            return holder;
        } catch (Throwable throwable) {
            traceLogger.error(TAG, "numberFormatException");
            return null;
        }

    }

    /**
     * Reads the same five keys as getLocationFromMultiSp but returns the raw strings with no
     * checks, so empty strings and zero times come back as they are.
     */
    public LBSCommonUtil.LocationSpModel getLocationSpModel() {
        String accuracy = getString("lastKnowLocationAccuracy", "");
        String latitude = getString("lastKnowLocationLatitude", "");
        String longitude = getString("lastKnowLocationLongitude", "");
        long localTime = getLong("lastKnowLocationLocalTime", 0l);
        long locationtime = getLong("lastKnowLocationLocationTime", 0l);
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.info(TAG, "lat=" + latitude + ",lon=" + longitude +
                ",accuracy=" + accuracy + ", localTime=" + localTime + ",locationTime=" + locationtime);
        LBSCommonUtil.LocationSpModel lcmodel = new LBSCommonUtil.LocationSpModel();
        lcmodel.latitude = latitude;
        lcmodel.longitude = longitude;
        lcmodel.accuracy = accuracy;
        lcmodel.localTime = localTime;
        lcmodel.locationTime = locationtime;
        return lcmodel;
    }

    /**
     * Encrypted longs are decimal text; if the decrypted text is something Long.parseLong rejects,
     * such as an empty string, defaultValue is returned.
     */
    public long getLong(String key, long defaultValue) {
        if (mNeedEncrypt == false) {
            return mSharedPreferences.getLong(key, defaultValue);
        } else {

            if (mSharedPreferences.contains(key)) {
                String encryptedString = mSharedPreferences.getString(key, "");
                String decryptedString = mEncryptApi.decrypt(encryptedString);
                try {
                    return Long.parseLong(decryptedString);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Unlike getLong and getBoolean, the decrypted text is returned without parsing, so
     * defaultValue is used only when the key is absent.
     */
    public String getString(String key, String defaultValue) {
        if (mNeedEncrypt == false) {
            return mSharedPreferences.getString(key, defaultValue);
        } else {
            if (mSharedPreferences.contains(key)) {
                String encryptedString = mSharedPreferences.getString(key, "");
                return mEncryptApi.decrypt(encryptedString);
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * In encrypted mode every type is stored as an encrypted string, which is why the getters then
     * read with getString rather than the typed getter.
     */
    public void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        if (mNeedEncrypt == false) {
            editor.putBoolean(key, value);
        } else {
            editor.putString(key, mEncryptApi.encrypt(Boolean.toString(value)));
        }
    }

    public void putLong(SharedPreferences.Editor editor, String key, long value) {
        if (mNeedEncrypt == false) {
            editor.putLong(key, value);
        } else {
            editor.putString(key, mEncryptApi.encrypt(Long.toString(value)));
        }
    }

    public void putString(SharedPreferences.Editor editor, String key, String value) {
        if (mNeedEncrypt == false) {
            editor.putString(key, value);
        } else {
            editor.putString(key, mEncryptApi.encrypt(value));
        }
    }

    /**
     * Writes one location in a single editor batch applied at the end; a null location writes
     * nothing. Coordinates and accuracy are stored with String.valueOf, e.g. 25.0f becomes "25.0",
     * which getLocationFromMultiSp parses back. Address keys are touched only when
     * representSuccess is true. Country, country code and city are written only when non-empty, so
     * older values stay, while province is written as "" when empty and replaces the previous
     * value.
     */
    public void saveLocationToSharedPreferences(LBSLocation location, boolean representSuccess,
                                                String pointType) {
        if (location == null) {
            return;
        }
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.info(TAG, "saveLocationToSharedPreferences start, from=" + pointType);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String accuracy = String.valueOf(location.getAccuracy());
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        //记录当前定位结果
        putString(editor, "lastKnowLocationAccuracy", accuracy);
        putString(editor, "lastKnowLocationLatitude", latitude);
        putString(editor, "lastKnowLocationLongitude", longitude);
        putLong(editor, "lastKnowLocationLocalTime", location.getLocalTime());
        putLong(editor, "lastKnowLocationLocationTime", location.getLocationtime());
        if (representSuccess) {
            //写入国家、省份、城市等关键信息
            if (!TextUtils.isEmpty(location.getCountry())) {
                putString(editor, "lastKnowLocationCountry", location.getCountry());
            }

            if (location.getReGeocodeResult() != null) {
                if (!TextUtils.isEmpty(location.getReGeocodeResult().getCountryCode())) {
                    putString(editor, "lastKnowLocationCountry_code", location
                            .getReGeocodeResult().getCountryCode());
                }

                putString(editor, "lastKnowLocationProvince",
                        TextUtils.isEmpty(location.getReGeocodeResult().getProvince()) ? ""
                                : location.getReGeocodeResult().getProvince());
                putBoolean(editor, "lastKnowLocation_mainland", location.getReGeocodeResult()
                        .isChineseMainLand());
            }

            if (!TextUtils.isEmpty(location.getCityAdcode()))
                putString(editor, "lastKnowLocationCity", location.getCityAdcode());
        }

        editor.apply();
        traceLogger.info(TAG, "saveLocationToSharedPreferences end from=" + pointType);
    }
}
