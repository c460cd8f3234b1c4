/*
 * Exposes local mDNS service discovery to the pages of the bound App through two bridge actions,
 * start and stop, backed by a MultiCastDNSManager. The manager is created in onInitialized and
 * torn down in onFinalized. Starting creates one discovery listener and keeps it in a field, so
 * only one discovery runs per extension at a time, and stopping hands that same listener back to
 * the manager. Every found service is immediately resolved. The outcomes (found with host and
 * port, resolve failure, lost, discovery stopped) are pushed as events to the render of the App's
 * active page.
 */
package com.alibaba.ariver.commonability.mdns.jsapi;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.mdns.impl.MultiCastDNS;
import com.alibaba.ariver.commonability.mdns.impl.MultiCastDNSManager;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class MultiCastDNSBridgeExtension implements BridgeExtension , NodeAware<App> {

    /**
     * Created in onInitialized; the bridge actions and listener callbacks all assume it exists.
     */
    private MultiCastDNS mdnsService;
    /**
     * Set by setNode; sendEventToRender reads its active page on every event.
     */
    private App app;
    /**
     * Non-null while a discovery started here is running or starting; it is also the key the
     * manager maps to its logging wrapper.
     */
    private NsdManager.DiscoveryListener discoveryListener;

    /**
     * A fresh listener per start lets the identity check on start failure and the manager's map
     * tell runs apart.
     */
    private NsdManager.DiscoveryListener createDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {
            @Override
            public final void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public final void onDiscoveryStopped(String serviceType) {
                sendEventToRender("localServiceDiscoveryStop",null);
            }

            @Override
            public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
                // Each found service gets its own resolve request with a new listener, and the
                // resolved info, not the found one, supplies the host and port sent to the page.
                mdnsService.resolveService(nsdServiceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {

                        JSONObject resultData = new JSONObject();
                        resultData.put("serviceType", nsdServiceInfo.getServiceType());
                        resultData.put("serviceName", nsdServiceInfo.getServiceName());
                        sendEventToRender("localServiceResolveFail", resultData);
                    }

                    @Override
                    public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("serviceType", nsdServiceInfo.getServiceType());
                        jsonObject.put("serviceName", nsdServiceInfo.getServiceName());
                        // Host and port are filled in only after a successful resolve, which is
                        // why the lost and resolve-fail events carry just type and name.
                        jsonObject.put("ip", nsdServiceInfo.getHost());
                        jsonObject.put("port", nsdServiceInfo.getPort());
                        sendEventToRender("localServiceFound", jsonObject);
                    }
                });
            }

            @Override
            public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("serviceType", nsdServiceInfo.getServiceType());
                jsonObject.put("serviceName", nsdServiceInfo.getServiceName());
                sendEventToRender("localServiceLost", jsonObject);
            }

            @Override
            public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
                // Clears the field only if it still points at this listener, so a failure reported
                // by an older listener cannot clear a newer run; clearing it lets the page start
                // again.
                if (discoveryListener == this) {
                    discoveryListener = null;
                }
            }

            @Override
            public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
                // A stop failure is reported to the page with the same event as a successful stop.
                sendEventToRender("localServiceDiscoveryStop",null);
            }
        };
    }

    /**
     * Wraps the payload under "data" (null for stop events); with no active page the event is
     * dropped without error.
     */
    private void sendEventToRender(String event, JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        result.put("data", jsonObject);
        Page activePage = app.getActivePage();
        if (activePage == null) {
            return;
        }
        EngineUtils.sendToRender(activePage.getRender(),
                event, result, null);
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {
        // Ends every discovery and registration still recorded by the manager when the App node is
        // finalized.
        mdnsService.onDestroy();
    }

    @Override
    public void onInitialized() {
        this.mdnsService = new MultiCastDNSManager();
        // NsdManager is obtained from the application context supplied by RVEnvironmentService.
        RVEnvironmentService rpcProxy = RVProxy.get(RVEnvironmentService.class);
        mdnsService.onCreate(rpcProxy.getApplicationContext());
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void setNode(WeakReference<App> weakReference) {
        // Keeps the previous App when the reference is already cleared.
        if (weakReference.get() == null) {
            return;
        }
        app = weakReference.get();
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse startLocalServiceDiscovery(
            @BindingParam(name = "serviceType") String serviceType) {

        // Null or empty service types are rejected before any state changes.
        if (TextUtils.isEmpty(serviceType)) {
            return BridgeResponse.INVALID_PARAM;
        }
        // A second start is refused until stop or a start failure clears the field.
        if (discoveryListener != null) {
            return DiscoveryResponses.ALREADY_STARTED;
        }

        // The field is assigned before discoverServices, so a start-failure callback can already
        // compare itself against it.
        discoveryListener = createDiscoveryListener();
        mdnsService.discoverServices(serviceType, discoveryListener);
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse stopLocalServiceDiscovery() {
        if (discoveryListener == null) {
            return DiscoveryResponses.NOT_STARTED;
        }

        // The field is cleared at once rather than in onDiscoveryStopped, so a new start is
        // accepted immediately; the stop event reaches the page later from the callback.
        mdnsService.stopServiceDiscovery(discoveryListener);
        discoveryListener = null;
        return BridgeResponse.SUCCESS;
    }


}
