/*
 * Bridge intercept proxy whose only real decision is which API names are intercepted before
 * invocation. The static set lists location, audio-record and Bluetooth calls. The framework
 * queries shouldInterceptPreInvoke with a method name and gets true only for those names. The
 * three hook methods ignore their arguments and return false, so this class adds no dispatch or
 * invoke behaviour of its own beyond that name check.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.proxy.impl.DefaultBridgeInterceptProxyImpl;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MRBridgeInterceptProxyImpl extends DefaultBridgeInterceptProxyImpl {

    private static final List<String> uiInterceptApis = new ArrayList<String>();

    /**
     * Filled once in the static block and only read afterwards. A HashSet gives constant-time
     * lookups for the per-call check.
     */
    private static final Set<String> preInvokeInterceptApis = new HashSet<String>();

    static {
        uiInterceptApis.add("toast");
        uiInterceptApis.add("alert");
        uiInterceptApis.add("confirm");

        preInvokeInterceptApis.add("getLocation");
        preInvokeInterceptApis.add("getCurrentLocation");
        preInvokeInterceptApis.add("startAudioRecord");
        preInvokeInterceptApis.add("stopAudioRecord");
        preInvokeInterceptApis.add("cancelAudioRecord");
        preInvokeInterceptApis.add("recordStart");
        preInvokeInterceptApis.add("recordStop");
        preInvokeInterceptApis.add("recordError");
        preInvokeInterceptApis.add("recordPause");
        preInvokeInterceptApis.add("recordResume");
        preInvokeInterceptApis.add("connectBLEDevice");
        preInvokeInterceptApis.add("disconnectBLEDevice");
        preInvokeInterceptApis.add("startBluetoothDevicesDiscovery");
        preInvokeInterceptApis.add("stopBluetoothDevicesDiscovery");
        preInvokeInterceptApis.add("closeBluetoothAdapter");

    }


    @Override
    public boolean postInvoke(Node n, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper bridgeResponseHelper) {
        return false;
    }

    @Override
    public boolean preDispatch(NativeCallContext context, BridgeResponseHelper bridgeResponseHelper) {
        return false;
    }

    @Override
    public boolean preInvoke(Node n, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper bridgeResponseHelper) {
        return false;
    }

    /**
     * 仅对列表中的接口在调用前拦截
     */
    @Override
    public boolean shouldInterceptPreInvoke(String method) {
        // Exact, case-sensitive match. For example, "getLocation" returns true, while
        // "GetLocation" or a null name returns false.
        return preInvokeInterceptApis.contains(method);
    }
}
