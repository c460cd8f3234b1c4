/*
 * Produces a transit QR code for the caller's card and returns it as a Bundle holding a "code"
 * string and a JSON "value" string. startForResult hands the request JSON to generateCode.
 * generateCode loads the locally stored card for the user and channel model, refreshes it by a
 * remote call when the institution differs or the generator asks for it, generates the code from
 * the card data and builds a success or failure Bundle. When no refresh was made before
 * generating, a background thread fetches fresh card data afterwards and stores it, so that
 * request is served from the cached card. A failed remote call whose response asks for it blanks
 * the stored card data and config.
 */
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.biz.UnifyTrafficCodeGen;
import com.alipay.android.phone.inside.offlinecode.model.CardData;
import com.alipay.android.phone.inside.offlinecode.model.ScriptGenCodeException;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.model.UnknownProtocolException;
import com.alipay.android.phone.inside.offlinecode.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.offlinecode.storage.UnifyCardDataStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service entry point that answers request JSON with a Bundle; failed remote calls come back as
 * result codes, while exceptions other than the two script errors propagate to the caller of
 * startForResult.
 */
public class UnifyTrafficGenService extends AbstractInsideService<JSONObject, Bundle> {

    /**
     * Wraps a plain tip text as the indicator, so the value becomes {"indicator":{"tips":...}}.
     */
    private Bundle buildFailedResult(String code, String tips) throws Exception {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("tips", tips);
        return buildFailedResult(code, jsonResult);
    }

    /**
     * With a null indicator the Bundle holds only "code" and no "value" key, so readers of the
     * result must handle a missing value.
     */
    private Bundle buildFailedResult(String code, JSONObject jsonIndicator) throws Exception {
        Bundle failedResult = new Bundle();
        failedResult.putString("code", code);

        if (jsonIndicator != null) {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("indicator", jsonIndicator);
            failedResult.putString("value", jsonResult.toString());
        }

        return failedResult;
    }

    /**
     * Gives the card detail and wallet jump URL so the caller can send the user to retry in the
     * wallet; no card code or config is included.
     */
    private Bundle buildScriptFailResult(String resultCode, CardData data) throws JSONException {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("cardDetail", data.getJSONCardDetail());
        jsonResult.put("jumpWalletUrl", data.getJumpWalletUrl());
        Bundle result = new Bundle();
        result.putString("code", resultCode);
        result.putString("value", jsonResult.toString());
        return result;
    }

    /**
     * The value holds cardDetail, cardConfig and the generated code under cardCode, all taken from
     * the same card object the code was generated from.
     */
    private Bundle buildSuccessResult(String code, CardData data, String qrcode) throws Exception {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("cardDetail", data.getJSONCardDetail());
        jsonResult.put("cardConfig", data.getJSONCardConfig());
        jsonResult.put("cardCode", qrcode);

        Bundle successResult = new Bundle();
        successResult.putString("code", code);
        successResult.putString("value", jsonResult.toString());
        return successResult;
    }

    /**
     * Blanks only the card data and config and resets the counters before saving; identity fields
     * such as userId, cardNo and detail are kept, so the stored entry is overwritten rather than
     * removed. Called both on the request thread and from the background refresh thread.
     */
    final void clearCard(Context context, UnifyCardData cardData) {
        LoggerFactory.getTraceLogger().print("unifytraffic", "UnifyTrafficGenService::clearCard");
        cardData.cardData = "";
        cardData.cardConfig = "";
        cardData.resetOgTimes();
        UnifyCardDataStorage.getInstance().saveCardData(context, cardData);
    }

    private Bundle generateCode(JSONObject jsonParams) throws Exception {
        Context context = getContext();
        String bizContent = jsonParams.optString("platformBizContent");
        String authSign = jsonParams.optString("platformAuthSign");
        // platformBizContent must be a JSON object string; when the key is missing optString
        // yields an empty string, this constructor throws and the request ends with that
        // exception.
        JSONObject jsonBiz = new JSONObject(bizContent);
        String userInst = jsonBiz.optString("userInst");
        String userId = jsonBiz.optString("userId");
        String aimedChannelModel = jsonBiz.optString("aimedChannelModel");
        String cardType = jsonBiz.optString("cardType");
        String cardNo = jsonBiz.optString("cardNo");
        UnifyTrafficCodeGen generator = new UnifyTrafficCodeGen();
        // 当前用户卡片标识
        String cardKey = UnifyCardDataStorage.getCardIdentify(userId, aimedChannelModel);
        // 本地卡数据匹配
        UnifyCardData cardData = UnifyCardDataStorage.getInstance().getCardData(context, aimedChannelModel, userId, cardKey);
        // The fourth parameter packs type, number and whether a stored card was found, in the form
        // cardType|cardNo|localExist or cardType|cardNo|localNotExist.
        LoggerFactory.getBehaviorLogger()
                .event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficGen")
                .addParam(userInst)
                .addParam2(userId)
                .addParam3(aimedChannelModel)
                .addParam4(cardType + "|" + cardNo + "|" + (cardData == null ? "localNotExist" : "localExist"));
        // 全新本地卡数据
        if (cardData == null) {
            // A card not found locally starts from its key alone; whether it is then refreshed is
            // decided by flag and isNeedUpdateCardData below.
            cardData = new UnifyCardData(cardKey);
        }
        // 定义是否更新本地卡
        boolean needUpdateCard = false;
        // rpc请求
        ScardCenterRpcProvider scardCenterRpcProvider = new ScardCenterRpcProvider();

        boolean flag = false;
        // A non-empty institution in the request that differs from the stored one forces a
        // refresh: request "A" with stored "B" sets flag, while an empty request value never does.
        if (!TextUtils.isEmpty(userInst) && !TextUtils.equals(userInst, cardData.userInst)) {
            LoggerFactory.getBehaviorLogger()
                    .event("unifytraffic", BehaviorType.EVENT, "UnifyUserInstInconformity");
            flag = true;
        }

        // Setting needUpdateCard in this block or the next suppresses the background refresh at
        // the end, so a request makes its remote call either here synchronously or in the
        // background afterwards, not both.
        if (flag || generator.isNeedUpdateCardData(cardData)) {
            LoggerFactory.getBehaviorLogger()
                    .event("unifytraffic", BehaviorType.EVENT, "UnifyNeedUpdateCardData");
            // 必须更新卡内容
            needUpdateCard = true;
            // This refresh sends the request's cardType and cardNo, unlike the later block, which
            // sends the stored card's values.
            ScardCenterRes res = scardCenterRpcProvider.unifyGenCode(context, aimedChannelModel, userId, cardType, cardNo, bizContent, authSign);
            if (!TextUtils.equals(res.code, "SUCCESS")) {
                LoggerFactory.getBehaviorLogger()
                        .event("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataResult")
                        .addParam("fail");
                // The stored card is cleared only when the response asks for it; otherwise the
                // cached card is left as it was for the next request.
                if (res.isCleanCard()) {
                    clearCard(context, cardData);
                }
                // Returns before any code generation, passing the server's code and its indicator
                // through to the caller.
                return buildFailedResult(res.code, res.getJSONIndicator());
            } else {
                LoggerFactory.getBehaviorLogger()
                        .event("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataResult")
                        .addParam("success");
                // 解析
                if (res.result != null) {
                    // Each field is overwritten from the response; a missing string key becomes ""
                    // and a missing integer key becomes 0 because of optString and optInt.
                    cardData.userInst = res.getJSONResult().optString("userInst");
                    cardData.userId = res.getJSONResult().optString("userId");
                    cardData.aimedChannelModel = res.getJSONResult().optString("aimedChannelModel");
                    cardData.cardType = res.getJSONResult().optString("cardType");
                    cardData.cardNo = res.getJSONResult().optString("cardNo");
                    cardData.cardDetail = res.getJSONResult().optString("detail");
                    cardData.cardData = res.getJSONResult().optString("data");
                    cardData.cardConfig = res.getJSONResult().optString("config");
                    cardData.userAuthValidSeconds = res.getJSONResult().optInt("userAuthValidSeconds");
                    cardData.merAuthExpireSeconds = res.getJSONResult().optInt("merAuthExpireSeconds");
                    cardData.singleQuotaAmount = res.getJSONResult().optInt("singleQuotaAmount");
                }
                // Counters and update time are reset even when the response carries no result
                // object, so the unchanged card then counts as freshly updated.
                cardData.resetOgTimes();
                // 更新卡内容时间
                cardData.refreshUpdateTime();
            }
        }
        // 到了二维码套用次数
        if (generator.isReachQrcodeOgTimes(cardData)) {
            // Reached when isReachQrcodeOgTimes reports the limit; this check runs after any
            // refresh above and so sees the counters that refresh reset.
            LoggerFactory.getBehaviorLogger()
                    .event("unifytraffic", BehaviorType.EVENT, "UnifyReachQrcodeOgTimes");
            // 使用本地卡的卡类型和卡号
            needUpdateCard = true;
            // Uses the stored card's type and number rather than the request's, so the refresh
            // keeps the card already in use.
            ScardCenterRes res = scardCenterRpcProvider.unifyGenCode(context, aimedChannelModel, userId, cardData.getCardType(), cardData.getCardNo(), bizContent, authSign);
            if (!TextUtils.equals(res.code, "SUCCESS")) {
                LoggerFactory.getBehaviorLogger()
                        .event("unifytraffic", BehaviorType.EVENT, "UnifyReachQrcodeOgTimesResult")
                        .addParam("fail");
                if (res.isCleanCard()) {
                    clearCard(context, cardData);
                }
                return buildFailedResult(res.code, res.getJSONIndicator());
            } else {
                LoggerFactory.getBehaviorLogger()
                        .event("unifytraffic", BehaviorType.EVENT, "UnifyReachQrcodeOgTimesResult")
                        .addParam("success");
                // 解析
                if (res.result != null) {
                    cardData.userInst = res.getJSONResult().optString("userInst");
                    cardData.userId = res.getJSONResult().optString("userId");
                    cardData.aimedChannelModel = res.getJSONResult().optString("aimedChannelModel");
                    cardData.cardType = res.getJSONResult().optString("cardType");
                    cardData.cardNo = res.getJSONResult().optString("cardNo");
                    cardData.cardDetail = res.getJSONResult().optString("detail");
                    cardData.cardData = res.getJSONResult().optString("data");
                    cardData.cardConfig = res.getJSONResult().optString("config");
                    cardData.userAuthValidSeconds = res.getJSONResult().optInt("userAuthValidSeconds");
                    cardData.merAuthExpireSeconds = res.getJSONResult().optInt("merAuthExpireSeconds");
                    cardData.singleQuotaAmount = res.getJSONResult().optInt("singleQuotaAmount");
                }
                cardData.resetOgTimes();
                // 更新卡内容时间
                cardData.refreshUpdateTime();
            }
        }
        String qrcode = null;
        try {
            // Generation works on the in-memory card, which here may hold data fetched by one of
            // the refreshes above.
            qrcode = generator.generateCode(context, cardData);
        } catch (ScriptGenCodeException e) {
            // Both script exceptions map to RETRY_IN_ALIPAY with the card detail; any other
            // exception from generation propagates out of startForResult.
            LoggerFactory.getExceptionLogger()
                    .error("unifytraffic", "UnifyScriptGenCodeException", e);
            // 跳转钱包重试
            return buildScriptFailResult("RETRY_IN_ALIPAY", cardData);
        } catch (UnknownProtocolException e) {
            LoggerFactory.getExceptionLogger()
                    .error("unifytraffic", "UnifyUnknownProtocolException", e);
            // 跳转钱包重试
            return buildScriptFailResult("RETRY_IN_ALIPAY", cardData);
        }
        // 生成二维码成功
        if (!needUpdateCard) {
            // 现在卡内容没有更新
            updateCardDataAsync(cardData, bizContent, authSign);
        }
        return buildSuccessResult("SUCCESS", cardData, qrcode);
    }

    /**
     * Runs on a new thread that nothing waits for, mutates the same card object passed in and
     * saves it, so its outcome only affects later requests.
     */
    private void updateCardDataAsync(final UnifyCardData data, final String bizContent, final String authSign) {
        final Context context = getContext();
        LoggerFactory.getBehaviorLogger()
                .event("unifytraffic", BehaviorType.EVENT, "UnifyNeedUpdateCardDataAsync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScardCenterRpcProvider scardCenterRpcProvider = new ScardCenterRpcProvider();
                try {
                    // Sends the channel model, user and card values read from the card object at
                    // the moment the thread runs.
                    ScardCenterRes res = scardCenterRpcProvider.unifyGenCode(context, data.aimedChannelModel, data.userId, data.getCardType(), data.getCardNo(), bizContent, authSign);
                    if (TextUtils.equals(res.code, "SUCCESS")) {
                        LoggerFactory.getBehaviorLogger()
                                .event("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataAsyncResult")
                                .addParam("success");
                        // 解析
                        if (res.result != null) {
                            data.userInst = res.getJSONResult().optString("userInst");
                            data.userId = res.getJSONResult().optString("userId");
                            data.aimedChannelModel = res.getJSONResult().optString("aimedChannelModel");
                            data.cardType = res.getJSONResult().optString("cardType");
                            data.cardNo = res.getJSONResult().optString("cardNo");
                            data.cardDetail = res.getJSONResult().optString("detail");
                            data.cardData = res.getJSONResult().optString("data");
                            data.cardConfig = res.getJSONResult().optString("config");
                            data.userAuthValidSeconds = res.getJSONResult().optInt("userAuthValidSeconds");
                            data.merAuthExpireSeconds = res.getJSONResult().optInt("merAuthExpireSeconds");
                            data.singleQuotaAmount = res.getJSONResult().optInt("singleQuotaAmount");
                        }
                        data.resetOgTimes();
                        // 更新卡内容时间
                        data.refreshUpdateTime();
                        // Only this success path saves the refreshed card; the failure path
                        // persists anything only through clearCard.
                        UnifyCardDataStorage.getInstance().saveCardData(context, data);
                    } else {
                        LoggerFactory.getBehaviorLogger()
                                .event("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataAsyncResult")
                                .addParam("fail");
                        if (res.isCleanCard()) {
                            clearCard(context, data);
                        }
                    }
                } catch (Throwable e) {
                    // Any error, including network or JSON failures, is logged and swallowed so
                    // the thread ends without affecting the caller.
                    LoggerFactory.getExceptionLogger()
                            .error("unifytraffic", "UnifyUpdateCardDataAsyncEx", e);
                } finally {
                    // Flushes the loggers in finally so this thread's events are written even when
                    // the refresh fails.
                    LoggerFactory.flush();
                }
            }
        }).start();
    }

    @Override
    public Bundle startForResult(JSONObject object) throws Exception {
        // Delegates directly; the request JSON must not be null, since generateCode calls
        // optString on it.
        return generateCode(object);
    }
}
