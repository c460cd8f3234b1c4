/*
 * Answers two launch questions from the private preferences file "sp_hiubt": is this the first
 * call on the current local calendar day, and is it the first call ever. Each check reads a stored
 * marker and, whenever it answers true, writes the marker back. A second call on the same day, or
 * any call after activation, therefore returns false.
 */
package com.cytavel.hiubt.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 判断是否为APP当天首次打开，是否为App的第一次激活
 */
public class HiUbtAppStartHelper {

    /**
     * The day key is the local date in yyyy-MM-dd form, so two launches on the same day produce
     * equal strings.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * 是否为APP当天首次打开
     */
    public static boolean isFirstStartToday(Context context) {
        SharedPreferences prefs = context
                .getSharedPreferences("sp_hiubt", Context.MODE_PRIVATE);
        String dateStart = prefs.getString("today_start", null);
        String today = dateFormat.format(new Date());
        // The stored value is null before the first launch, and equals() on a non-null string
        // returns false for it, so that launch counts as a new day.
        if (today.equals(dateStart)) {
            return false;
        } else {
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new value for the next call.
            prefs.edit().putString("today_start", today).apply();
            return true;
        }
    }

    /**
     * 是否为App的第一次激活
     */
    public static boolean isFirstActivation(Context context) {
        SharedPreferences prefs = context
                .getSharedPreferences("sp_hiubt", Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so a fresh install reports its first
        // activation exactly once.
        boolean activated = prefs.getBoolean("app_activated", false);
        if (!activated) {
            prefs.edit().putBoolean("app_activated", true).apply();
            return true;
        } else {
            return false;
        }
    }
}
