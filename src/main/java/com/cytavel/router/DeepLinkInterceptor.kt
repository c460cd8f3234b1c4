/*
 * Filters router requests by scheme: registered schemes are opened in outside apps, plain http and
 * https are refused, other supported schemes continue, and unknown schemes are refused.
 */
package com.cytavel.router

import android.text.TextUtils

class DeepLinkInterceptor : HelloUriInterceptor() {

    override fun intercept(request: HelloUriRequest, callback: HelloUriCallback) {
        val uri = request.uri
        val scheme = uri.scheme
        val isSupportedScheme: Boolean = DeepLinkHelper.isSupportedScheme(scheme)
        if (isSupportedScheme) {
            if (DeepLinkHelper.isRegisteredScheme(scheme)) {
                // If a registered link cannot be launched, control falls through to onSuccess; a
                // successful launch reports code 200 through onError.
                if (DeepLinkHelper.openDeepLink(request.context, uri.toString())) {
                    callback.onError(200)
                    return
                }
            } else if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                callback.onError(403)
                return
            }
            callback.onSuccess()
        } else {
            callback.onError(403)
        }
    }

}
