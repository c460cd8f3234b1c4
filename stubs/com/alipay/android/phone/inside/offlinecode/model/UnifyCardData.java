// Stand-in for the Inside SDK's offline-code model (not served): the card of one user of a channel
// (unify traffic): the bus card fields plus who holds it (userInst, userId, aimedChannelModel), the
// limits the card centre gave with it and when it was last fetched.
package com.alipay.android.phone.inside.offlinecode.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class UnifyCardData extends CardData {
    public String userInst;
    public String userId;
    public String aimedChannelModel;
    public int userAuthValidSeconds;
    public int merAuthExpireSeconds;
    public int singleQuotaAmount;
    private long updateTime;

    public UnifyCardData(String cardIdentify) {
        super(cardIdentify);
    }

    public String getUserId() {
        return userId;
    }

    public String getAimedChannelModel() {
        return aimedChannelModel;
    }

    /** Marks the card data as fetched now. */
    public void refreshUpdateTime() {
        updateTime = System.currentTimeMillis();
    }

    /** The offline data's expiry, or the end of the user authorisation since the last fetch when earlier. */
    @Override
    public long getExpireTime() {
        long expireTime = super.getExpireTime();
        if (userAuthValidSeconds > 0) {
            long authEnd = updateTime / 1000L + userAuthValidSeconds;
            if (expireTime <= 0 || authEnd < expireTime) {
                return authEnd;
            }
        }
        return expireTime;
    }

    /** One more code generated, counted in both windows. */
    public void incGenerateTimes() {
        getBehaviorRecord().generateMgTimes++;
        getBehaviorRecord().generateOgTimes++;
    }

    /** A stored card without a key belongs to nobody. */
    public boolean isIllegal() {
        return TextUtils.isEmpty(cardIdentify);
    }

    @Override
    protected JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("userInst", userInst);
        json.put("userId", userId);
        json.put("aimedChannelModel", aimedChannelModel);
        json.put("userAuthValidSeconds", userAuthValidSeconds);
        json.put("merAuthExpireSeconds", merAuthExpireSeconds);
        json.put("singleQuotaAmount", singleQuotaAmount);
        json.put("updateTime", updateTime);
        return json;
    }

    @Override
    protected void readJson(JSONObject json) {
        super.readJson(json);
        userInst = json.optString("userInst", null);
        userId = json.optString("userId", null);
        aimedChannelModel = json.optString("aimedChannelModel", null);
        userAuthValidSeconds = json.optInt("userAuthValidSeconds");
        merAuthExpireSeconds = json.optInt("merAuthExpireSeconds");
        singleQuotaAmount = json.optInt("singleQuotaAmount");
        updateTime = json.optLong("updateTime");
    }

    /** The card a serializeJson text holds; null for no text or text that is not a card. */
    public static UnifyCardData parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            UnifyCardData card = new UnifyCardData(json.optString("cardIdentify", null));
            card.readJson(json);
            return card;
        } catch (Exception e) {
            return null;
        }
    }
}
