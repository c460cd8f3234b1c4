// Stand-in for the global animation-failure hook of the Lottie build the app was made with (the
// served Lottie 3.4 has only per-view failure listeners): it keeps the app's callback and asks it
// whether a failure is handled; with no callback set nothing is handled.
package com.airbnb.lottie.interceptor;

public class LottieFaiureInterceptor {

    public interface Callback {
        /**
         * @return true when the failure is handled and must not be rethrown
         */
        boolean onFailureHandler(Throwable throwable);
    }

    private static volatile Callback callback;

    public static void setCallback(Callback failureCallback) {
        callback = failureCallback;
    }

    public static boolean handle(Throwable throwable) {
        Callback current = callback;
        return current != null && current.onFailureHandler(throwable);
    }
}
