/*
 * Decides, through static helpers, whether live playback should use the Tencent player or the
 * hello player, and which live mode string applies. shouldUseTencentPlayer tries its rules in
 * order: the module's unsupported flag, a safe-mode preference that PetMediaSecurityMaster sets
 * after a matching native crash, the remote enable switch, the whitelist, and finally a marker
 * file in the app cache directory. liveMode and hevcSupported are process-wide caches shared by
 * all callers: liveMode is not recomputed once it is non-empty, and a false hevcSupported
 * short-circuits later calls.
 */
package com.hello.pet.media.live;

import android.text.TextUtils;
import android.util.Log;

import com.hello.pet.media.PetMediaModule;
import com.hello.pet.support.config.PetBaseConfig;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.configcenterclient.ModuleConfigAccessor;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.sp.SPHandle;

import java.io.File;

public class PetLivePlayerConfig {

    /**
     * Empty means not yet resolved; getLiveMode fills it on the first call and reuses it
     * afterwards.
     */
    private static String liveMode = "";
    /**
     * Null until shouldUseTencentPlayer reaches its marker check, then true or false; only a false
     * value is reused by later calls.
     */
    private static Boolean hevcSupported = null;

    public static final String MODE_OLD = "old";

    public static final String MODE_COMPATIBLE = "compatible";
    public static final String MODE_NEW = "new";

    public static final String MODE_HELLO = "hello";

    /**
     * Returns true to pick TencentMediaLivePlayer and false for HelloMediaLivePlayer; the first
     * matching rule wins, so the safe-mode and enable-switch checks take precedence over the
     * whitelist.
     */
    public static boolean shouldUseTencentPlayer() {
        if (PetMediaModule.instance.isLiveUnsupported()) {
            return true;
        }
        if (isHelloSafeModeClosed()) {
            Log.d("live", "hello media live in safe mode, auto close");
            return true;
        }
        if (!isHelloEnabledByConfig()) {
            return true;
        }

        if (isInLivePlayerWhiteList()) {
            return false;
        }
        // a cached false result is returned directly
        if (hevcSupported != null && !hevcSupported) {
            return false;
        }
        // Reset to true before each marker check, so a true result is recomputed on every call
        // while a false one stays cached by the test above.
        hevcSupported = true;
        try {
            // Without an app context the marker cannot be looked up and the method returns true.
            if (PetBaseConfig.appContext != null) {
                String MAKE_FILE_NAME = "pet-hevc-support-make";
                File cache_dir = PetBaseConfig.appContext.getCacheDir();
                File make_file = new File(cache_dir, MAKE_FILE_NAME);
                // The marker is the file written by createHevcSupportMarker; when it exists the
                // result becomes false, choosing the hello player. Any exception here is swallowed
                // and leaves the value true.
                if (make_file.exists()) {
                    hevcSupported = false;
                }
            }
        } catch (Exception e) {
        }

        Log.d("mediatype", "device suppurt hecv hard decoed = " + hevcSupported
                        + ", app context = " + PetBaseConfig.appContext
        );
        return hevcSupported;
    }

    /**
     * Creates the empty marker file that shouldUseTencentPlayer looks for; it does nothing without
     * an app context, and I/O errors are ignored. A cached true is recomputed on the next
     * shouldUseTencentPlayer call, so the marker takes effect then.
     */
    public static void createHevcSupportMarker() {
        if (PetBaseConfig.appContext != null) {
            try {
                String MAKE_FILE_NAME = "pet-hevc-support-make";
                File cache_dir = PetBaseConfig.appContext.getCacheDir();
                File make_file = new File(cache_dir, MAKE_FILE_NAME);
                if (!make_file.exists()) {
                    make_file.createNewFile();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getLiveMode() {
        // Whitelisted users get MODE_HELLO, others the remote pet_live_player_mode value with
        // MODE_OLD as default; if the remote value is empty, it is fetched again on the next call.
        if (TextUtils.isEmpty(liveMode)) {
            ModuleConfigAccessor moduleConfigAccessor = ConfigCenterManager.getInstanceOrThrow()
                            .getModuleConfigAccessor("live");
            if (isInLivePlayerWhiteList()) {
                liveMode = MODE_HELLO;
            } else {
                liveMode = moduleConfigAccessor.getString("pet_live_player_mode", "old");
            }
        }
        Log.d("live", "getLiveModeConfig = " + liveMode);

        return liveMode;
    }

    /**
     * Defaults to true, so the hello player stays enabled when the key is absent.
     */
    private static Boolean isHelloEnabledByConfig() {
        ModuleConfigAccessor config = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("live");
        Boolean on = config.getBoolean("pet_live_player_hello_enable", true);
        Log.d("live", "pet_live_player_hello_enable = " + on);
        return on;
    }

    /**
     * Checks the module's debug flag first, then whether the user's new id appears in the remote
     * whitelist string, and finally the module's own isLiveWhiteListed flag.
     */
    private static boolean isInLivePlayerWhiteList() {
        ModuleConfigAccessor moduleConfigAccessor = ConfigCenterManager.getInstanceOrThrow()
                        .getModuleConfigAccessor("live");

        boolean in_white_list = false;
        try {
            if (PetMediaModule.instance.isInLivePlayerWhiteList()) {
                Log.d("live", "isInLivePlayerWhiteList isEnableHelloPlayerByDoraemonKit  = true");
                return true;
            }

            String bucketid = DBAccessor.getInstance().getUserAccessor().getUserNewId(); // the user's id (userNewId) is the bucket
            // An empty id returns false directly, skipping the isLiveWhiteListed fallback below.
            if (TextUtils.isEmpty(bucketid)) {
                return false;
            }

            // This is a substring test on the whole whitelist string: with a whitelist of
            // "1001,1002" the id "100" also matches.
            in_white_list = moduleConfigAccessor.getString("pet_live_player_whitelist", "")
                            .contains(bucketid);
        } catch (Exception e) {
        }

        // Reached both after a non-matching lookup and after an exception in the block above.
        if (!in_white_list) {
            in_white_list = PetMediaModule.instance.isLiveWhiteListed();
        }

        Log.d("live", "isInLivePlayerWhiteList = " + in_white_list);

        return in_white_list;
    }

    /**
     * Reads the flag that PetMediaSecurityMaster.onCrashCatch writes to the same preference file
     * and key; returns false when there is no app context.
     */
    private static boolean isHelloSafeModeClosed() {
        if (PetBaseConfig.appContext != null) {
            SPHandle spHandle = SPHandle.getInstance(PetBaseConfig.appContext, "sp_miaowa_shareinfo");
            return spHandle.getBoolean("PET_HELLO_PLAYER_SAFE_CLOSE", false);
        }
        return false;
    }
}
