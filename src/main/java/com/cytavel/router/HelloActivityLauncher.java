package com.cytavel.router;

import android.content.Intent;

import com.cytavel.publicbundle.logger.Logger;
import com.sankuai.waimai.router.activity.DefaultActivityLauncher;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

/**
 * Starts the activity a route resolved to. A target that no installed activity answers ends the
 * route with not-found instead of an exception.
 */
public class HelloActivityLauncher extends DefaultActivityLauncher {

    private static final String TAG = "HelloRouter";

    @Override
    public int startActivity(UriRequest request, Intent intent) {
        if (request.getContext() == null) {
            return UriResult.CODE_BAD_REQUEST;
        }
        if (intent.resolveActivity(request.getContext().getPackageManager()) == null) {
            Logger.debugTagged(TAG, "no activity for " + request.getUri());
            return UriResult.CODE_NOT_FOUND;
        }
        return super.startActivity(request, intent);
    }
}
