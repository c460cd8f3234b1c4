// Stand-in for AutoDispose's RxLifecycle interop (autodispose-rxlifecycle, com.ubercab package):
// turns an RxLifecycle LifecycleProvider into an AutoDispose ScopeProvider.
package com.ubercab.autodispose.rxlifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.Observable;

public final class RxLifecycleInterop {

    private RxLifecycleInterop() {
    }

    /**
     * The scope ends at the lifecycle event that corresponds to the provider's current one
     * (the provider's bindToLifecycle rule).
     */
    public static <E> ScopeProvider from(final LifecycleProvider<E> provider) {
        return () -> Observable.never().compose(provider.bindToLifecycle()).ignoreElements();
    }

    /**
     * The scope ends when the provider reaches the given event.
     */
    public static <E> ScopeProvider from(final LifecycleProvider<E> provider, final E event) {
        return () -> Observable.never().compose(provider.bindUntilEvent(event)).ignoreElements();
    }
}
