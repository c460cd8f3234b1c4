// Stand-in for the Youku player SDK (not served): a step that may act on a chain's parameter and
// proceed, or stop the chain by not proceeding.
package com.youku.playerservice;

public interface Interceptor<T> {
    void intercept(Chain<T> chain);
}
