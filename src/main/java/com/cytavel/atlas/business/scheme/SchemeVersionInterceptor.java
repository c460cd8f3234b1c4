/*
 * Router interceptor that stops a link when compareVersion ranks the app's version name below the
 * link's minVersion query value. In that case it opens the version-control screen and fails the
 * request with -999; otherwise the request continues. The version test is the same as
 * HostSchemeActivity's.
 */
package com.cytavel.atlas.business.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavel.atlas.business.scheme.versioncontrol.SchemeVersionControlActivity;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriInterceptor;
import com.cytavel.router.HelloUriRequest;

public class SchemeVersionInterceptor extends HelloUriInterceptor {

    private boolean isVersionTooLow(Context context, Uri uri) {
        if (uri != null) {
            String minVersion = uri.getQueryParameter("minVersion");
            String currentVersion = AppUtils.getVersionName(context);
            // Only a result of exactly -1 stops the link; an absent or empty minVersion never
            // does.
            if (EmptyUtils.isNotEmpty(minVersion) && AppUtils.compareVersion(currentVersion, minVersion) == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void intercept(HelloUriRequest helloUriRequest, HelloUriCallback helloUriCallback) {
        if (isVersionTooLow(helloUriRequest.getContext(), helloUriRequest.getUri())) {
            Intent intent = new Intent(helloUriRequest.getContext(), SchemeVersionControlActivity.class);
            helloUriRequest.getContext().startActivity(intent);
            // The failure goes through onError, so the router reports an error rather than success
            // for this link.
            helloUriCallback.onError(-999);
        } else {
            helloUriCallback.onSuccess();
        }
    }
}
