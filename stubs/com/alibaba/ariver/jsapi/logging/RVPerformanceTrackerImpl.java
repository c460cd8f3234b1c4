// Stand-in for the Ariver performance tracker (not served): the registered RVPerformanceTracker.
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;

public class RVPerformanceTrackerImpl implements RVPerformanceTracker {
}
