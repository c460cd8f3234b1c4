package com.cytavel.hiubt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cytavel.hiubt.event.BasePointUbtEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the user-installed apps (package names, system apps left out) as one UBT event, when the
 * config centre switches the report on.
 */
public class AppListUBT {

    private static volatile AppListUBT instance;

    private final Context context;

    private AppListUBT(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initInstance(Context context) {
        if (instance == null) {
            synchronized (AppListUBT.class) {
                if (instance == null) {
                    instance = new AppListUBT(context);
                }
            }
        }
    }

    public static AppListUBT getInstance(Context context) {
        initInstance(context);
        return instance;
    }

    public void reportInstalledApps(boolean enabled) {
        if (!enabled) {
            return;
        }
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        BasePointUbtEvent event = new BasePointUbtEvent("triggerExpose_app_list", "platform");
        event.putBusinessInfo("app_list", android.text.TextUtils.join(",", packages));
        event.putBusinessInfo("app_count", packages.size());
        HiUBT.getInstance().trackEvent(event);
    }
}
