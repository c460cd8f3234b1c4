// Stand-in for the Inside SDK's script engine (not served): the outcome of one script call.
package com.alipay.android.phone.inside.offlinecode.engine;

public interface JSEngineCallback {
    void onComplete(String result);

    void onError(Throwable error);
}
