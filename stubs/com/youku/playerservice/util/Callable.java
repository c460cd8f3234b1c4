// Stand-in for the Youku player SDK (not served): a value looked up by key.
package com.youku.playerservice.util;

public interface Callable<T> {
    T call(String key);
}
