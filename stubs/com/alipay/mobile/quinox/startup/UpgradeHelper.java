// Stand-in for the mPaaS Quinox framework's upgrade tracker (not served): whether this launch is the
// first of the app, the first after its version code changed, or neither. The first call in a
// process compares the version code with the one stored at the previous launch and stores it.
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class UpgradeHelper {
    public enum UpgradeEnum {
        NONE, FIRST_INSTALL, UPGRADE
    }

    private static volatile UpgradeHelper sInstance;

    private final UpgradeEnum mUpgrade;

    private UpgradeHelper(Context context) {
        long current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            current = 0;
        }
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        long last = sp.getLong("last_version_code", -1);
        mUpgrade = last == -1 ? UpgradeEnum.FIRST_INSTALL : last == current ? UpgradeEnum.NONE : UpgradeEnum.UPGRADE;
        sp.edit().putLong("last_version_code", current).apply();
    }

    public static UpgradeHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpgradeHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public UpgradeEnum getUpgrade() {
        return mUpgrade;
    }
}
