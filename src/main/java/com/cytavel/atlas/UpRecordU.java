/*
 * Holds wall-clock launch milestones in static fields that startup code fills in, then reports
 * them. report copies five of the eight stamps into a LaunchInfo for the APM library and then logs
 * per-phase costs. Each logged line shows the gap from the previous milestone and the running
 * total from baseContextMillis. A milestone still at its default of zero therefore gives a
 * negative or meaningless figure.
 */
package com.cytavel.atlas;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.apm.matrix.bean.LaunchInfo;
import com.cytavel.gateway.EnvironmentManger;

public class UpRecordU {

    static final String TAG = "UpRecordU";
    public static long baseContextMillis;
    public static long applicationBeginMillis;
    public static long applicationEndMillis;
    public static long mainCreateMillis;
    public static long homeTabCreateMillis;
    public static long homeTabEndMillis;
    public static long mainResumeEndMillis;
    public static long mainEndMillis;

    public static void report() {
        saveLaunchInfo();
        logCosts(false);
    }

    public static void logCosts(boolean forceLog) {
        // Unless forced, logging stops when the environment name is "pro"; report never forces it.
        if (!forceLog && "pro".equals(EnvironmentManger.getInstance().getEnvironmentName())) {
            return;
        }

        // Step and total are the same here, since baseContextMillis is the starting point: stamps
        // 1000 and 1040 log 40 twice.
        HiLogger.info(TAG, "Application_Create cost:" + (applicationBeginMillis - baseContextMillis) + "，total cost = " + (applicationBeginMillis - baseContextMillis));
        HiLogger.info(TAG, "Application_End cost:" + (applicationEndMillis - applicationBeginMillis) + "，total cost = " + (applicationEndMillis - baseContextMillis));
        HiLogger.info(TAG, "Main_Create cost:" + (mainCreateMillis - applicationEndMillis) + "，total cost = " + (mainCreateMillis - baseContextMillis));
        HiLogger.info(TAG, "Home_Tab_Create cost:" + (homeTabCreateMillis - mainCreateMillis) + "，total cost = " + (homeTabCreateMillis - baseContextMillis));
        HiLogger.info(TAG, "Home_Tab_End cost:" + (homeTabEndMillis - homeTabCreateMillis) + "，total cost = " + (homeTabEndMillis - baseContextMillis));
        HiLogger.info(TAG, "Main_Resume_End cost:" + (mainResumeEndMillis - homeTabEndMillis) + "，total cost = " + (mainResumeEndMillis - baseContextMillis));
        HiLogger.info(TAG, "Main_End cost:" + (mainEndMillis - mainResumeEndMillis) + "，total cost = " + (mainEndMillis - baseContextMillis));

    }

    private static void saveLaunchInfo() {
        LaunchInfo launchInfo = new LaunchInfo();
        launchInfo.applicationBeginMillis = applicationBeginMillis;
        launchInfo.applicationEndMillis = applicationEndMillis;
        // The activity milestones map to mainCreateMillis and mainResumeEndMillis; the home tab
        // stamps are not sent.
        launchInfo.firstActivityCreateMillis = mainCreateMillis;
        launchInfo.firstActivityEndMillis = mainResumeEndMillis;
        launchInfo.launchEndMillis = mainEndMillis;
        HuskyAPM.saveLaunchInfo(launchInfo);
    }
}
