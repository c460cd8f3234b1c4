/*
 * Accepts every URI request and redirects it to the home route with the bottom tab set to
 * "travel". The tab parameter is added first, and the incoming request's parameters are added
 * after it, so they are carried through to the home page.
 */
package com.cytavel.platform.pages;

import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class TravelPage extends HelloUriHandler {
    @Override
    protected void handleInternal(HelloUriRequest helloUriRequest, HelloUriCallback helloUriCallback) {
        HelloRouter.createPathRequest(helloUriRequest.getContext(), "/app/home")
                .withParam("bottomTab", "travel")
                .withParams(helloUriRequest.getParams())
                .navigate();
    }

    @Override
    protected boolean shouldHandler(HelloUriRequest helloUriRequest) {
        // Always true, so no request routed here is ever declined.
        return true;
    }
}
