/*
 * Holds a single process-wide MapProxyPool with three lazily described proxy references. Each
 * field is an anonymous ProxyReference subclass whose getProxy names the interface it stands for.
 * Callers reach these through INSTANCE, since the private constructor blocks other instances.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.commonability.core.ProxyReference;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.api.net.RVMapImageService;
import com.alibaba.ariver.commonability.map.google.IGoogleEmbedMapService;

public class MapProxyPool {
    /**
     * Created eagerly during class initialization; the final fields below are built before any
     * caller can read INSTANCE.
     */
    public static final MapProxyPool INSTANCE = new MapProxyPool();

    /**
     * getProxy is the only override and just returns the interface class; how the reference
     * resolves that class is left to ProxyReference.
     */
    public final ProxyReference<IGoogleEmbedMapService> googleEmbedMapService = new ProxyReference<IGoogleEmbedMapService>() {
        @Override
        protected Class<IGoogleEmbedMapService> getProxy() {
            return IGoogleEmbedMapService.class;
        }
    };
    public final ProxyReference<RVMapLitePerfLogger> mapLitePerfLogger = new ProxyReference<RVMapLitePerfLogger>() {
        @Override
        protected Class<RVMapLitePerfLogger> getProxy() {
            return RVMapLitePerfLogger.class;
        }
    };

    public final ProxyReference<RVMapImageService> mapImageService = new ProxyReference<RVMapImageService>() {
        @Override
        protected Class<RVMapImageService> getProxy() {
            return RVMapImageService.class;
        }
    };

    /**
     * Private so INSTANCE stays the only pool.
     */
    private MapProxyPool() {}
}
