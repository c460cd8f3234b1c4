// Stand-in for the mPaaS dynamic release operator of the container (not served): asks the release
// service, through the RPC gateway (RpcFactory), which versions of the given resources are out.
package com.alipay.android.phone.mobilecommon.dynamicrelease.nebula;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RuntimeInfo;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionExtraData;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.ArrayList;
import java.util.Map;

public class NebulaCenterOperator {
    /** The release service's facade. */
    public interface DynamicReleaseFacade {
        @OperationType("alipay.client.dynamicRelease.unionResource")
        UnionResourceResult queryUnionResource(UnionResourceRequest request);
    }

    private final RpcFactory rpcFactory;

    public NebulaCenterOperator(Context context) {
        this.rpcFactory = new RpcFactory(context);
    }

    public RpcFactory getDefaultRpcFactory() {
        return rpcFactory;
    }

    /**
     * The release service's answer for the resources (id to version; "" for any); the factory
     * given, or the default one without. Fails with the RpcException of the call.
     */
    public UnionResourceResult rpcRequest(RuntimeInfo runtimeInfo, RpcFactory factory, Map<String, String> resources) {
        UnionResourceRequest request = new UnionResourceRequest();
        request.userId = runtimeInfo.userId;
        request.productId = runtimeInfo.productId;
        request.productVersion = runtimeInfo.productVersion;
        request.forceVersion = runtimeInfo.forceVersion;
        request.channelId = runtimeInfo.channelId;
        request.extraInfo = runtimeInfo.extraInfo;
        request.subPackage = runtimeInfo.subPackage;
        request.experienceRequired = runtimeInfo.experienceRequired;
        request.resources = new ArrayList<>();
        if (resources != null) {
            for (Map.Entry<String, String> entry : resources.entrySet()) {
                UnionExtraData resource = new UnionExtraData();
                resource.key = entry.getKey();
                resource.value = entry.getValue();
                request.resources.add(resource);
            }
        }
        RpcFactory rpc = factory != null ? factory : rpcFactory;
        return rpc.getBgRpcProxy(DynamicReleaseFacade.class).queryUnionResource(request);
    }
}
