// Stand-in for the Inside SDK's behaviour kinds (not served).
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT, CLICK, OPENPAGE
}
