/*
 * Limits how often in-app tips appear by keeping, for each tip, a show counter and a last-shown
 * timestamp under keys the caller supplies, all in the SPHandle store named PREFS_NAME. After a
 * tip is shown, recordTip raises the counter and stamps the time; the canShow* methods read both
 * values to decide whether the tip may show again. canShowTipInPeriod, canShowTipByDay and
 * canShowTipWeekly also write the counter back, resetting it to 0 when the last show falls outside
 * their window. Day checks format epoch millis as yyyyMMdd in the default time zone, so "today"
 * follows the device clock. The same countKey and timeKey pair must be used for recording and
 * checking.
 */
package com.cytavel.publicbundle.utils;

import android.content.Context;

import com.cytavel.publicbundle.sp.SPHandle;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TipUtils {
    //保存提示计数与显示时间的SharedPreferences文件名
    public static final String PREFS_NAME = "sp_hellbike_tip";

    /**
     * Removes every tip counter and timestamp kept in this store.
     */
    public static void clearTips(Context context){
        SPHandle.getInstance(context,PREFS_NAME).clear();
    }

    /**
     * A missing key reads as 0, so the first call stores 1. The timestamp is untouched, so
     * time-based checks do not see this show.
     */
    public static void incrementTipCount(Context context,String key) {
        int count =SPHandle.getInstance(context,PREFS_NAME).getInt(key, 0);
        SPHandle.getInstance(context,PREFS_NAME).putInt(key,count + 1);
    }

    /**
     * count and time are key names, not values: the counter under count goes up by one and time
     * receives the current millis.
     */
    public static void recordTip(Context context,String count, String time) {
        int tipCount =SPHandle.getInstance(context,PREFS_NAME).getInt(count, 0);
        SPHandle.getInstance(context,PREFS_NAME).putInt(count, tipCount + 1).putLong(time, System.currentTimeMillis());
    }


    /**
     * 该方法主要用来判断一个提示还是否能去显示，每个提示会进行计数，当计数的数值小于maxTips的时候，下次会进行显示，否则，不会显示
     *
     * @param countKey 提示展示过的次数，每展示一次，就会+1
     * @param maxTips  最大提示数
     * @return boolean true 计数小于maxTips
     */
    public static boolean isTipCountBelow(Context context,String countKey, int maxTips) {
        // A tip never recorded reads as 0, so it shows whenever maxTips is above 0.
        int tipCount =SPHandle.getInstance(context,PREFS_NAME).getInt(countKey, 0);
        return tipCount < maxTips;
    }

    /**
     * 检测某个tip是否可以展示：已显示次数需小于maxCount，且上次显示的时间不是今天
     *
     * @param countKey tip计数存储sp的key
     * @param timeKey  tip上次显示的时间SP的key
     * @param maxCount tip最大显示的次数，超过次数不管时间如何都不弹框了
     * @return boolean
     */
    public static boolean canShowTip(Context context, String countKey, String timeKey, int maxCount) {
        // Passes ignoreTime false, so a tip already shown today is blocked even when its count is
        // still under maxCount.
        return canShowTipDaily(context, countKey, timeKey, maxCount, false);
    }

    /**
     * 检测某个tip是否可以展示：
     * 上次显示是今天时，已显示次数需小于maxCount；
     * 距上次显示不超过preiod天时，已显示次数需小于maxCountInPeriod；
     * 超过preiod天时计数清零
     *
     * @param countKey 计数存储sp的key
     * @param timeKey  上次显示的时间SP的key
     * @param maxCount 当天最大显示次数
     * @param maxCountInPeriod 规定周期内 最大显示次数
     * @param preiod 限制的周期（天）
     * @return boolean
     */
    public static boolean canShowTipInPeriod(Context context, String countKey, String timeKey, int maxCount, int maxCountInPeriod, int preiod) {
        // For example, with maxCount 1, maxCountInPeriod 3 and preiod 7: a show 3 days ago with
        // count 2 stores 2 and returns true; a show 10 days ago stores 0 and returns true; a show
        // today with count 1 returns false.
        int tipCount = SPHandle.getInstance(context, PREFS_NAME).getInt(countKey, 0);
        long lastShowTime = SPHandle.getInstance(context, PREFS_NAME).getLong(timeKey, 0L);
        int counter = 0;
        // A timestamp of 0 means the tip was never recorded, so the stored count is kept
        // unchanged.
        if (lastShowTime > 0) {
            long currentShowTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String lastShowTimeStr = sdf.format(lastShowTime);
            String currentTimeStr = sdf.format(currentShowTime);
            if (lastShowTimeStr.equalsIgnoreCase(currentTimeStr)) {
                if (tipCount >= maxCount) {
                    return false;
                }
                counter = tipCount;
            } else {
                // Whole elapsed days come from integer division of millis, so 47 hours counts as 1
                // day.
                if ((currentShowTime - lastShowTime) / 86400000L <= preiod) {
                    if (tipCount >= maxCountInPeriod) {
                        return false;
                    }
                    counter = tipCount;
                }
                //超出周期，计数清零
            }
        }else{
            counter = tipCount;
        }
        // The counter written back does not count as a show; callers still need recordTip after
        // displaying the tip.
        SPHandle.getInstance(context, PREFS_NAME).putInt(countKey, counter);
        return true;
    }

    /**
     * 检测某个tip是否可以展示：已显示次数需小于maxCount，不忽略时间时上次显示的时间还不能是今天
     *
     * @param countKey tip计数存储sp的key
     * @param timeKey  tip上次显示的时间SP的key
     * @param maxCount tip最大显示的次数，超过次数不管时间如何都不弹框了
     * @param ignoreTime 忽略时间
     * @return boolean
     */
    public static boolean canShowTipDaily(Context context, String countKey, String timeKey, int maxCount,boolean ignoreTime) {
        // The count limit is checked first, so an exhausted tip is refused even when ignoreTime is
        // true.
        int tipCount = SPHandle.getInstance(context, PREFS_NAME).getInt(countKey, 0);
        if (tipCount >= maxCount) {
            return false;
        }
        if (!ignoreTime) {
            long lastShowTime = SPHandle.getInstance(context, PREFS_NAME).getLong(timeKey, 0L);
            if (lastShowTime > 0) {
                long currentShowTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String lastShowTimeStr = sdf.format(lastShowTime);
                String currentTimeStr = sdf.format(currentShowTime);
                if (lastShowTimeStr.equalsIgnoreCase(currentTimeStr)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 上次显示是今天时，已显示次数需小于curtail才可展示；上次显示不是今天时计数清零
     */
    public static boolean canShowTipByDay(Context context, String counName, String periodTimeSpName, int curtail) {
        // Unlike canShowTipInPeriod, there is no period branch: any earlier day leaves counter at
        // 0. For example, with curtail 2 and yesterday's count 5, 0 is stored and the result is
        // true.
        int tipCount = SPHandle.getInstance(context, PREFS_NAME).getInt(counName, 0);
        long lastShowTime = SPHandle.getInstance(context, PREFS_NAME).getLong(periodTimeSpName, 0L);
        int counter = 0;
        if (lastShowTime > 0) {
            long currentShowTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String lastShowTimeStr = sdf.format(lastShowTime);
            String currentTimeStr = sdf.format(currentShowTime);
            if (lastShowTimeStr.equalsIgnoreCase(currentTimeStr)) {
                if (tipCount >= curtail) {
                    return false;
                }
                counter = tipCount;
            }
        }else{
            counter = tipCount;
        }
        SPHandle.getInstance(context, PREFS_NAME).putInt(counName,counter);
        return true;
    }

    /**
     * 按日期数值（yyyyMMdd）之差判断：差值小于7时，已显示次数需小于maxCount；
     * 否则距上次显示不超过displayIntervalSpName天时，已显示次数需小于displayCount，超过则计数清零
     */
    public static boolean canShowTipWeekly(Context context, String counName, String periodTimeSpName, int maxCount, int displayCount, int displayIntervalSpName) {
        // The maxCount branch applies when the yyyyMMdd integers differ by less than 7. Otherwise
        // the millis-based day count is compared with displayIntervalSpName; past that interval
        // the counter resets to 0.
        int tipCount = SPHandle.getInstance(context, PREFS_NAME).getInt(counName, 0);
        long lastShowTime = SPHandle.getInstance(context, PREFS_NAME).getLong(periodTimeSpName, 0L);
        int counter = 0;
        if (lastShowTime > 0) {
            long currentShowTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String lastShowTimeStr = sdf.format(lastShowTime);
            String currentTimeStr = sdf.format(currentShowTime);
            // This subtracts the yyyyMMdd values as plain integers, current date minus last date.
            if (Integer.parseInt(currentTimeStr) - Integer.parseInt(lastShowTimeStr) < 7) {
                if (tipCount >= maxCount) {
                    return false;
                }
                counter = tipCount;
            } else {
                // Uses the same whole-day division as canShowTipInPeriod, with
                // displayIntervalSpName acting as the day limit.
                if ((currentShowTime - lastShowTime) / 86400000L <= displayIntervalSpName) {
                    if (tipCount >= displayCount) {
                        return false;
                    }
                    counter = tipCount;
                }
            }
        }else{
            counter = tipCount;
        }
        SPHandle.getInstance(context, PREFS_NAME).putInt(counName,counter);
        return true;
    }

    /**
     * Clears both keys of one tip, so every check treats that tip as never shown.
     */
    public static void removeTip(Context context, String countKey, String timeKey) {
        SPHandle.getInstance(context, PREFS_NAME).remove(countKey);
        SPHandle.getInstance(context, PREFS_NAME).remove(timeKey);
    }
}
