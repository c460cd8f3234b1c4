// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IRongCoreCallback (SDK not served).
package io.rong.imlib;

public interface IRongCoreCallback {

    abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }
}
