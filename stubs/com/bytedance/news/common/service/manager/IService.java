// Stand-in for the service mark of the ByteDance service-manager SDK, which is not served: the
// interfaces that ServiceManager hands out extend it.
package com.bytedance.news.common.service.manager;

public interface IService {
}
