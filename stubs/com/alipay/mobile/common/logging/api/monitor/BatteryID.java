// Stand-in for the mPaaS logging power-use ids (not served).
package com.alipay.mobile.common.logging.api.monitor;

public enum BatteryID {
    LOCATION
}
