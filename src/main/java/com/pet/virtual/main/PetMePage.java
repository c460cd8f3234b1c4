/*
 * Redirects every routed URI request to the home path with the bottom tab set to the pet page,
 * passing along the original URI as a string and all incoming extras before starting the new
 * request.
 */
package com.pet.virtual.main;

import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

/**
 * 猫咪我的页面
 */

public class PetMePage extends HelloUriHandler {

    @Override
    protected boolean shouldHandler(HelloUriRequest request) {
        // Returning true makes this handler accept every request routed to it.
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest request, HelloUriCallback callback) {
        HelloRouter.createPathRequest(request.getContext(), "/app/home")
                .putExtra("bottomTab", "petMe")
                .putExtra("originUrl", request.getUri().toString())
                .putExtras(request.getExtras())
                .start();
    }
}
