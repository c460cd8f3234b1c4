package com.bumptech.glideMock;

import android.content.Context;
import android.view.View;

/**
 * Entry point of the image loader: Glide.with(context or view) gives the request manager of that
 * screen (requests pause and stop with its lifecycle), on top of the image engine.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context, EngineLifecycles.managerFor(context));
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
