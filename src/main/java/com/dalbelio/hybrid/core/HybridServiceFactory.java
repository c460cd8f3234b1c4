package com.dalbelio.hybrid.core;

import com.dalbelio.hybrid.BaseHybridService;

/**
 * Gives the service object that handles the bridge calls of one class map (service name).
 */
public interface HybridServiceFactory {

    BaseHybridService getService(String classMap);
}
