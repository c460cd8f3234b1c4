// Stand-in for the stream-media engine (not served): the class whose monitor the engine's native library
// loaders share, so that libraries load one at a time.
package com.alipay.streammedia.utils;

public final class SoLoadLock {
    private SoLoadLock() {
    }
}
