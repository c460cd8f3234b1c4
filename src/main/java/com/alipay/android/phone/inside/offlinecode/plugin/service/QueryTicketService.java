/*
 * Builds the ticket and seat reply for a bus card from its card detail JSON, and keeps that detail
 * fresh. needUpdateCardDetail reports whether the detail lacks ticket or seat lists.
 * processCardData turns each availableTicket and availableSeat entry into a code/name/desc object
 * and packs them into a Bundle. When the data was not just updated, a background thread queries
 * the card detail over RPC and then either saves it or clears the card when the reply asks for
 * that.
 */
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.model.CardData;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.offlinecode.rpc.model.SeatType;
import com.alipay.android.phone.inside.offlinecode.rpc.model.TicketType;
import com.alipay.android.phone.inside.offlinecode.storage.CardDataStorage;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryTicketService extends BusCardDataService {
    /**
     * Runs on a new unmanaged thread, so the caller returns before the refresh ends; the context
     * is read once here and captured for the thread.
     */
    private void updateCardDetailAsync(final CardData data) {
        final Context context = getContext();
        LoggerFactory.getBehaviorLogger().event("buscode", BehaviorType.EVENT, "NeedUpdateCardDataAsync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ScardCenterRes scardCenterRes = mRpcProvider.queryCardDetail(context,
                        data.getCardType(), data.getCardNo());
                    if (TextUtils.equals(scardCenterRes.code, "SUCCESS")) {
                        LoggerFactory.getBehaviorLogger().event("buscode", BehaviorType.EVENT,
                            "UpdateCardDetailAsyncResult").addParam("success");
                        // On SUCCESS the detail on the same CardData object is replaced and then
                        // persisted, so later reads from storage see the new lists.
                        data.cardDetail = scardCenterRes.getResult();
                        CardDataStorage.getInstance().saveCardData(context, data);
                    } else {
                        LoggerFactory.getBehaviorLogger().event("buscode", BehaviorType.EVENT,
                            "UpdateCardDetailAsyncResult").addParam("fail");
                        // A failed reply removes the card only when isCleanCard says so; other
                        // failures leave the stored data as it was.
                        if (scardCenterRes.isCleanCard()) {
                            clearCard(context, data);
                        }
                    }
                } catch (Throwable t) {
                    // Any Throwable is logged and swallowed here, including one from a null reply,
                    // so the thread ends quietly; the finally block flushes the logged events on
                    // every path.
                    LoggerFactory.getExceptionLogger().error("buscode", "UpdateCardDetailAsyncEx", t);
                } finally {
                    LoggerFactory.flush();
                }
            }
        }).start();
    }

    @Override
    protected boolean needUpdateCardDetail(CardData data) {
        JSONObject  cardDetail = data.getJSONCardDetail();
        JSONArray   availableTicket = cardDetail.optJSONArray("availableTicket");
        JSONArray   availableSeat = cardDetail.optJSONArray("availableSeat");
        // Both lists must be present and non-empty to skip the update; for example, two tickets
        // with an empty availableSeat array still gives true.
        boolean needUpdate = availableTicket == null || availableSeat == null
            || availableSeat.length() <= 0 || availableTicket.length() <= 0;
        return needUpdate;
    }

    @Override
    protected Bundle processCardData(Context context, CardData data, JSONObject cardInfo,
                                     boolean updated) throws Exception {
        Bundle ret = new Bundle();
        ret.putString("code", "SUCCESS");
        JSONObject cardDetail = data.getJSONCardDetail();
        JSONArray availableTicket = cardDetail.optJSONArray("availableTicket");
        JSONArray availableSeat = cardDetail.optJSONArray("availableSeat");
        JSONObject retVal = new JSONObject();
        // An absent or empty list adds no key, so value can hold neither array, one, or both, and
        // is "{}" when both are missing while code stays SUCCESS.
        if (availableTicket != null && availableTicket.length() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < availableTicket.length(); i++) {
                // getJSONObject throws on an entry that is not an object, and that exception
                // leaves processCardData through its throws clause.
                TicketType busType = TicketType.parse(availableTicket.getJSONObject(i));
                JSONObject busTypeJO = new JSONObject();
                busTypeJO.put("code", busType.ticketTypeCode);
                busTypeJO.put("name", busType.ticketTypeName);
                busTypeJO.put("desc", busType.ticketTypeDesc);
                jsonArray.put(busTypeJO);
            }
            retVal.put("availableTicket", jsonArray);
        }
        if (availableSeat != null && availableSeat.length() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < availableSeat.length(); i++) {
                SeatType seatType = SeatType.parse(availableSeat.getJSONObject(i));
                JSONObject busTypeJO = new JSONObject();
                busTypeJO.put("code", seatType.seatClassCode);
                busTypeJO.put("name", seatType.seatClassName);
                busTypeJO.put("desc", seatType.seatClassDesc);
                jsonArray.put(busTypeJO);
            }
            retVal.put("availableSeat", jsonArray);
        }
        ret.putString("value", retVal.toString());
        // Card detail came from the local cache; refresh it in the background
        if (!updated) {
            updateCardDetailAsync(data);
        }
        return ret;
    }
}
