// Stand-in for the Inside SDK's offline-code model (not served): one bus card as the SDK keeps it:
// its key (card type and number joined by CardDataStorage.getCardIdentify), the card detail, card
// data and card config texts the card centre answered, and the generation record.
package com.alipay.android.phone.inside.offlinecode.model;

import android.text.TextUtils;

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

    public void resetOgTimes() {
        behaviorRecord.generateOgTimes = 0;
        behaviorRecord.checkOgTime = System.currentTimeMillis();
    }

    public String serializeJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("cardIdentify", cardIdentify);
            json.put("cardType", cardType);
            json.put("cardNo", cardNo);
            json.put("cardDetail", cardDetail);
            json.put("cardData", cardData);
            json.put("cardConfig", cardConfig);
            json.put("behaviorRecord", behaviorRecord.toJson());
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The card a serializeJson text holds; null for no text or text that is not a card. */
    public static CardData parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            CardData card = new CardData(json.optString("cardIdentify", null));
            card.cardType = json.optString("cardType", null);
            card.cardNo = json.optString("cardNo", null);
            card.cardDetail = json.optString("cardDetail", null);
            card.cardData = json.optString("cardData", null);
            card.cardConfig = json.optString("cardConfig", null);
            card.behaviorRecord = BehaviorRecord.parse(json.optJSONObject("behaviorRecord"));
            return card;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject toJson(String text) {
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
