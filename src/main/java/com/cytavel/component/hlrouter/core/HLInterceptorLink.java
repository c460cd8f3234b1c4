/*
 * Runs a postcard through a list of interceptors one at a time, asynchronously: each interceptor
 * decides by calling onNext or onStop on the callback it is given. All steps share one iterator,
 * so onNext resumes with the next interceptor, and the postcard an interceptor passes on replaces
 * the one it received. When the list is exhausted the final postcard goes to the caller's onNext.
 */
package com.cytavel.component.hlrouter.core;

import com.cytavel.component.hlrouter.callback.HLInterceptorCallback;
import com.cytavel.component.hlrouter.exception.HLNoRouteException;
import com.cytavel.component.hlrouter.protocol.IInterceptor;

import java.util.Iterator;
import java.util.List;

public class HLInterceptorLink {

    private final List<IInterceptor> interceptors;

    public HLInterceptorLink(List<IInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * 拦截器的处理逻辑入口,只有回调了 {@link HLInterceptorCallback#onNext(HLPostcard)},才会进行下一步,否则一旦拦截,就会回调
     * {@link HLInterceptorCallback#onStop(Throwable)}
     */
    private void next(final Iterator<IInterceptor> iterator, final HLPostcard hlPostcard,
                      final HLInterceptorCallback hlInterceptorCallback) {
        // Checked at every step, so an interceptor that passes on a postcard without a context
        // stops the chain with a no-route error.
        if (hlPostcard == null || hlPostcard.getContext() == null) {
            if (hlInterceptorCallback != null) {
                hlInterceptorCallback.onStop(new HLNoRouteException("HLRouter::No HLPostcard!"));
            }
            return;
        }
        if (iterator.hasNext()) {
            iterator.next().process(hlPostcard, new HLInterceptorCallback() {
                @Override
                public void onNext(HLPostcard postcard) {
                    next(iterator, postcard, hlInterceptorCallback);
                }

                @Override
                public void onStop(Throwable exception) {
                    if (hlInterceptorCallback != null) {
                        hlInterceptorCallback.onStop(exception);
                    }
                }
            });
        } else {
            if (hlInterceptorCallback != null) {
                hlInterceptorCallback.onNext(hlPostcard);
            }
        }
    }

    /**
     * 启动拦截器,进行拦截
     */
    public void doInterceptions(HLPostcard hlPostcard, HLInterceptorCallback hlInterceptorCallback) {
        // A fresh iterator per call lets one link run several postcards.
        final Iterator<IInterceptor> iterator = interceptors.iterator();
        next(iterator, hlPostcard, hlInterceptorCallback);
    }

}
