// Stand-in for the Inside SDK's offline-code model (not served): one bus card as the SDK keeps it:
// its key (card type and number joined by CardDataStorage.getCardIdentify), the card detail, card
// data and card config texts the card centre answered, and the generation record. The card data text
// is the card's offline data (JSON, OfflineDataInfo); the config text holds its limits by name.
package com.alipay.android.phone.inside.offlinecode.model;

import android.text.TextUtils;

import com.alipay.android.phone.inside.offlinecode.rpc.response.base.OfflineDataInfo;

import org.json.JSONObject;

public class CardData {
    public String cardIdentify;
    public String cardType;
    public String cardNo;
    public String cardDetail;
    public String cardData;
    public String cardConfig;
    private BehaviorRecord behaviorRecord = new BehaviorRecord();

    public CardData(String cardIdentify) {
        this.cardIdentify = cardIdentify;
    }

    /** The card type; a card known only by its key takes the part before the first "_". */
    public String getCardType() {
        if (cardType == null && cardIdentify != null) {
            int split = cardIdentify.indexOf('_');
            return split < 0 ? cardIdentify : cardIdentify.substring(0, split);
        }
        return cardType;
    }

    /** The card number; a card known only by its key takes the part after the first "_". */
    public String getCardNo() {
        if (cardNo == null && cardIdentify != null) {
            int split = cardIdentify.indexOf('_');
            return split < 0 ? "" : cardIdentify.substring(split + 1);
        }
        return cardNo;
    }

    public BehaviorRecord getBehaviorRecord() {
        return behaviorRecord;
    }

    /** The card detail as JSON; an empty object while there is none (or it is not JSON). */
    public JSONObject getJSONCardDetail() {
        return toJson(cardDetail);
    }

    public JSONObject getJSONCardConfig() {
        return toJson(cardConfig);
    }

    /** The offline data of the card data text; null while there is none (or it is not JSON). */
    public OfflineDataInfo getOfflineData() {
        if (TextUtils.isEmpty(cardData)) {
            return null;
        }
        try {
            return OfflineDataInfo.parse(new JSONObject(cardData));
        } catch (Exception e) {
            return null;
        }
    }

    /** When the offline data stops being valid, in seconds since the epoch; 0 without offline data. */
    public long getExpireTime() {
        OfflineDataInfo offlineData = getOfflineData();
        return offlineData == null ? 0 : offlineData.expireTime;
    }

    /** A limit of the card config by name; 0 when the config does not set it. */
    public int getCardConfig(String name) {
        return getJSONCardConfig().optInt(name);
    }

    /** Where the wallet takes this card up again: the card detail's "jumpWalletUrl". */
    public String getJumpWalletUrl() {
        return getJSONCardDetail().optString("jumpWalletUrl");
    }

    public void resetMgTimes() {
        behaviorRecord.generateMgTimes = 0;
        behaviorRecord.checkMgTime = System.currentTimeMillis();
    }

    public void resetOgTimes() {
        behaviorRecord.generateOgTimes = 0;
        behaviorRecord.checkOgTime = System.currentTimeMillis();
    }

    public String serializeJson() {
        try {
            return toJson().toString();
        } catch (Exception e) {
            return null;
        }
    }

    protected JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("cardIdentify", cardIdentify);
        json.put("cardType", cardType);
        json.put("cardNo", cardNo);
        json.put("cardDetail", cardDetail);
        json.put("cardData", cardData);
        json.put("cardConfig", cardConfig);
        json.put("behaviorRecord", behaviorRecord.toJson());
        return json;
    }

    /** The card a serializeJson text holds; null for no text or text that is not a card. */
    public static CardData parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            CardData card = new CardData(json.optString("cardIdentify", null));
            card.readJson(json);
            return card;
        } catch (Exception e) {
            return null;
        }
    }

    protected void readJson(JSONObject json) {
        cardType = json.optString("cardType", null);
        cardNo = json.optString("cardNo", null);
        cardDetail = json.optString("cardDetail", null);
        cardData = json.optString("cardData", null);
        cardConfig = json.optString("cardConfig", null);
        behaviorRecord = BehaviorRecord.parse(json.optJSONObject("behaviorRecord"));
    }

    static JSONObject toJson(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (Exception e) {
                // not JSON: as if there were none
            }
        }
        return new JSONObject();
    }
}
