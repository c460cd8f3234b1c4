// Stand-in for the monitor service of the ByteDance monitoring SDK, which is not served: the
// interface a host registers to receive status and event reports; none is registered here.
package com.bytedance.services.monitor.api;

import com.bytedance.news.common.service.manager.IService;

public interface MonitorService extends IService {
}
