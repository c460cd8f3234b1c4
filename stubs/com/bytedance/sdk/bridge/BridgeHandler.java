// Stand-in for the ByteDance JS bridge SDK (not served): the root handler type that JsBridgeManager
// holds. Nothing in this build sets one, so it has no members.
package com.bytedance.sdk.bridge;

public interface BridgeHandler<T> {
}
