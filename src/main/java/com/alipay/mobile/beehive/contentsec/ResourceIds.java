/*
 * Exposes the app_name string resource id through a nested class.
 */
package com.alipay.mobile.beehive.contentsec;

import com.alipay.mobile.beevideo.R;

public final class ResourceIds {

    public static final class string {
        public static int app_name = R.string.app_name;
    }
}
