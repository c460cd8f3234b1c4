/*
 * Maps the component's layout and string resource ids from the video module's R class into one
 * holder.
 */
package com.alipay.mobile.beehive.live;

import com.alipay.mobile.beevideo.R;

public final class LiveResources {
    public static final class layout {

        public static int layout_live_push_view = R.layout.layout_live_push_view;
    }

    public static final class string {
        public static int app_name = R.string.app_name;
    }
}
