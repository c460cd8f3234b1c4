// Stand-in for the mPaaS cache cleaner (not served): free space where the app keeps its files.
package com.alipay.mobile.common.cleancache;

import android.os.Environment;
import android.os.StatFs;

public class CacheCleanerUtil {

    /** Bytes free for the app on its data partition. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
