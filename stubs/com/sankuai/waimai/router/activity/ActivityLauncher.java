// Stand-in for WMRouter (com.sankuai.waimai.router), not served: starts the activity a request
// resolved to and answers a UriResult code.
package com.sankuai.waimai.router.activity;

import android.content.Intent;

import com.sankuai.waimai.router.core.UriRequest;

public interface ActivityLauncher {
    int startActivity(UriRequest request, Intent intent);
}
