/*
 * Holds one process-wide MapSDKProxyPool of proxy references. The first group covers platform
 * services: bundle handling, tracking, monitoring, app management and configuration. The second
 * covers map SDK factories, one per map engine variant. Each field is an anonymous ProxyReference
 * subclass whose only override, getProxy, returns the interface class it stands for. Resolving
 * that class is left to ProxyReference. Access goes through INSTANCE, and the private constructor
 * keeps it the only instance.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.core.ProxyReference;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.api.log.RVMapSpmTracker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.google.IGoogleSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.web.IWebMapSDKFactory;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class MapSDKProxyPool {
    /**
     * Built eagerly at class load, after all final fields of the instance are initialized. Readers
     * of INSTANCE therefore never see a null reference field.
     */
    public static final MapSDKProxyPool INSTANCE = new MapSDKProxyPool();

    /**
     * The service references start here; each one differs from the others only in the class its
     * getProxy returns.
     */
    public final ProxyReference<RVMapBundleService> mapBundleService = new ProxyReference<RVMapBundleService>() {
        @Override
        protected Class<RVMapBundleService> getProxy() {
            return RVMapBundleService.class;
        }
    };

    public final ProxyReference<RVMapSpmTracker> mapSpmTracker = new ProxyReference<RVMapSpmTracker>() {
        @Override
        protected Class<RVMapSpmTracker> getProxy() {
            return RVMapSpmTracker.class;
        }
    };

    /**
     * Uses the app-level monitor interface rather than a map-specific one, so the same type could
     * be shared with non-map code through this field.
     */
    public final ProxyReference<RVMonitor> monitor = new ProxyReference<RVMonitor>() {
        @Override
        protected Class<RVMonitor> getProxy() {
            return RVMonitor.class;
        }
    };

    public final ProxyReference<AppManager> appManager = new ProxyReference<AppManager>() {
        @Override
        protected Class<AppManager> getProxy() {
            return AppManager.class;
        }
    };

    /**
     * Configuration service reference, shared by every user of this pool because INSTANCE is a
     * singleton.
     */
    public final ProxyReference<RVConfigService> configService = new ProxyReference<RVConfigService>() {
        @Override
        protected Class<RVConfigService> getProxy() {
            return RVConfigService.class;
        }
    };

    /**
     * SDK factory references start here, one per map engine interface. Callers choose the field
     * matching the engine they need, and this pool makes no choice among them.
     */
    public final ProxyReference<IAMap2DSDKFactory> aMap2DSDKFactory = new ProxyReference<IAMap2DSDKFactory>() {
        @Override
        protected Class<IAMap2DSDKFactory> getProxy() {
            return IAMap2DSDKFactory.class;
        }
    };
    public final ProxyReference<IAMap3DSDKFactory> aMap3DSDKFactory = new ProxyReference<IAMap3DSDKFactory>() {
        @Override
        protected Class<IAMap3DSDKFactory> getProxy() {
            return IAMap3DSDKFactory.class;
        }
    };
    public final ProxyReference<IGoogleSDKFactory> googleSDKFactory = new ProxyReference<IGoogleSDKFactory>() {
        @Override
        protected Class<IGoogleSDKFactory> getProxy() {
            return IGoogleSDKFactory.class;
        }
    };

    public final ProxyReference<IWebMapSDKFactory> webMapSDKFactory = new ProxyReference<IWebMapSDKFactory>() {
        @Override
        protected Class<IWebMapSDKFactory> getProxy() {
            return IWebMapSDKFactory.class;
        }
    };

    /**
     * Factory reference for the limited map SDK variant; it is declared like the others, with
     * getProxy as its only override.
     */
    public final ProxyReference<ILimitedMapSDKFactory> limitedMapSDKFactory = new ProxyReference<ILimitedMapSDKFactory>() {
        @Override
        protected Class<ILimitedMapSDKFactory> getProxy() {
            return ILimitedMapSDKFactory.class;
        }
    };

    // aMap SDK v7 factory
    public final ProxyReference<IAMap3DSDKFactoryV7> aMap3DSDKFactoryV7 = new ProxyReference<IAMap3DSDKFactoryV7>() {
        @Override
        protected Class<IAMap3DSDKFactoryV7> getProxy() {
            return IAMap3DSDKFactoryV7.class;
        }
    };

    /**
     * Last factory reference; a new engine interface would be added as another field of this same
     * anonymous-subclass shape.
     */
    public final ProxyReference<IMapBoxSDKFactory> mapBoxSDKFactory = new ProxyReference<IMapBoxSDKFactory>() {
        @Override
        protected Class<IMapBoxSDKFactory> getProxy() {
            return IMapBoxSDKFactory.class;
        }
    };

    /**
     * Private so INSTANCE remains the single pool.
     */
    private MapSDKProxyPool() {}
}
