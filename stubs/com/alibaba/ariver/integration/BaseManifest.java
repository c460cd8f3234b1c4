// Stand-in for the Ariver base manifest (not served): the lists a project manifest adds its entries
// to; the engine of this host brings none of its own, but the embed view JS APIs of a page
// (EmbedViewBridgeExtension), the common ability's mDNS discovery JS APIs, its map SDK factories (the container's own
// AMap 2D and 3D adapters, loaded by name), which the map wrappers look up as proxies, its calculateRoute JS API
// and its map preload on app start/destroy (RVMapAppPointExtension).
package com.alibaba.ariver.integration;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseManifest implements RVManifest {
    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> bridgeExtensions = new ArrayList<>();
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw("com-alibaba-ariver-commonability",
                "com.alibaba.ariver.commonability.map.jsapi.CalculateRouteExtension",
                Arrays.asList("calculateRoute")));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw("com-alibaba-ariver-commonability",
                "com.alibaba.ariver.commonability.mdns.jsapi.MultiCastDNSBridgeExtension",
                Arrays.asList("startLocalServiceDiscovery", "stopLocalServiceDiscovery"), App.class));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw("com-alibaba-ariver-jsapi",
                "com.alibaba.ariver.jsapi.EmbedViewBridgeExtension",
                Arrays.asList("NBComponent.render", "NBComponent.sendMessage", "NBComponent.remove"), Page.class));
        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensions = new ArrayList<>();
        extensions.add(new ExtensionMetaInfo("com-alibaba-ariver-commonability",
                "com.alibaba.ariver.commonability.map.RVMapAppPointExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.app.AppCreatePoint",
                        "com.alibaba.ariver.app.api.point.app.AppDestroyPoint",
                        "com.alibaba.ariver.app.api.point.app.AppStartPoint"),
                App.class));
        return extensions;
    }

    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> proxies = new ArrayList<>();
        String map = "com.alibaba.ariver.commonability.map.sdk.impl.";
        proxies.add(new LazyProxyManifest<>(IAMap2DSDKFactory.class, null, map + "amap2d.AMap2DSDKFactory"));
        proxies.add(new LazyProxyManifest<>(IAMap3DSDKFactory.class, null, map + "amap3d.AMap3DSDKFactory"));
        proxies.add(new LazyProxyManifest<>(IAMap3DSDKFactoryV7.class, null, map + "amap3d.AMap3DSDKFactoryV7"));
        proxies.add(new LazyProxyManifest<>(ILimitedMapSDKFactory.class, null, map + "alipay.LimitedMapSDKFactory"));
        proxies.add(new LazyProxyManifest<>(IMapBoxSDKFactory.class, null, map + "mapbox.MapBoxSDKFactory"));
        return proxies;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return new HashMap<>();
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return new ArrayList<>();
    }
}
