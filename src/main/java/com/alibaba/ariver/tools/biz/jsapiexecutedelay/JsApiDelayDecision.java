/*
 * Carries the outcome of a delay lookup: whether a JSAPI call should be held back and for how many
 * milliseconds. noDelay pairs false with -1, while withDelay stores any value, including zero or
 * negative.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

public final class JsApiDelayDecision {
    private boolean delayed;
    private long delayTimeInMills;

    private JsApiDelayDecision(boolean delayed, long delayTimeInMills) {
        this.delayed = delayed;
        this.delayTimeInMills = delayTimeInMills;
    }

    public static JsApiDelayDecision noDelay() {
        return new JsApiDelayDecision(false, -1L);
    }

    public static JsApiDelayDecision withDelay(long delayTimeInMills) {
        return new JsApiDelayDecision(true, delayTimeInMills);
    }

    public final boolean shouldDelay() {
        return this.delayed;
    }

    public final long getDelayTime() {
        return this.delayTimeInMills;
    }

}
