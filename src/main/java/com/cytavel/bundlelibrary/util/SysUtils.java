/*
 * Small device and UI helpers: identifiers persisted on first use, a two-button dialog that opens
 * the system location settings, a guarded toast, boot-time arithmetic and a context whose
 * configuration is reset to defaults. The helpers share no state. The identifiers live in a file
 * or a preferences store and are created as a dash-free random UUID when absent.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.FileUtils;
import com.cytavel.ui.widget.HMUIToast;

import java.util.UUID;

public class SysUtils {

    /**
     * Returns the given resources unchanged; the context is not used.
     */
    public static Resources adaptResources(Context context, Resources resources) {
        return resources;
    }

    @Deprecated
    public static String getSystemIdentifier() {
        // A token is generated and written only when the file read yields nothing, so later calls
        // return the stored value.
        String token = FileUtils.readString("system.cfg");
        if (TextUtils.isEmpty(token)) {
            // A UUID without its dashes is 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            FileUtils.writeString(token, "system.cfg");
        }
        return token;
    }

    public static String firstSegment(String segment) {
        if (!TextUtils.isEmpty(segment)) {
            // Returns the text before the first underscore, so a_b_c gives a; null, empty or
            // underscore-free input comes back unchanged.
            String[] segments = segment.split("_");
            if (segments.length > 0) {
                return segments[0];
            }
        }
        return segment;
    }

    public static void showGpsDialog(Context context) {
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(context);
        builder.setTitle(R.string.title_open_gps);
        builder.setMessage(R.string.msg_open_gps);
        builder.setPositiveButton(R.string.goto_setting, new DialogInterface.OnClickListener() {

            // Each button keeps its own DoubleTapCheck, and the click is ignored whenever
            // checkNotDoubleTap returns false.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
                try {
                    // Starting the settings screen throws if no activity handles the action; the
                    // error is only logged.
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } catch (Exception e) {
                    Logger.debugWithThrowable("open location setting error!", e);
                }
            }
        });
        builder.setNegativeButton(R.string.str_not_open, new DialogInterface.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public static void showToast(Context context, String msg) {
        try {
            // Exceptions from showing the toast are printed and swallowed.
            HMUIToast.toast(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static long getBootTimeMillis() {
        // Wall-clock time minus time since boot gives the wall-clock moment of boot: now 1,000,000
        // ms and uptime 600,000 ms give 400,000 ms. The result shifts if the device clock is
        // changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * app 的唯一标识，用 uuid 去除中划线生成
     *
     * @return app 唯一标识 (32位)
     */
    public static String getAppIdentifier(Context context) {
        // Kept in preferences, so it lasts until app data is cleared; it is generated only on the
        // first call that finds it empty.
        String token = SPHandle.getInstance(context, "sp_hello_bike_app").getString("sp_hello_bike_app_key_identify", "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            SPHandle.getInstance(context, "sp_hello_bike_app").putString2("sp_hello_bike_app_key_identify", token);
        }
        return token;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Context createLocaleContext(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // setToDefaults clears locale, font scale and the other fields; only densityDpi is copied
        // back from the current display metrics.
        configuration.setToDefaults();
        configuration.densityDpi = metrics.densityDpi;

        return context.createConfigurationContext(configuration);
    }
}
