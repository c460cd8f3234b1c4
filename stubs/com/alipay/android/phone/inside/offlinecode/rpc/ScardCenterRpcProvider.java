// Stand-in for the Inside SDK's card-centre client (not served): asks the card centre through the
// mobile gateway (the mPaaS RPC factory on the given context); a call that fails answers "FAILED".
package com.alipay.android.phone.inside.offlinecode.rpc;

import android.content.Context;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.mobile.common.rpc.RpcFactory;

import java.util.HashMap;
import java.util.Map;

public class ScardCenterRpcProvider {

    public ScardCenterRes queryCardDetail(Context context, String cardType, String cardNo) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("cardType", cardType);
        request.put("cardNo", cardNo);
        try {
            ScardCenterRes res = new RpcFactory(context).getRpcProxy(ScardCenterRpcFacade.class).queryCardDetail(request);
            if (res != null) {
                return res;
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("buscode", "QueryCardDetailEx", e);
        }
        ScardCenterRes failed = new ScardCenterRes();
        failed.code = "FAILED";
        return failed;
    }
}
