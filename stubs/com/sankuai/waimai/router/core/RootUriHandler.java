// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the first handler a request
// meets; reports the outcome to the request's and the global listeners.
package com.sankuai.waimai.router.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RootUriHandler extends UriHandler {
    private final List<UriHandler> mHandlers = new ArrayList<>();
    private OnCompleteListener mGlobalOnCompleteListener;

    public RootUriHandler(Context context) {
    }

    public RootUriHandler addChildHandler(UriHandler handler) {
        if (handler != null) {
            mHandlers.add(handler);
        }
        return this;
    }

    public void setGlobalOnCompleteListener(OnCompleteListener listener) {
        mGlobalOnCompleteListener = listener;
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return !mHandlers.isEmpty();
    }

    @Override
    protected void handleInternal(final UriRequest request, final UriCallback callback) {
        nextChild(0, request, callback);
    }

    private void nextChild(final int index, final UriRequest request, final UriCallback callback) {
        if (index >= mHandlers.size()) {
            callback.onNext();
            return;
        }
        mHandlers.get(index).handle(request, new UriCallback() {
            @Override
            public void onNext() {
                nextChild(index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }

    public void startUri(final UriRequest request) {
        if (request == null) {
            return;
        }
        if (request.getContext() == null) {
            onError(request, UriResult.CODE_BAD_REQUEST);
            return;
        }
        if (request.getUri() == null || request.getUri().toString().isEmpty()) {
            onError(request, UriResult.CODE_BAD_REQUEST);
            return;
        }
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                onError(request, UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int resultCode) {
                if (resultCode == UriResult.CODE_SUCCESS) {
                    onSuccess(request);
                } else {
                    onError(request, resultCode);
                }
            }
        });
    }

    private void onSuccess(UriRequest request) {
        Debugger.i("success: " + request.getUri());
        OnCompleteListener own = request.getOnCompleteListener();
        if (own != null) {
            own.onSuccess(request);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onSuccess(request);
        }
    }

    private void onError(UriRequest request, int code) {
        Debugger.fatal("failed (" + code + "): " + request.getUri());
        OnCompleteListener own = request.getOnCompleteListener();
        if (own != null) {
            own.onError(request, code);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onError(request, code);
        }
    }
}
