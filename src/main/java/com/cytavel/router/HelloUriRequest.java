/*
 * DefaultUriRequest subclass that HelloRouter creates through its package-private constructors. It
 * lets callers attach a completion listener typed to HelloUriRequest instead of the router's base
 * request type.
 */
package com.cytavel.router;

import android.content.Context;
import android.net.Uri;

import com.cytavel.router.listener.OnCompleteListener;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;

public class HelloUriRequest extends DefaultUriRequest {
    private OnCompleteListener completeListener;

    HelloUriRequest(Context context, Uri uri) {
        super(context, uri);
    }

    HelloUriRequest(Context context, String url, HashMap<String, Object> params) {
        super(context, url, params);
    }

    /**
     * The listener is stored and wrapped in the router's OnCompleteListener. A null listener
     * registers nothing, and this method returns the request for chaining.
     */
    public HelloUriRequest setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
        if (completeListener != null) {
            onComplete(new com.sankuai.waimai.router.core.OnCompleteListener() {
                @Override
                public void onSuccess(UriRequest request) {
                    // Callbacks for requests of any other type are dropped without notifying the
                    // listener.
                    if (request instanceof HelloUriRequest) {
                        // The field is read when the callback fires, not when the wrapper is
                        // registered.
                        HelloUriRequest.this.completeListener.onSuccess((HelloUriRequest) request);
                    }
                }

                @Override
                public void onError(UriRequest request, int resultCode) {
                    if (request instanceof HelloUriRequest) {
                        HelloUriRequest.this.completeListener.onError((HelloUriRequest) request, resultCode);
                    }
                }
            });
        }
        return this;
    }
}
