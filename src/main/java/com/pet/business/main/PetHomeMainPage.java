/*
 * Routes every incoming request to the app home path with the bottom tab set to the pet main tab,
 * and forwards the request's own extras.
 */
package com.pet.business.main;

import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class PetHomeMainPage extends HelloUriHandler {
    @Override
    protected boolean shouldHandler(HelloUriRequest request) {
        // Accepts every request without checking it.
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest request, HelloUriCallback callback) {
        HelloRouter.createPathRequest(request.getContext(), "/app/home")
                .putExtra("bottomTab", "petMain")
                .putExtras(request.getExtras())
                .start();
    }
}
