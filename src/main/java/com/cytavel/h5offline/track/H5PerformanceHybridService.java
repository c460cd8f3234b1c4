/*
 * Exposes a hybrid method under the platform/h5 service name that receives performance data from
 * the page and only logs its model.
 */
package com.cytavel.h5offline.track;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.h5offline.utils.OfflineLog;

@HybridService(name = "platform/h5")
public class H5PerformanceHybridService extends BaseHybridService {

    @HybridMethod
    public void h5Performance(JsCallProto callProto) {
        OfflineLog.logError("offline-event", "h5Performance:", callProto.getModel());
    }
}
