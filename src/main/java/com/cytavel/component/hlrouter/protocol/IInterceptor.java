package com.cytavel.component.hlrouter.protocol;

import android.content.Context;

import com.cytavel.component.hlrouter.callback.HLInterceptorCallback;
import com.cytavel.component.hlrouter.core.HLPostcard;

/**
 * A step of the route chain; each must answer onNext or onStop on the callback.
 */
public interface IInterceptor {

    /**
     * Called once, off the main thread, when the router loads its interceptors.
     */
    void init(Context context);

    void process(HLPostcard postcard, HLInterceptorCallback callback);
}
