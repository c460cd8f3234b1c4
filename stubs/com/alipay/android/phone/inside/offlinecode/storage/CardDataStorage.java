// Stand-in for the Inside SDK's bus card storage (not served): the bus cards of this app, each under
// its card key, in one JSON map kept in the SDK's private preferences (and in memory once read).
package com.alipay.android.phone.inside.offlinecode.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.offlinecode.model.CardData;

import org.json.JSONObject;

public class CardDataStorage {
    private static final String PREFS = "inside_offlinecode_cards";
    private static final String KEY_CARDS = "bus_card_data";
    private static CardDataStorage instance;
    private JSONObject cardMap;

    public static synchronized CardDataStorage getInstance() {
        if (instance == null) {
            instance = new CardDataStorage();
        }
        return instance;
    }

    /** The key of a card: its type and number joined by "_" (an empty part left out). */
    public static String getCardIdentify(String cardType, String cardNo) {
        StringBuilder identify = new StringBuilder();
        if (!TextUtils.isEmpty(cardType)) {
            identify.append(cardType);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            if (identify.length() > 0) {
                identify.append("_");
            }
            identify.append(cardNo);
        }
        return identify.toString();
    }

    /** The stored cards by key; null while none was ever stored. */
    public synchronized JSONObject getCardMapByUser(Context context) {
        if (cardMap == null) {
            String stored = prefs(context).getString(KEY_CARDS, null);
            if (!TextUtils.isEmpty(stored)) {
                try {
                    cardMap = new JSONObject(stored);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().print("inside", e);
                }
            }
        }
        return cardMap;
    }

    /** The card stored under this key; null when there is none. */
    public synchronized CardData getCardData(Context context, String cardIdentify) {
        JSONObject cards = getCardMapByUser(context);
        if (cards == null) {
            return null;
        }
        return CardData.parse(cards.optString(cardIdentify, null));
    }

    public synchronized void saveCardData(Context context, CardData cardData) {
        JSONObject cards = getCardMapByUser(context);
        if (cards == null) {
            cards = new JSONObject();
        }
        try {
            cards.put(cardData.cardIdentify, cardData.serializeJson());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().print("inside", e);
            return;
        }
        cardMap = cards;
        prefs(context).edit().putString(KEY_CARDS, cards.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
