// Stand-in for the mPaaS logging business types (not served): the channel a behaviour or
// performance record is reported under.
package com.alipay.mobile.common.logging.api;

public enum BizType {
    MPAAS_PERFORMANCE, TINY_APP, NEBULA
}
