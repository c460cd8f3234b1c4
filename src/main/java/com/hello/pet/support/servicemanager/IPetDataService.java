/*
 * Contract for a named data service that answers requests through a callback.
 */
package com.hello.pet.support.servicemanager;

import java.util.Map;

public interface IPetDataService {
    String getServiceName();
    void routerInService(String requestId, Map<String, Object> params, IPetRequestCallback callback);
}
