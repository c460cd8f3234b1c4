/*
 * A process-wide singleton that stores the application context once and loads the record timing
 * config on the caller's thread. On a background thread it then loads the media safe-mode config
 * and a raw silent-audio clip, and clears the record cache folder. Query methods read the safe
 * config's live, record and devtool sections for switches, minimum OS level, model lists and
 * player names, and give fixed answers while it is still null. The devtool user list gates
 * uploading custom crash logs. init must run before methods that read the context, such as
 * getRecordDir.
 */
package com.hello.pet.media;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hello.pet.R;
import com.hello.pet.media.model.PetMediaDevRules;
import com.hello.pet.media.model.PetMediaSafeConfig;
import com.hello.pet.media.model.PetMediaSafeRules;
import com.hello.pet.media.model.PetRecordTimeConfig;
import com.hello.pet.support.cache.PetDataCache;
import com.hello.pet.support.utils.PetAppUtils;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.configcenterclient.ModuleConfigAccessor;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PetMediaModule {

    private Context context;

    private byte[] emptyAudio;

    /**
     * Starts as a default instance, which is kept when the config string is empty or parsing
     * throws.
     */
    private PetRecordTimeConfig recordTimeConfig = new PetRecordTimeConfig();

    /**
     * Stays null until the background load parses a non-empty config, so queries made right after
     * init may see null and fall back to their defaults.
     */
    private PetMediaSafeConfig safeConfig;

    /**
     * Stays empty until init sets it from the app label; isChannelValid compares against it.
     */
    private String channel = "";


    public static final PetMediaModule instance = new PetMediaModule();

    private PetMediaModule() {
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        // Only the first call has any effect, because context is non-null afterwards.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            channel = PetAppUtils.INSTANCE.getAppLabel(this.context);
            loadRecordTimeConfig();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        // All three steps share one try, so an exception escaping loadSafeConfig
                        // skips the audio load and the cache cleanup.
                        loadSafeConfig();

                        loadEmptyAudio();

                        File cacheFolder = getRecordDir();
                        if (cacheFolder.exists()) {
                            // listFiles returns null on an I/O error. Only direct entries are
                            // deleted, and delete fails on non-empty subfolders.
                            File[] allCaches = cacheFolder.listFiles();
                            if (allCaches != null) {
                                for (File cacheFile : allCaches) {
                                    cacheFile.delete();
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        }
    }

    public boolean isChannelValid() {
        // Returns false only for that exact label; the empty default before init counts as valid.
        return !channel.equals("街猫");
    }

    public File getRecordDir() {
        // Reads the context directly, so it requires init to have run. The folder is recreated on
        // any call that finds it missing.
        File recorderCacheFolder = new File(context.getCacheDir(), "pet-record/");
        if (!recorderCacheFolder.exists()) {
            recorderCacheFolder.mkdirs();
        }

        return recorderCacheFolder;
    }

    public byte[] getEmptyAudio() {
        return emptyAudio;
    }

    public PetMediaSafeConfig getSafeConfig() {
        return safeConfig;
    }


    // Only with a non-empty list: V2*A and *AN* models always match, others must be listed
    private boolean isModelMatch(ArrayList<String> models) {
        String deviceModel = Build.MODEL;
        if (models != null && models.size() > 0) {
            // With a non-empty list, "V2217A" matches by prefix and suffix and "RMO-AN00" matches
            // by substring, even when neither is listed.
            if (deviceModel.startsWith("V2") && deviceModel.endsWith("A")) {
                return true;
            }
            if (deviceModel.contains("AN")) {
                return true;
            }

            for (String testModel : models) {
                if (testModel.equals(deviceModel)) {
                    return true;
                }
            }
        }

        return false;
    }


    public boolean isLiveUnsupported() {
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        int deviceOS = Build.VERSION.SDK_INT;
        Log.d("live", "device model = " + deviceModel + ", brand = " + deviceBrand + ", os version = " + deviceOS);

        // With no config loaded yet, live is reported as supported.
        if (safeConfig != null) {
            try {
                PetMediaSafeRules liveConfig = safeConfig.getLive();
                if (liveConfig != null) {
                    if (liveConfig.getEnable() == 0) {
                        return true;
                    }

                    // The comparison uses <=, so a device whose SDK equals minOsV is also
                    // unsupported; e.g. minOsV 28 and SDK 28 gives true.
                    if (deviceOS <= liveConfig.getMinOsV()) {
                        return true;
                    }

                    ArrayList<String> blackModels = liveConfig.getModels();
                    if (blackModels != null && blackModels.size() > 0) {
                        for (String testModel : blackModels) {
                            if (testModel.equals(deviceModel)) {
                                return true;
                            }
                        }
                    }
                }

            }catch (Exception e) {
            }
        }


        return false;
    }

    /**
     * Applies the same enable, minimum-OS and blocked-model checks to the record section.
     */
    public boolean isRecordUnsupported() {
        if (safeConfig != null) {
            try {
                PetMediaSafeRules recordConfig = safeConfig.getRecord();
                if (recordConfig != null) {
                    String deviceModel = Build.MODEL;
                    int deviceOS = Build.VERSION.SDK_INT;

                    if (recordConfig.getEnable() == 0) {
                        return true;
                    }

                    if (deviceOS <= recordConfig.getMinOsV()) {
                        return true;
                    }

                    ArrayList<String> blackModels = recordConfig.getModels();
                    if (blackModels != null && blackModels.size() > 0) {
                        for (String testModel : blackModels) {
                            if (testModel.equals(deviceModel)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public boolean isLiveWhiteListed() {
        if (safeConfig != null) {
            try {
                PetMediaSafeRules liveConfig = safeConfig.getLive();
                if (liveConfig != null) {
                    String deviceModel = Build.MODEL;

                    // Disabled live rules mean no device is whitelisted.
                    if (liveConfig.getEnable() == 0) {
                        return false;
                    }

                    ArrayList<String> whiteModels = liveConfig.getWhiteModels();
                    if (whiteModels != null && whiteModels.size() > 0) {
                        for (String testModel : whiteModels) {
                            if (testModel.equals(deviceModel)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }


    /**
     * "tencent" is accepted only while no config is loaded. Once the config is loaded, a missing
     * record section, disabled record rules or an empty player list all give false.
     */
    public boolean isPlayerEnabled(String palyerName) {
        if (TextUtils.isEmpty(palyerName)) {
            return false;
        }

        if (safeConfig != null) {
            try {
                PetMediaSafeRules recordConfig = safeConfig.getRecord();
                if (recordConfig != null) {
                    if (recordConfig.getEnable() == 0) {
                        return false;
                    }

                    ArrayList<String> allowPlayers = recordConfig.getEnablePlayers();
                    if (allowPlayers != null && allowPlayers.size() > 0) {
                        for (String testPlayer : allowPlayers) {
                            if (testPlayer.equals(palyerName)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (palyerName.equals("tencent")) {
            return true;
        }

        return false;
    }

    private void loadEmptyAudio() {
        try {
            InputStream emptyInput = context.getResources().openRawResource(R.raw.audio_empty);
            // Sizes the buffer from available() and fills it with one read. On any exception
            // emptyAudio stays null, and getEmptyAudio then returns null.
            emptyAudio = new byte[emptyInput.available()];
            emptyInput.read(emptyAudio);
            emptyInput.close();
        } catch (Exception e) {
        }
    }

    private void loadRecordTimeConfig() {
        // getInstanceOrThrow sits outside the try, so its exception propagates out of init to the
        // caller.
        ModuleConfigAccessor accessor = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("live");
        try {
            String timeConfig = accessor.getString("feed_live_photo", "");
            Log.d("live", "initMediaRecordTimeConfig = " + timeConfig);
            if (!TextUtils.isEmpty(timeConfig)) {
                recordTimeConfig = JSONObject.parseObject(timeConfig, PetRecordTimeConfig.class);
            }
        } catch (Exception e) {
        }
    }

    private void loadSafeConfig() {
        // Runs on the background thread, where an exception from getInstanceOrThrow is caught by
        // the runnable's catch instead.
        ModuleConfigAccessor accessor = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("live");
        try {
            String safeConfigStr = accessor.getString("pet_media_safemode_config", "");
            Log.d("live", "getPetMediaSafeConfig = " + safeConfigStr);
            if (!TextUtils.isEmpty(safeConfigStr)) {
                safeConfig = JSONObject.parseObject(safeConfigStr, PetMediaSafeConfig.class);
            }
        } catch (Exception e) {
        }
    }

    public boolean isYuvSelfModel() {
        try {
            // With no config or no live section, this stays null and isModelMatch returns false.
            ArrayList<String> yuvModels = null;
            if (safeConfig != null) {
                PetMediaSafeRules liveConfig = safeConfig.getLive();
                if (liveConfig != null) {
                    if (liveConfig.getEnable() == 0) {
                        return false;
                    }

                    yuvModels = liveConfig.getYuvSelfModels();
                }
            }

            return isModelMatch(yuvModels);
        } catch (Exception e) {
        }

        return false;
    }

    public List<String> getDevUsers() {
        if (safeConfig != null) {
            PetMediaDevRules devConfig = safeConfig.getDevtool();
            // Returns null both when no config is loaded and when devtool enable is anything other
            // than 1.
            if (devConfig != null && devConfig.getEnable() == 1) {
                return devConfig.getUsers();
            }
        }

        return null;
    }

    private float getFreeMemoryMb() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the JVM's free heap rather than system memory; e.g. 52428800 free bytes gives 50.0.
        float freeSize = (float) (Runtime.getRuntime().freeMemory()*1.0/(1024*1024));
        Log.d("live", "app free memory = " + freeSize);

        return freeSize;
    }

    /**
     * Uploads only when the current user's GUID, or the entry "all", appears in the dev user list;
     * the first match stops the scan. The log is sent on a new thread.
     */
    public void uploadRecordInfo(String tag, final String info) {
        try {
            final String type = tag;
            final String detail = info;

            String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
            List<String> userList = getDevUsers();
            if (userList == null ||
                    userList.size() == 0) {
                return;
            }

            boolean match = false;
            String matchItem = "";
            for (String temp : userList) {
                if (temp.equals(userId) || temp.equals("all")) {
                    match = true;
                    matchItem  = temp;
                    break;
                }
            }

            if (!match) {
                return;
            }

            Log.d("pet", "match userid = " + userId + ", uploadRecordInfo2Umen :" + tag +", detail = " + info + ", matchItem = " + matchItem);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        String FORMAT = "type : ";

                        StringBuilder builder = new StringBuilder();
                        // The built text reads like "type : recGUID :  <id>\n<info>\n" for tag
                        // "rec", because nothing separates the tag from the GUID label.
                        builder.append(FORMAT);
                        builder.append(type);

                        builder.append("GUID :  ")
                                .append(userId)
                                .append("\n")
                                .append(detail)
                                .append("\n");


                        UMCrash.generateCustomLog(builder.toString(), "UmengException");
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
        }
    }

    public boolean isInLivePlayerWhiteList() {
        // Requires both a valid channel and the cached flag string to be exactly "true". The cache
        // default is "false", so a missing flag gives false.
        if (PetMediaModule.instance.isChannelValid() && PetDataCache.INSTANCE.getNonEmptyString("enable_hello_live_player", "false").equals("true")) {
            Log.d("live", "isInLivePlayerWhiteList enable_hello_live_player  = true");
            return true;
        }
        return false;
    }

    public PetRecordTimeConfig getRecordTimeConfig() {
        return recordTimeConfig;
    }
}
