// Stand-in for the mPaaS location source type (com.alipay.mobile.mpaas, not served).
package com.alipay.mobile.mpaas;

public enum MPLocationType {
    AMAP
}
