/*
 * Holds static state for the SDK: the chosen MPInitParam, the component names declared in the
 * service file, and a cached aar-mode flag. initParams and initSpi each run their body at most
 * once and set their done flag in finally, so a failed attempt is not retried. getInitParam
 * returns null until initParams has run, and hasComponent is false for every name until initSpi
 * has run. isAarMode and isQuinoxlessMode report build and framework modes.
 */
package com.mpaas.core.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.MPInitParamManifest;
import com.mpaas.core.MPInitParam;
import com.mpaas.core.spi.MpaasComponentSpi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App相关内容静态持有
 */

public class MPInfo {

    /**
     * aar未拆解的工程模式
     */
    private static boolean aarMode = false;

    /**
     * 是否完成检测
     */
    private static boolean aarChecked = false;

    private static MPInitParam initParam;
    /**
     * Only the keys are used: every value stored is null, and each key is a raw line of the
     * service file.
     */
    private static final HashMap<String, MpaasComponentSpi> components = new HashMap<>();

    /**
     * 是否完成初始化
     */
    private static boolean initParamsDone = false;

    /**
     * 是否完成spi初始化
     */
    private static boolean spiInitialized = false;

    public static MPInitParam getInitParam() {
        return initParam;
    }

    public static boolean hasComponent(String clazz) {
        return components.containsKey(clazz);
    }


    /**
     * 初始化参数：优先使用传入的参数，其次是manifest中配置的参数，最后使用默认参数
     *
     * @param p   传入的配置参数
     * @param ctx app context
     */
    public static void initParams(MPInitParam p, Context ctx) {
        // Priority is the passed parameter, then a class named by the mpaas.init.param manifest
        // meta-data, then MPInitParam.obtain(). That class is loaded without static
        // initialization, built through its no-argument constructor and must implement
        // MPInitParamManifest; if it returns null, the default is used.
        if (initParamsDone) {
            return;
        }
        try {
            if (p != null) {
                initParam = p;
                Log.d("MPInfo", "init param from input");
            } else {
                PackageManager pm = ctx.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                Bundle manifest = applicationInfo.metaData;
                if (manifest != null) {
                    String metaImpl = manifest.getString("mpaas.init.param");
                    if (!TextUtils.isEmpty(metaImpl)) {
                        Class<?> clazz = Class.forName(metaImpl, false, ctx.getClassLoader());
                        MPInitParamManifest inst = (MPInitParamManifest) clazz.newInstance();
                        initParam = inst.initParam(ctx);
                        Log.d("MPInfo", "init param from manifest");
                    }
                }
                if (initParam != null) {
                    return;
                }
                initParam = MPInitParam.obtain();
                Log.d("MPInfo", "init param from default");
            }
        } catch (Exception e) {
            Log.d("MPInfo", "init param exception: " + e.getMessage());
            if (initParam == null) {
                initParam = MPInitParam.obtain();
                Log.d("MPInfo", "init param from error");
            }
        } finally {
            initParamsDone = true;
        }

    }

    /**
     * spi初始化
     *
     * @param ctx app context
     */
    public static void initSpi(Context ctx) {
        if (spiInitialized) {
            return;
        }
        BufferedReader r = null;
        try {
            String apkPath = ctx.getApplicationInfo().sourceDir;
            // The service file is read straight from the APK zip. Each line, untrimmed and
            // including blank or comment lines, becomes a component key, and a missing or empty
            // entry leaves the map empty.
            ZipFile zf = new ZipFile(apkPath);
            ZipEntry entry = zf.getEntry("META-INF/services/com.mpaas.core.spi.MpaasComponentSpi");
            if (entry != null && entry.getSize() > 0) {
                r = new BufferedReader(new InputStreamReader(zf.getInputStream(entry)));
                String line;
                while ((line = r.readLine()) != null) {
                    components.put(line, null);
                }
                r.close();
            }
            Log.d("MPInfo", "init spi end.");
        } catch (Exception e) {
            Log.e("MPInfo", "init spi exception: " + e.getMessage());
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            spiInitialized = true;
        }

    }

    /**
     * 获取aar未拆解模式标记
     *
     * @return true为aar未拆解
     */
    public static boolean isAarMode() {
        if (aarChecked) {
            return aarMode;
        }
        try {
            // 通过反射检测FinalRInit是否存在
            Class.forName("com.mpaas.project.aar.convert.converter.FinalRInit");
            aarMode = true;
        } catch (ClassNotFoundException e) {
            aarMode = false;
        } catch (Throwable e) {
            // 其他异常时保持当前标记不变
        } finally {
            aarChecked = true;
        }
        return aarMode;
    }
    /**
     * 是否为 quinoxless 模式
     *
     * @return true: 非全家通模式（quinoxless 模式）
     */
    public static boolean isQuinoxlessMode(){
        return QuinoxlessFramework.isQuinoxlessMode();
    }
}
