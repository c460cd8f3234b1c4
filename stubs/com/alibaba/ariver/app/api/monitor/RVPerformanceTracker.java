// Stand-in for the Ariver performance tracker type (not served): the start-up and page timings of an
// app; the app's pages report theirs through the prepare proxy and EventTracker, so no caller asks
// this type anything.
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVPerformanceTracker extends Proxiable {
}
