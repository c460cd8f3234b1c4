/*
 * Static helpers for the message kit: the current time as text, the class name of the top activity
 * in the most recent task, a check that a second timestamp falls at most 24 hours after a first,
 * and a login check. currentTimeText and isWithin24Hours share one pattern, so text from the first
 * can be fed to the second.
 */
package com.cytavel.messagekit.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.cytavel.dbbundle.accessor.DBAccessor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HLMessageHelper {

    /**
     * 当前时间
     */
    public static String currentTimeText() {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
    }


    /**
     * 获取当前栈顶Activity的类名
     */
    public static String getTopActivityName(Activity activity) {
        if (activity == null) return null;
        Context context = activity.getBaseContext().getApplicationContext();
        ActivityManager activityManagers = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManagers != null) {
            // Asks for every task; entry 0 is the most recently active one, and its top activity's
            // class name is returned.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManagers.getRunningTasks(Integer.MAX_VALUE);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                return runningTaskInfo.topActivity.getClassName();
            }
        }
        return null;
    }

    /**
     * 判断时间是否在24小时内
     */
    public static boolean isWithin24Hours(String date1, String date2) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // parse throws ParseException for text that does not match the pattern, and it propagates
        // to the caller.
        Date d1 = format.parse(date1);
        Date d2 = format.parse(date2);
        // d2 minus d1 in milliseconds, so date1 must be the earlier time; a later date1 gives a
        // negative diff and false.
        long diff = d2.getTime() - d1.getTime();
        if (diff < 0) {
            return false;
        }
        // Example: 90,000,000 ms is 25.0 hours and returns false; 86,400,000 ms is exactly 24.0
        // and returns true, so the bound is inclusive.
        double hour = diff * 1.0 / (1000 * 60 * 60);
        if (hour > 24) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * True when a login record is stored, that is when a user is signed in; messages are shown
     * only then.
     */
    public static boolean hasStoredMessages() {
        String loginInfo = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        // TextUtils.isEmpty treats both null and an empty string as no login.
        return !TextUtils.isEmpty(loginInfo);
    }
}
