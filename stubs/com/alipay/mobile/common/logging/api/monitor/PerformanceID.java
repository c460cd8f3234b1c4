// Stand-in for the mPaaS monitor's performance ids (not served): the monitor point a performance
// record belongs to.
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_H5EXCEPTION
}
