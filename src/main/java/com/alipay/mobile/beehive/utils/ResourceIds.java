/*
 * Copies the app_name string resource ID from the imported R class into a static field.
 */
package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.beevideo.R;

/**
 * 从R文件导入到Library中的资源ID
 */
public final class ResourceIds {

    /**
     * IDs from com.alipay.mobile.beevideo.R.string
     */
    public static final class string {

        public static int app_name = R.string.app_name;
    }

}
