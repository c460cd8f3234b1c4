/*
 * Router interceptor that adds clear-top and single-top flags to the portal's launch request, so
 * an existing portal instance on the task stack is reused, and then lets the request continue.
 */
package com.cytavel.atlas.business.portal.interceptor;

import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * 首页的拦截器，用于设置首页的启动在任务栈中的属性
 */

public class PortalInterceptor implements UriInterceptor {

    @Override
    public void intercept(UriRequest request, UriCallback callback) {
        if (request instanceof DefaultUriRequest) {
            DefaultUriRequest defaultRequest = (DefaultUriRequest) request;
            // Reads any flags already set on the request under the router's activity-flags key,
            // defaulting to 0 when none are set.
            int flags = defaultRequest.getIntField("com.sankuai.waimai.router.activity.flags", 0);
            // Example: a request that already has NEW_TASK ends up with NEW_TASK, SINGLE_TOP and
            // CLEAR_TOP; a request with 0 gets only the two added flags.
            if (flags == 0) {
                defaultRequest.setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                //保留已有flags，并追加 SINGLE_TOP 与 CLEAR_TOP
                flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                defaultRequest.setIntentFlags(flags);
            }
        }
        // Runs for every request, so the chain always proceeds; requests that are not
        // DefaultUriRequest pass through unchanged.
        callback.onNext();
    }
}
