/*
 * Keeps each user's serialized card data in the SecurityGuard dynamic data store, with an
 * in-memory cache of the parsed per-user maps. Each user's map is a JSONObject keyed by card
 * identify with serialized card strings as values, plus a "selectedCardIdentify" entry naming the
 * card saved most recently. saveCardData builds the identify and writes the map to both the cache
 * and the store. getCardData reads the map from the cache, or loads it from the store on a miss,
 * picks the requested or the selected card, and keeps it only if it parses and is not illegal.
 * clearCardByUser drops the user's whole map from both places.
 */
package com.alipay.android.phone.inside.offlinecode.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnifyCardDataStorage {
    static final String TAG = "inside";
    private static UnifyCardDataStorage instance;
    /**
     * Keyed by getStoreKeyByUser; a missing key means "not loaded yet", so a load that fails or
     * finds nothing leaves it absent and the next read goes to the store again.
     */
    private Map<String, JSONObject> cardDataByUser = null;
    /**
     * Fetched lazily; stays null if fetching threw, and is retried on the next call.
     */
    private IDynamicDataStoreComponent mDynamicStore;

    private UnifyCardDataStorage() {
    }

    /**
     * With an empty cardIdentify the map's selected entry is used; if that is missing too, the
     * lookup key becomes "", which is normally absent. Returns null when there is no map or no
     * entry for the chosen identify.
     */
    private String getCardDataByCard(Context context, String presetChannelModel, String userId, String cardIdentify) {
        String cardData;
        String storeKey = null;
        JSONObject cardMap = getCardMapByUser(context, presetChannelModel, userId);
        if (cardMap != null) {
            try {
                String selectedCardIdentify = cardIdentify;
                if (TextUtils.isEmpty(selectedCardIdentify)) {
                    selectedCardIdentify = cardMap.optString(getStoreKeyOfSelectedCardIdentify(), "");
                }
                LoggerFactory.getTraceLogger().info("unifyTraffic", "getCardDataByCard:" + cardIdentify + "|" + selectedCardIdentify + "|" + cardMap);
                storeKey = cardMap.optString(selectedCardIdentify, null);
                cardData = storeKey;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().print("inside", t);
                cardData = storeKey;
            }
        } else {
            cardData = storeKey;
        }
        return cardData;
    }

    /**
     * Note the argument order, userId first. ("123", "BUS") gives "BUS_123", ("123", null) gives
     * "123", and two empty values give "".
     */
    public static String getCardIdentify(String userId, String presetChannelModel) {
        StringBuilder cardIdentify = new StringBuilder();
        if (!TextUtils.isEmpty(presetChannelModel)) {
            cardIdentify.append(presetChannelModel);
        }
        if (!TextUtils.isEmpty(userId)) {
            if (cardIdentify.length() > 0) {
                cardIdentify.append("_");
            }
            cardIdentify.append(userId);
        }
        return cardIdentify.toString();
    }

    /**
     * If fetching throws, null is returned, and the callers' putString/getString/removeString
     * calls then throw NullPointerException, which their own catch blocks log.
     */
    private IDynamicDataStoreComponent getDynamicStore(Context context) {
        if (mDynamicStore != null) {
            LoggerFactory.getTraceLogger().info("inside", "UnifyCardDataStorage:: 000");
        } else {
            LoggerFactory.getTraceLogger().info("inside", "UnifyCardDataStorage:: 001");
            try {
                mDynamicStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().print("inside", throwable);
            }
            LoggerFactory.getTraceLogger().info("inside", "UnifyCardDataStorage:: 002");
        }
        return mDynamicStore;
    }

    public static UnifyCardDataStorage getInstance() {
        if (instance == null) {
            instance = new UnifyCardDataStorage();
        }
        return instance;
    }

    /**
     * The empty check only logs; a key is still returned. Null parts are concatenated as "null":
     * ("BUS", "123") gives "unify_traffic_card_data_BUS_123", and (null, "123") gives
     * "unify_traffic_card_data_null_123".
     */
    private String getStoreKeyByUser(String presetChannelModel, String userId) {
        if (TextUtils.isEmpty(presetChannelModel) && TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().info("inside", "UnifyCardDataStorage::getDefautlCodeKey > userid empty!");
        }
        return "unify_traffic_card_data_" + presetChannelModel + "_" + userId;
    }

    private String getStoreKeyOfSelectedCardIdentify() {
        return "selectedCardIdentify";
    }

    /**
     * Read-modify-write, so the user's other cards are kept. A cached map is mutated in place, and
     * the saved card always becomes the selected one.
     */
    private void saveCardDataByCard(Context context, String presetChannelModel, String userId, String cardIdentify, String cardData) {
        JSONObject cardMap = getCardMapByUser(context, presetChannelModel, userId);
        if (cardMap == null) {
            cardMap = new JSONObject();
        }
        try {
            cardMap.put(cardIdentify, cardData);
            cardMap.put(getStoreKeyOfSelectedCardIdentify(), cardIdentify);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().print("inside", t);
        }
        saveCardMapByUser(context, presetChannelModel, userId, cardMap);
    }

    /**
     * The cache is updated before the store write, so if persisting fails, this process still sees
     * the new data.
     */
    private void saveCardMapByUser(Context context, String presetChannelModel, String userId, JSONObject userCardData) {
        String storeKey = getStoreKeyByUser(presetChannelModel, userId);
        if (this.cardDataByUser == null) {
            this.cardDataByUser = new HashMap();
        }
        this.cardDataByUser.put(storeKey, userCardData);
        IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
        try {
            dynamicStore.putString(storeKey, userCardData.toString());
        } catch (Throwable throwable) {
            LoggerFactory.getExceptionLogger().error("busCode", "SaveCardByUserEx", throwable);
        }
    }

    /**
     * Removes the whole map for the user, not a single card.
     */
    public void clearCardByUser(Context context, String presetChannelModel, String userId) {
        String storeKey = getStoreKeyByUser(presetChannelModel, userId);
        if (this.cardDataByUser != null) {
            this.cardDataByUser.remove(storeKey);
        }
        IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
        try {
            dynamicStore.removeString(storeKey);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().print("inside", throwable);
        }
    }

    /**
     * Returns null when no string is stored, when parse yields null, or when the card reports
     * isIllegal.
     */
    public UnifyCardData getCardData(Context context, String presetChannelModel, String userId, String cardIdentify) {
        UnifyCardData data = null;
        String dataStr = getCardDataByCard(context, presetChannelModel, userId, cardIdentify);
        UnifyCardData cardData = UnifyCardData.parse(dataStr);
        if (cardData != null && !cardData.isIllegal()) {
            data = cardData;
        }
        return data;
    }

    /**
     * Returns the cached JSONObject itself, so changes made by callers alter the cache without
     * persisting it. Null when the stored string is empty, missing or not valid JSON.
     */
    public JSONObject getCardMapByUser(Context context, String presetChannelModel, String userId) {
        if (this.cardDataByUser == null) {
            this.cardDataByUser = new HashMap();
        }
        String storeKey = getStoreKeyByUser(presetChannelModel, userId);
        if (!this.cardDataByUser.containsKey(storeKey)) {
            IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
            try {
                String userCardData = dynamicStore.getString(storeKey);
                if (!TextUtils.isEmpty(userCardData)) {
                    try {
                        JSONObject userCardDataObj = new JSONObject(userCardData);
                        this.cardDataByUser.put(storeKey, userCardDataObj);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().print("inside", t);
                    }
                }
            } catch (Throwable t2) {
                LoggerFactory.getTraceLogger().print("inside", t2);
            }
        }
        return this.cardDataByUser.get(storeKey);
    }

    /**
     * The aimed channel model is used both in the per-user store key and in the card identify. For
     * example, user "123" with model "BUS" is stored under the map key
     * "unify_traffic_card_data_BUS_123" with the card key "BUS_123".
     */
    public void saveCardData(Context context, UnifyCardData cardData) {
        String userId = cardData.getUserId();
        String presetChannelModel = cardData.getAimedChannelModel();
        String cardIdentify = getCardIdentify(userId, presetChannelModel);
        saveCardDataByCard(context, presetChannelModel, userId, cardIdentify, cardData.serializeJson());
    }
}
