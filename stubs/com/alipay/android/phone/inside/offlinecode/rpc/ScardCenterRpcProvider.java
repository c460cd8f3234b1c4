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
            return answered(facade(context).queryCardDetail(request));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("buscode", "QueryCardDetailEx", e);
            return answered(null);
        }
    }

    /** The card and its offline data for a user of a channel, with the platform's signed request. */
    public ScardCenterRes unifyGenCode(Context context, String aimedChannelModel, String userId, String cardType,
                                       String cardNo, String bizContent, String authSign) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("aimedChannelModel", aimedChannelModel);
        request.put("userId", userId);
        request.put("cardType", cardType);
        request.put("cardNo", cardNo);
        request.put("platformBizContent", bizContent);
        request.put("platformAuthSign", authSign);
        try {
            return answered(facade(context).unifyGenCode(request));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("unifytraffic", "UnifyGenCodeEx", e);
            return answered(null);
        }
    }

    /** A code script by type and name (its "scriptCode" in the result). */
    public ScardCenterRes unifyQueryScript(Context context, String mobileAppCentralZone, String appSign,
                                           String licenseId, String licenseSign) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("mobileAppCentralZone", mobileAppCentralZone);
        request.put("appSign", appSign);
        request.put("licenseId", licenseId);
        request.put("licenseSign", licenseSign);
        try {
            return answered(facade(context).unifyQueryScript(request));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().error("unifytraffic", "UnifyQueryScriptEx", e);
            return answered(null);
        }
    }

    private static ScardCenterRpcFacade facade(Context context) {
        return new RpcFactory(context).getRpcProxy(ScardCenterRpcFacade.class);
    }

    private static ScardCenterRes answered(ScardCenterRes res) {
        if (res != null) {
            return res;
        }
        ScardCenterRes failed = new ScardCenterRes();
        failed.code = "FAILED";
        return failed;
    }
}
