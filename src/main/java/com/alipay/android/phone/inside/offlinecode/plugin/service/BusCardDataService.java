/*
 * Base service that loads the cached bus card data for the requested card type and number. It
 * fetches the card detail over RPC when the cached detail is empty or a subclass asks for a
 * refresh, then hands the card to the subclass's processCardData. If the RPC fails, it returns a
 * failure Bundle carrying the response code and indicator, and first clears the stored card data
 * when the response says to. The account-uniformity service is started at the beginning of every
 * call.
 */
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.model.CardData;
import com.alipay.android.phone.inside.offlinecode.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.offlinecode.storage.CardDataStorage;

import org.json.JSONObject;

/**
 * 获取公交卡数据服务
 */
public abstract class BusCardDataService extends AbstractInsideService<JSONObject, Bundle> {

    protected ScardCenterRpcProvider mRpcProvider = new ScardCenterRpcProvider();

    public static final String CODE_SUCESS = "SUCCESS";
    public static final String CODE_TIMEOUT = "TIMEOUT";
    public static final String CODE_UNAUTH = "UNAUTH";
    public static final String CODE_NOCARD = "NOCARD";
    public static final String CODE_FAILED = "FAILED";

    /**
     * Wraps the tips text so the result value becomes {"indicator":{"tips":...}}.
     */
    protected Bundle buildFailedResult(String code, String tips)
            throws Exception {
        JSONObject indicator = new JSONObject();
        indicator.put("tips", tips);
        return buildFailedResult(code, indicator);
    }

    protected Bundle buildFailedResult(String code, JSONObject indicator)
            throws Exception {
        // The "value" key is set only when an indicator is given, so a null indicator yields a
        // Bundle holding just "code".
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        if (indicator != null) {
            JSONObject value = new JSONObject();
            value.put("indicator", indicator);
            String valueStr = value.toString();

            bundle.putString("value", valueStr);
        }
        return bundle;
    }

    /**
     * Empties data and config, resets the og counters and persists the object; cardDetail is left
     * unchanged here.
     */
    protected void clearCard(Context context, CardData cardData) {
        LoggerFactory.getTraceLogger().print("buscode", "GenBusCodeService::clearCard");
        cardData.cardData = "";
        cardData.cardConfig = "";
        cardData.resetOgTimes();
        CardDataStorage.getInstance().saveCardData(context, cardData);
    }

    @Override
    public Bundle startForResult(JSONObject argument) throws Exception {
        // Failures inside dealUniformity are logged and swallowed, so they never stop the card
        // lookup.
        dealUniformity(argument);

        Context context = getContext();

        // 获取公交卡对应数据缓存
        String cardType = argument.optString("cardType");
        String cardNo = argument.optString("cardNo");
        String cardIdentify = CardDataStorage.getCardIdentify(cardType, cardNo);
        CardData cardData = CardDataStorage.getInstance().getCardData(context,
                cardIdentify);
        LoggerFactory.getBehaviorLogger().event("buscode",BehaviorType.EVENT,"BusGenCodeCardType").addParam(cardType).addParam4(cardNo + "|" + (cardData == null ? "localNotExist" : "localExist"));

        // On a cache miss the new CardData has only its identify key, so its empty cardDetail
        // forces the RPC branch below.
        if (cardData == null) {
            cardData = new CardData(cardIdentify);
        }

        boolean needRquestService = false;
        if (TextUtils.isEmpty(cardData.cardDetail)
                || needUpdateCardDetail(cardData)) {
            // 没有获取到卡片详情，需要请求服务获取卡片详情，刷新数据
            // 或 需要刷新卡片详情
            LoggerFactory.getBehaviorLogger().event("buscode",BehaviorType.EVENT,"NeedUpdateCardDetail");
            ScardCenterRes res = mRpcProvider.queryCardDetail(context, cardType, cardNo);
            if (!CODE_SUCESS.equals(res.code)) {
                LoggerFactory.getBehaviorLogger().event("buscode",BehaviorType.EVENT,"UpdateCardDetailResult").addParam("fail");

                // Only responses flagged for cleaning wipe the stored card; either way the failure
                // is returned and processCardData is not reached.
                if (res.isCleanCard()) {
                    clearCard(context, cardData);
                }
                return buildFailedResult(res.code, res.getJSONIndicator());
            }
            LoggerFactory.getBehaviorLogger().event("buscode",BehaviorType.EVENT,"UpdateCardDetailResult").addParam("success");
            // The refreshed detail is set on the in-memory object only and is not saved in this
            // method; the true flag passed on tells processCardData it changed.
            cardData.cardDetail = res.getResult();

            // 已更新卡片详情
            needRquestService = true;
        }
        return processCardData(context, cardData, argument, needRquestService);
    }

    /**
     * 是否需要刷新卡片详情，默认不刷新
     */
    protected boolean needUpdateCardDetail(CardData cardData) {
        // Subclasses override this to force a detail refresh even when cardDetail is already
        // present.
        return false;
    }

    protected void dealUniformity(JSONObject argument) {
        try {
            // The request argument is passed unchanged to the uniformity service.
            ServiceExecutor.startService("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", argument);
        } catch (Throwable exception) {
            LoggerFactory.getTraceLogger().print("inside", exception);
        }
    }

    /**
     * 查询卡片数据
     */
    protected abstract Bundle processCardData(Context context,
                                              CardData cardData, JSONObject argument, boolean hasUpdateDetail) throws Exception;
}
