/*
 * Routes a feedback URI to the new feedback screen. It accepts every request, reads the business
 * type and name from the query string, and opens FeedbackNewActivity with them before reporting
 * success.
 */
package com.cytavel.userbundle.business.feedback;

import android.net.Uri;

import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;

public class FeedBackHandler extends HelloUriHandler {

    @Override
    protected boolean shouldHandler(HelloUriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest request, HelloUriCallback callback) {
        Uri uri = request.getUri();

        String businessType = uri.getQueryParameter("business_type");
        String businessName = uri.getQueryParameter("business_name");
        if (businessName == null) {
            businessName = "";
        }

        int type = 0;

        // A missing or non-numeric business_type makes parseInt throw, which leaves type at 0;
        // business_type=3 gives 3.
        try {
            type = Integer.parseInt(businessType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        FeedbackNewActivity.Companion.launch(request.getContext(),type,businessName,null,null);
        callback.onSuccess();
    }
}
