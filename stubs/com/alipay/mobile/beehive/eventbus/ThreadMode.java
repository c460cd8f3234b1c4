// Stand-in for the beehive SDK's event-bus delivery thread (not served): the main thread or one
// background thread.
package com.alipay.mobile.beehive.eventbus;

public enum ThreadMode {
    UI,
    BACKGROUND
}
