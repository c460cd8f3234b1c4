/*
 * Sets up the push SDK and registers the device's targeting tags and alias with it. init must run
 * first: it stores the Application that registerAlias needs to read the client id, and without it
 * the alias is an empty string. Tags are gathered from the build, the channel, the located city
 * and a stored switch. Environment suffixes keep non-production keys and tags separate.
 */
package com.cytavel.atlas.business.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.atlas.environment.AppNewComponent;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.VersionUtils;
import com.cytavel.push.PushApp;
import com.cytavel.push.register.PushRegister;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送初始化管理类
 */
public class PushInit {
    private static PushInit instance;

    private Application application;

    private String TAG = PushInit.class.getSimpleName();

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static PushInit getInstance() {
        if (instance == null) {
            instance = new PushInit();
        }
        return instance;
    }

    /**
     * 非线上环境时给key追加环境后缀
     */
    private static String appendEnvSuffix(String key) {
        // Example: key sp_comments in environment test becomes sp_comments_test; in environment
        // pro the key is unchanged; an empty key yields an empty string.
        if (TextUtils.isEmpty(key))
            return "";
        String env = AppNewComponent.getInstance().getAppEnvironment().getTag();
        if (TextUtils.equals("pro", env)) {
            return key;
        } else {
            return key + "_" + env;
        }
    }

    /**
     * Collects the tag set. The HashSet drops duplicates, so a city name equal to its code is
     * registered once, and empty channel or location values are left out.
     */
    private Set<String> buildTags(Context context) {

        Set<String> tags = new HashSet<>();
        Logger.debugTagged(TAG, "SYSTEM_CODE:Mi2");
        if (!TextUtils.isEmpty("Mi2")) {
            tags.add("Mi2");
        }

        int versionCode = VersionUtils.getVersionCode(context);
        Logger.debugTagged(TAG, "versionCode:" + versionCode);
        // The version code is always added, as its decimal string.
        tags.add(versionCode + "");

        String sourceId = AppUtils.getChannelOrVersion(context);
        Logger.debugTagged(TAG, "sourceId:" + sourceId);
        if (!TextUtils.isEmpty(sourceId)) {
            tags.add(sourceId);
        }

        String curCity = LocationManager.getInstance().getCity();
        Logger.debugTagged(TAG, "curCity:" + curCity);
        if (!TextUtils.isEmpty(curCity)) {
            tags.add(curCity);
        }

        String cityCode = LocationManager.getInstance().getCityCode();
        Logger.debugTagged(TAG, "curCityCode:" + cityCode);
        if (!TextUtils.isEmpty(cityCode)) {
            tags.add(cityCode);
        }

        // Null when the stored switch is off, in which case the tag is skipped.
        String momentsTag = getMomentsTag(context);
        if (!TextUtils.isEmpty(momentsTag)) {
            tags.add(momentsTag);
        }

        return tags;
    }

    /**
     * Returns an empty alias when init has not yet stored the Application.
     */
    private String getClientIdAlias() {
        String clientId = "";
        if (application != null) {
            clientId = ClientIdUtils.getClientId(application);
        }

        Log.d("pet-push", "push alias = " + clientId);
        return clientId;
    }


    /**
     * moments 开关开启时返回对应的tag，否则返回null
     */
    private static String getMomentsTag(Context context) {
        // Both the preference key and the returned tag get the environment suffix, so each
        // environment keeps its own switch and its own tag.
        boolean hasNew = SPHandle.getInstance(context, "com.cytavel.moments").getBoolean(appendEnvSuffix("sp_comments"), false);
        if (hasNew) {
            return appendEnvSuffix("Hello_moments");
        }
        return null;
    }

    public void init(Application application) {
        this.application = application;
        initPush(application, false);
    }

    /**
     * Sets debug mode right after SDK init; the init method always passes false.
     */
    public void initPush(Application application, boolean isDebug) {
        PushApp.init(application);
        PushApp.setDebug(isDebug);
    }


    /**
     * Tags are rebuilt from the current location and settings on every call, so a call made after
     * the city is known includes the city.
     */
    public void registerTags(Context context) {
        Set<String> tags = buildTags(context);
        PushRegister.setTags(tags);
    }

    public void registerAlias() {
        String alias = getClientIdAlias();
        PushRegister.setAlias(alias);
    }
}
