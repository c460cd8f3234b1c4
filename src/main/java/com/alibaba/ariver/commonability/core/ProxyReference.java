/*
 * Lazily looks up an implementation of a configured type through RVProxy and caches it behind a
 * soft reference, so the garbage collector may drop it and the next get() looks it up again.
 * Callers either pass the type to the constructor or override getProxy() to supply it;
 * get(boolean) asks getProxy() for the type, then get(Class, boolean) serves the cache or performs
 * the lookup.
 */
package com.alibaba.ariver.commonability.core;

import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationHandler;

public class ProxyReference<T> {
    protected Class<T> mProxyClass;
    /**
     * Starts holding null rather than being null, so get() can dereference it without a check.
     */
    protected SoftReference<T> mProxyRef;

    public ProxyReference() {
        this.mProxyRef = new SoftReference<>(null);
    }

    public ProxyReference(Class<T> proxyClass) {
        this.mProxyRef = new SoftReference<>(null);
        this.mProxyClass = proxyClass;
    }

    public T get() {
        return get(false);
    }

    protected T get(Class<T> proxyClass, boolean nullable) {
        T cached = this.mProxyRef.get();
        // A cached dynamic proxy (InvocationHandler) is not reused when nullable is requested
        if (cached != null && (!nullable || !(cached instanceof InvocationHandler))) {
            return cached;
        }
        T proxy = RVProxy.get(proxyClass, nullable);
        // A null result is returned but not cached, so the previous cached value stays in place
        // for later calls.
        if (proxy != null) {
            this.mProxyRef = new SoftReference<>(proxy);
        }
        return proxy;
    }

    public T get(boolean nullable) {
        Class<T> proxyClass = getProxy();
        // With no type configured, get returns null without calling RVProxy.
        if (proxyClass == null) {
            return null;
        }
        return get(proxyClass, nullable);
    }

    protected Class<T> getProxy() {
        return this.mProxyClass;
    }
}
