// Stand-in for the H5 container's worker SDK (not served): its error monitor logs what a worker
// reports.
package com.alipay.mobile.worker;

import com.alipay.mobile.nebula.util.H5Log;

public class WebWorkerUtils {
    public static void workerErrorLogMonitor(String message) {
        H5Log.e("WebWorker", message);
    }
}
