/*
 * Static helpers for the monitoring code: device and app facts from Android services, typed reads
 * from JSONObject with fixed fallbacks, shared-preference lookups, timestamp formatting and a
 * reflective object-to-map dump. Two values live in static fields: the current process name,
 * cached after the first non-empty lookup, and a crash scene string that callers set and read. The
 * JSON getters never throw; they return false, -1 or "" when the object is null, the key is absent
 * or the value has the wrong type. getDate(JSONObject) builds on getLongFromJSON in the same way.
 */
package com.cytavel.apm.matrix.util;

import com.cytavel.networking.utils.NetworkUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.cytavel.deviceinfo.PrivacyMeta;
import com.cytavel.publicbundle.utils.SystemUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class APMFunction {

    static final String TAG = "APMFunction";

    private static final String APM_PREFERENCES_NAME = "CytaVel.apm";
    private static final String PREFERENCE_NAME = "CytaVel";
    /**
     * Holds whatever setCrashScene stored last. It starts as an empty string rather than null.
     */
    private static String sCrashScene = "";
    /**
     * Cache for getCurProcessName. A null or empty result is looked up again on the next call.
     */
    private static String sCurProcessName;

    private APMFunction() {

    }

    /**
     * Returns an identifier per key that persists across launches: the first call for a key stores
     * a random UUID, and later calls return that same value. commit writes synchronously, so the
     * value is saved before this returns.
     */
    public static String getAPMSsidString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APM_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String identifier = null;
        if (preferences != null) {
            identifier = preferences.getString(key, null);
            if (TextUtils.isEmpty(identifier)) {
                identifier = UUID.randomUUID().toString();
                SharedPreferences.Editor editorIdentifier = preferences.edit();
                editorIdentifier.putString(key, identifier);
                editorIdentifier.commit();
            }
        }
        return identifier;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = null;
        try {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
        }
        // Any lookup failure, such as the package not being found, leaves this default.
        String version = "unknown";
        if (info != null) {
            // Concatenating with "" turns a null versionName into the text "null" rather than
            // null.
            version = "" + info.versionName;
        }
        return version;
    }

    public static String getApplicationName(Context context) {
        // Uses the package manager's label, which covers both a label resource and a plain string
        // label.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Returns false both when the key is absent and when the value is not a boolean, so callers
     * cannot tell a missing key from a stored false.
     */
    public static boolean getBooleanFromJSON(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCrashScene() {
        return sCrashScene;
    }

    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }
        return (sCurProcessName = PrivacyMeta.getProcessName(context));
    }

    public static String getDate(Long millSeconds) {
        String tStr = null;
        // Null input gives null. The locale only affects formatting symbols; the time zone is the
        // device default, so the same milliseconds can produce different strings on different
        // devices.
        if (millSeconds != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            tStr = sdf.format(new Date(millSeconds));
        }
        return tStr;
    }

    public static String getDate(JSONObject jsonObject) {
        String tStr = null;
        if (jsonObject != null) {
            // A missing "time" key yields -1, which still formats as a date one millisecond before
            // the epoch rather than null.
            tStr = getDate(getLongFromJSON(jsonObject, "time"));
        }
        return tStr;
    }

    public static int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height in pixels of the default display, taken from the window service.
        return display.getHeight();
    }

    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    public static double getDoubleFromJSON(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns -1 on absence or error, and a stored -1 reads the same, so -1 alone does not
        // prove the key is missing.
        return -1;
    }

    public static String getImei(Context context) {
        return SystemUtils.getImei(context);
    }

    public static int getIntegerFromJSON(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long getLongFromJSON(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getLong(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getSPString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            // Reads from the general preferences file, not the APM file used by getAPMSsidString,
            // and returns null when the key is unset.
            return preferences.getString(key, null);
        }
        return null;
    }

    public static String getStringFromJSON(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string, not null, on absence or error. getString converts non-string
        // values such as numbers to text.
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        // A colon marks a secondary process, for example "pkg:remote". Otherwise only an exact
        // match with the package name counts as the main process.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        if (processName != null && processName.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        // network type 4 is Wi-Fi
        return NetworkUtil.getNetWorkType(context) == 4;
    }

    public static Map<String, String> obj2Map(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        // Only fields declared by the object's own class are read, not inherited ones, and static
        // fields are included too. Fields whose value is null are left out of the map.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            try {
                boolean accessFlag = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object o = fields[i].get(obj);
                if (o != null) {
                    map.put(varName, o.toString());
                }
                // Restores the previous accessibility. If get throws, this is skipped, so that
                // field stays accessible and the loop moves on.
                fields[i].setAccessible(accessFlag);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    public static void setCrashScene(String crashScene) {
        sCrashScene = crashScene;
    }
}
