/*
 * Route handler that accepts every request and forwards it to the "/app/home" route. It selects
 * the "petCircle" bottom tab and passes on the original URI as "originUrl" and all request extras.
 */
package com.pet.circle.main;

import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class PetCirclePage extends HelloUriHandler {

    @Override
    protected boolean shouldHandler(HelloUriRequest uriRequest) {
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest uriRequest, HelloUriCallback callback) {
        HelloRouter.createPathRequest(uriRequest.getContext(), "/app/home")
                .putExtra("bottomTab", "petCircle")
                .putExtra("originUrl", uriRequest.getUri().toString())
                .putExtras(uriRequest.getExtras())
                .start();
    }
}
