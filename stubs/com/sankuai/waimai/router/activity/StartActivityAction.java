// Stand-in for WMRouter (com.sankuai.waimai.router), not served: a request's own way of starting
// the resolved activity.
package com.sankuai.waimai.router.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sankuai.waimai.router.core.UriRequest;

public interface StartActivityAction {
    /** True when it took care of the start. */
    boolean startActivity(UriRequest request, Intent intent) throws ActivityNotFoundException, SecurityException;
}
