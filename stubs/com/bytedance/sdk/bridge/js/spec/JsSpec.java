// Stand-in for the ByteDance JS bridge SDK (not served): the JS spec type JsBridgeManager hands out.
// Nothing in this build sets one, so it has no members.
package com.bytedance.sdk.bridge.js.spec;

public interface JsSpec {
}
