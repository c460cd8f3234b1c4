// Stand-in for the Inside SDK's card-centre RPC facade (not served): the card-centre operations on the
// mobile gateway.
package com.alipay.android.phone.inside.offlinecode.rpc;

import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.util.Map;

public interface ScardCenterRpcFacade {
    @OperationType("offlinecode.scardcenter.queryCardDetail")
    ScardCenterRes queryCardDetail(Map<String, String> request);

    @OperationType("offlinecode.scardcenter.unifyGenCode")
    ScardCenterRes unifyGenCode(Map<String, String> request);

    @OperationType("offlinecode.scardcenter.unifyQueryScript")
    ScardCenterRes unifyQueryScript(Map<String, String> request);
}
