/*
 * Runs a list of interceptors in order. Each proceed() hands the interceptor at mIndex a new chain
 * that points at mIndex + 1 and carries the current parameter, so each interceptor decides whether
 * to pass control on.
 */
package com.youku.playerservice;

import java.util.List;

public class RealInterceptionChain<T> implements Chain<T> {
    private final List<? extends Interceptor<T>> mInterceptors;
    private final int mIndex;

    private T mParam;

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int index) {
        mInterceptors = interceptors;
        mIndex = index;
    }

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int index, T param) {
        mInterceptors = interceptors;
        mIndex = index;
        mParam = param;
    }

    @Override
    public T getParam() {
        return mParam;

    }

    @Override
    public void proceed() {
        // Calling proceed() from the last interceptor, or on an empty list, throws AssertionError.
        if (mIndex >= mInterceptors.size()) throw new AssertionError();

        Interceptor<T> interceptor = mInterceptors.get(mIndex);

        // The parameter is read at this point, so a later setParam() on this chain is not seen by
        // next.
        RealInterceptionChain<T> next = new RealInterceptionChain<>(mInterceptors, mIndex + 1, mParam);
        interceptor.intercept(next);
    }

    @Override
    public void setParam(T param) {
        mParam = param;
    }
}
