/*
 * Redirects every routed URI request to the home route with the bottom tab set to "wallet". It
 * also copies the URI's "toTop" query value and then appends the incoming request's parameters.
 */
package com.cytavel.platform.pages;

import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class WalletPage extends HelloUriHandler {
    @Override
    protected void handleInternal(HelloUriRequest helloUriRequest, HelloUriCallback helloUriCallback) {
        // The "toTop" value is read from the raw URI query; Android's Uri.getQueryParameter yields
        // null when the query lacks that key.
        HelloRouter.createPathRequest(helloUriRequest.getContext(), "/app/home")
                .withParam("bottomTab", "wallet")
                .withParam("toTop", helloUriRequest.getUri().getQueryParameter("toTop"))
                .withParams(helloUriRequest.getParams())
                .navigate();
    }

    @Override
    protected boolean shouldHandler(HelloUriRequest helloUriRequest) {
        // Always true, so this handler takes every request sent to it.
        return true;
    }
}
