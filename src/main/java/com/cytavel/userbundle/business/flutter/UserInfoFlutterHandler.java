/*
 * Claims every URI request it is offered and answers it by calling the callback's onError with
 * code 200, without opening any screen.
 */
package com.cytavel.userbundle.business.flutter;

import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class UserInfoFlutterHandler extends HelloUriHandler {

    @Override
    protected boolean shouldHandler(HelloUriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest request, HelloUriCallback callback) {
        request.getUri().getPath();

        callback.onError(200);
    }
}
