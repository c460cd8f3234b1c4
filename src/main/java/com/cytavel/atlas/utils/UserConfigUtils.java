/*
 * Keeps per-user flags in one named preference file through SPHandle, and passes the sections of a
 * UserConfig to per-section savers. The permission-explanation and read-guide flags each pair a
 * setter with a getter on the same key. The location-permission and first-active flags are only
 * read here, and the first-open PIN flag is only written. Getter defaults decide what a fresh
 * install sees: false for the permission explanation and guide, true for the location-permission
 * and first-active checks.
 */
package com.cytavel.atlas.utils;

import android.content.Context;

import com.cytavel.advertbundle.utils.AdUtils;
import com.cytavel.atlas.business.portal.model.entity.UserConfig;
import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.publicbundle.sp.SPHandle;

import java.util.ArrayList;

public class UserConfigUtils {

    /**
     * Writes whatever value is given, so it can also reset the flag to false.
     */
    public static void setPermissionExplainShown(Context context,boolean shown){
        SPHandle.getInstance(context,"sp_hello_bike_app").putBoolean2("is_show_permission_explain_view",shown);
    }

    /**
     * Reads every section of userConfig, so it must not be null. The ad location info goes to
     * AdUtils together with the EV location info.
     */
    public static void saveUserConfig(Context context, UserConfig userConfig) {
        saveTestInfo(context, userConfig.getTestInfo());
        AdUtils.saveLbsOperation(context, userConfig.getLbsInfo(), userConfig.getEvLbsInfo());
        saveCollectCardStatus(context, userConfig.isCollectCardStatus());
        saveShareInfo(context, userConfig.getShareInfo());
        savePayOptionHide(context, userConfig.isPayOptionHide());
        saveMarkInfo(context, userConfig.getMarkInfo());
        saveBottomMenu(context, userConfig.getBottomMenu());
        saveBonusRewardFactor(context, userConfig.getBonusRewardFactor());
        saveEvOpenLockPos(context, userConfig.getEvOpenLockPosInfo());
        saveVoiceFileInfo(context, userConfig.getVoiceFileInfo());
    }

    private static void saveEvOpenLockPos(Context context, Model lbsInfo) {
    }

    private static void saveShareInfo(Context context, Model shareInfo) {
    }

    private static void saveMarkInfo(Context context, UserConfig.MarkInfo markInfo) {
    }

    private static void savePayOptionHide(Context context, boolean payOptionHide) {

    }

    private static void saveCollectCardStatus(Context context, boolean collectCardStatus) {
    }

    private static void saveBottomMenu(Context context, UserConfig.BottomMenu bottomMenu) {
    }

    private static void saveVoiceFileInfo(Context context, Model voiceFile) {
    }

    private static void saveTestInfo(Context context, ArrayList<UserConfig.TestInfo> testInfos) {
    }

    private static void saveBonusRewardFactor(Context context, Model bonusFactor) {
    }

    public static void clearUserConfig(Context context) {


    }

    /**
     * Reads false until setPermissionExplainShown stores true.
     */
    public static boolean isPermissionExplainShown(Context context) {
        return SPHandle.getInstance(context, "sp_hello_bike_app").getBoolean("is_show_permission_explain_view", false);
    }

    /**
     * Reads false until markReadGuide has run; no call here sets it back.
     */
    public static boolean hasReadGuide(Context context) {
        return SPHandle.getInstance(context,"sp_hello_bike_app").getBoolean("key_user_read_guide",false);
    }

    public static void markReadGuide(Context context) {
        SPHandle.getInstance(context,"sp_hello_bike_app").putBoolean2("key_user_read_guide",true);
    }

    /**
     * Sets the first-open PIN flag; this class only ever writes true to it.
     */
    public static void markFirstOpenPinChecked(Context context) {
        SPHandle.getInstance(context,"sp_hello_bike_app").putBoolean2("APP_FIRST_OPEN_CHECK_PIN_CODE",true);
    }

    /**
     * Defaults to true when the key was never written, so a fresh install reports true.
     */
    public static boolean hasLocationPermissionAsked(Context context) {
        return SPHandle.getInstance(context,"sp_hello_bike_app").getBoolean("app_first_location_permission",true);
    }

    /**
     * Same default of true as above, so the first launch reads true until something else writes
     * false to this key.
     */
    public static boolean isAppFirstActive(Context appContext) {
        return SPHandle.getInstance(appContext,"sp_hello_bike_app").getBoolean("APP_FIRST_ACTIVE",true);
    }
}
