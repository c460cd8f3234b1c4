/*
 * Reports the funnel of a gray (staged) release as HiUBT events under the name "app_grayness" and
 * tag "grayRelease", with result 1 for the popup, 2 for download and install steps and 3 once the
 * gray version is running. recordStartTime sets a static start time that every later report,
 * except the verification one, turns into a "reactionTime" value. reportGrayInstalled stores the
 * gray info as JSON in SPHandle, and reportGrayInstallVerified reads it on a later launch, reports
 * it when its version equals the running app version, and then removes it. startGrayDownload
 * builds and runs the APK download command.
 */
package com.cytavel.userbundle.business.versionupdate.util;

import android.content.Context;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.business.versionupdate.command.DownloadFileCommandImpl;
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.versionupdate.entity.GraynessResult;
import com.cytavel.versionupdate.entity.UpdateInfo;

import java.util.HashMap;

public class ImproveGrayTransU {
    private static final String grayEventName = "app_grayness";
    private static final String grayReleaseTag = "grayRelease";
    private static final String resultCodeOne = "1";//弹窗
    private static final String resultCodeTwo = "2";//点击更新（下载安装完成）
    private static final String resultCodeThree = "3";//灰度版本在下一次打开app启动
    /**
     * Key of the JSON copy of the installed gray info; it stays stored until
     * reportGrayInstallVerified finds a matching running version.
     */
    private static final String installSucceedSpKey = "gray_apk_install_succeed_sp_key";
    /**
     * Key holding the epoch millis of the last recordStartTime call.
     */
    private static final String dialogShowSpKey = "gray_dialog_show_sp_key";

    /**
     * Null until recordStartTime runs; as a static it resets with the process, so reports from a
     * fresh process carry no reactionTime.
     */
    private static Long startTime = null;
    /**
     * downloadStatus values: "1" is sent when a download starts and "2" when it finishes.
     */
    private static final String downloadStatusOne = "1";
    private static final String downloadStatusTwo = "2";
    /**
     * 14 days in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000.
     */
    private static final long graynessExpireMillis = 14 * 24 * 60 * 60 * 1000L;
    private static final String grayIntervalHourKey = "gray_interval_hour";

    /**
     * Call this before the report methods so that their reactionTime is measured from this moment;
     * it also persists the same moment under dialogShowSpKey.
     */
    public static void recordStartTime(Context context) {
        startTime = System.currentTimeMillis();
        saveDialogShowTime(context);
    }

    /**
     * Whether gray-release features are enabled.
     *
     * @param context unused
     * @return always true
     */
    public static boolean isGrayEnabled(Context context) {
        return true;
    }

    private static void saveDialogShowTime(Context context) {
        SPHandle.getInstance(context).putLong(dialogShowSpKey, System.currentTimeMillis());
    }

    /**
     * Download has started.
     */
    public static void reportGrayDownloadStarted(GraynessResult grayInfo) {
        // A null gray info sends no event at all.
        if (grayInfo == null) {
            return;
        }
        HashMap<String, String> headMap = new HashMap<>();
        // Example: recordStartTime at 10,000 ms and this call at 12,500 ms give reactionTime
        // "2500".
        if (startTime != null) {
            headMap.put("reactionTime", String.valueOf(System.currentTimeMillis() - startTime));
        }
        headMap.put("testId", grayInfo.getTestId());
        headMap.put("grayVersion", grayInfo.getVersion());
        headMap.put("description", grayInfo.getDesc());
        headMap.put("downloadStatus", downloadStatusOne);
        // A started download also reports result 2; only downloadStatus "1" tells it apart from a
        // finished one.
        headMap.put("result", resultCodeTwo);
        HiUBT.getInstance().trackCategory(grayEventName, grayReleaseTag, headMap);
    }

    /**
     * Download finished.
     */
    public static void reportGrayDownloadFinished(GraynessResult grayInfo) {
        if (grayInfo == null) {
            return;
        }
        HashMap<String, String> headMap = new HashMap<>();
        // Without a start time only the result field is sent, so testId, version, description and
        // downloadStatus are all absent.
        if (startTime != null) {
            headMap.put("reactionTime", String.valueOf(System.currentTimeMillis() - startTime));
            headMap.put("testId", grayInfo.getTestId());
            headMap.put("grayVersion", grayInfo.getVersion());
            headMap.put("description", grayInfo.getDesc());
            headMap.put("downloadStatus", downloadStatusTwo);
        }
        headMap.put("result", resultCodeTwo);
        HiUBT.getInstance().trackCategory(grayEventName, grayReleaseTag, headMap);
    }

    /**
     * Record the APK installation attempt.
     */
    public static void reportGrayInstalled(Context context, GraynessResult grayInfo) {
        if (grayInfo == null) {
            return;
        }
        HashMap<String, String> headMap = new HashMap<>();
        if (startTime != null) {
            headMap.put("reactionTime", String.valueOf(System.currentTimeMillis() - startTime));
            headMap.put("testId", grayInfo.getTestId());
            headMap.put("grayVersion", grayInfo.getVersion());
            headMap.put("description", grayInfo.getDesc());
        }
        headMap.put("result", resultCodeTwo);
        HiUBT.getInstance().trackCategory(grayEventName, grayReleaseTag, headMap);
        // Saved after tracking so that reportGrayInstallVerified can match this gray info on the
        // next cold start.
        saveInstallSucceedResult(context, grayInfo);
    }

    /**
     * Cold-start check after the gray version finished installing:
     * reports code 3 and clears the locally stored gray data.
     */
    public static void reportGrayInstallVerified(Context context, UpdateInfo updateInfo) {
        // getGrayInProgress is a Boolean, so it is null-checked before unboxing; a null or false
        // value ends the check.
        if (updateInfo == null
                || updateInfo.getGrayInProgress() == null
                || !updateInfo.getGrayInProgress()) {
            return;
        }
        String currentAppVersion = AppUtils.getVersionName(context);
        GraynessResult installSucceedGrayInfo = loadInstallSucceedResult(context);
        // If nothing is stored, or the app still runs another version, nothing is reported and the
        // stored data stays for a later launch.
        if (installSucceedGrayInfo == null
                || !TextUtils.equals(currentAppVersion, installSucceedGrayInfo.getVersion())) {
            return;
        }
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("testId", installSucceedGrayInfo.getTestId());
        headMap.put("grayVersion", installSucceedGrayInfo.getVersion());
        headMap.put("description", installSucceedGrayInfo.getDesc());
        headMap.put("result", resultCodeThree);
        HiUBT.getInstance().trackCategory(grayEventName, grayReleaseTag, headMap);
        // Cleared after reporting so that result 3 is sent once per installed gray version.
        clearInstallSucceedResult(context);
    }

    private static void saveInstallSucceedResult(Context context, GraynessResult grayInfo) {
        if (grayInfo != null) {
            SPHandle.getInstance(context).putString(installSucceedSpKey, JsonUtils.objectToJson(grayInfo));
        }
    }

    private static GraynessResult loadInstallSucceedResult(Context context) {
        // A missing or empty entry yields null instead of a parse attempt.
        String serializedInfo = SPHandle.getInstance(context).getString(installSucceedSpKey);
        if (!TextUtils.isEmpty(serializedInfo)) {
            return JsonUtils.jsonToObject(serializedInfo, GraynessResult.class);
        }
        return null;
    }

    private static void clearInstallSucceedResult(Context context) {
        SPHandle.getInstance(context).remove(installSucceedSpKey);
    }

    public static void reportGrayPopupShown(GraynessResult grayInfo) {
        if (grayInfo == null) {
            return;
        }
        HashMap<String, String> headMap = new HashMap<>();
        if (startTime != null) {
            headMap.put("reactionTime", String.valueOf(System.currentTimeMillis() - startTime));
            headMap.put("testId", grayInfo.getTestId());
            headMap.put("grayVersion", grayInfo.getVersion());
            headMap.put("description", grayInfo.getDesc());
        }
        // Result 1 marks the popup being shown.
        headMap.put("result", resultCodeOne);
        HiUBT.getInstance().trackCategory(grayEventName, grayReleaseTag, headMap);
    }

    /**
     * result must be non-null; the notification title is the app name joined directly to the
     * version string.
     */
    public static void startGrayDownload(VersionCheckResult result, Context context, DownloadFileCommandImpl.OnDownloadUpdateListener callback) {
        // The application context keeps the download from holding on to the calling Activity; the
        // file is named "CynoRex__<version>.apk".
        DownloadFileCommandImpl downloadFileCommand = new DownloadFileCommandImpl(
                context.getApplicationContext(),
                context.getString(R.string.app_name) + result.getVersion(),
                context.getString(R.string.user_str_msg_downloading),
                "CynoRex__" + result.getVersion() + ".apk",
                result.getUrl()
        );
        // The listener is attached before execute so callbacks from the start of the download
        // reach it.
        downloadFileCommand.setUpdateListener(callback);
        downloadFileCommand.execute();
    }

}
