// Stand-in helper of the sync service's link control (not served): the link callbacks are the
// tree's own classes (linkcallback.LongLinkCallbackImpl / LongLinkCallbackImpl2), made by name so
// that the control centres run whether or not those are in the build (none: the link's data and
// states reach no one, and the link managers say so).
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

final class LinkCallbacks {
    private LinkCallbacks() {
    }

    static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtils.w("LinkCallbacks", "no link callback " + className + ": " + e);
            return null;
        }
    }
}
