// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the replaceable parts of the
// router (the activity launcher).
package com.sankuai.waimai.router.components;

import android.content.Intent;

import com.sankuai.waimai.router.activity.ActivityLauncher;
import com.sankuai.waimai.router.activity.DefaultActivityLauncher;
import com.sankuai.waimai.router.core.UriRequest;

public class RouterComponents {
    private static ActivityLauncher sActivityLauncher = new DefaultActivityLauncher();

    public static void setActivityLauncher(ActivityLauncher launcher) {
        sActivityLauncher = launcher == null ? new DefaultActivityLauncher() : launcher;
    }

    public static int startActivity(UriRequest request, Intent intent) {
        return sActivityLauncher.startActivity(request, intent);
    }
}
