/*
 * Adapts the router's UriHandler to HelloUriRequest. Only HelloUriRequest instances reach the
 * subclass's shouldHandler and handleInternal, and the subclass's HelloUriCallback outcome is
 * bridged back to the router's UriCallback.
 */
package com.cytavel.router;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public abstract class HelloUriHandler extends UriHandler {

    /**
     * 订制的业务处理
     */
    protected abstract void handleInternal(HelloUriRequest request, HelloUriCallback callback);

    /**
     * 检测请求{@link UriRequest} 是否有效
     */
    protected abstract boolean shouldHandler(HelloUriRequest request);


    @Override
    protected boolean shouldHandle(UriRequest request) {
        // Requests of any other type are declined here.
        if (request instanceof HelloUriRequest) {
            return shouldHandler((HelloUriRequest) request);
        }
        return false;
    }

    @Override
    protected void handleInternal(UriRequest request, final UriCallback callback) {
        if (request instanceof HelloUriRequest) {
            handleInternal((HelloUriRequest) request, new HelloUriCallback() {
                @Override
                public void onSuccess() {
                    // Success maps to UriResult.CODE_SUCCESS, while an error code is passed
                    // through unchanged.
                    callback.onComplete(UriResult.CODE_SUCCESS);
                }

                @Override
                public void onError(int code) {
                    callback.onComplete(code);
                }
            });
        }
    }
}
