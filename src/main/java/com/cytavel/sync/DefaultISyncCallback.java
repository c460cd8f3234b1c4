/*
 * Adapts the long-link sync library's message callback to the app's own ISyncCallback. Each
 * incoming library message is copied into the app's SyncMessage model, its msgData is unpacked
 * into a list of payload strings, and both are handed to the wrapped callback. Receipt is reported
 * back through SyncManagerService only after the whole payload array parses.
 */
package com.cytavel.sync;

import android.text.TextUtils;
import android.util.Base64;

import com.cytavel.sync.service.SyncManagerService;
import com.cytavel.sync.service.model.SyncMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultISyncCallback implements com.alipay.mobile.rome.longlinkservice.ISyncCallback{

    com.cytavel.sync.service.ISyncCallback callback;

    DefaultISyncCallback(com.cytavel.sync.service.ISyncCallback callback) {
        this.callback = callback;
    }

    private SyncMessage convertMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage message){
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.sOpcode = message.sOpcode;
        syncMessage.userId = message.userId;
        syncMessage.biz = message.biz;
        syncMessage.msgData = message.msgData;
        syncMessage.pushData = message.pushData;
        syncMessage.id = message.id;
        syncMessage.hasMore = message.hasMore;
        return syncMessage;
    }

    /**
     * Expects msgData to be a JSON array of objects, each carrying the text in "pl". For example,
     * [{"pl":"abc"}] yields ["abc"]. Any parse, cast or decode failure is caught and logged. The
     * items gathered before the failure are returned, and no receipt is reported. A null message
     * or empty msgData gives an empty list.
     */
    private List<String> extractPayloads(SyncMessage message) {
        List<String> payloads = new ArrayList<String>();

        if (message != null && !TextUtils.isEmpty(message.msgData)){
            try{
                JSONArray items = new JSONArray(message.msgData);
                int size = items.length();
                for (int i=0; i < size; ++i){
                    JSONObject item = (JSONObject) items.get(i);
                    String payloadValue = item.optString("pl");
                    String flag = item.optString("isB");
                    // Only the exact string "1" marks the payload as Base64. A missing flag reads
                    // as an empty string and leaves the text as is.
                    if ("1".equals(flag)) {
                        // Flag 0 is Base64.DEFAULT. The decoded bytes are read as UTF-8 text.
                        payloadValue = new String(Base64.decode(payloadValue, 0), "UTF-8");
                    }
                    payloads.add(payloadValue);
                }
                // Reached only when every item parsed, so a partial parse is never acknowledged.
                SyncManagerService.getInstance().reportMsgReceived(message);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return payloads;
    }

    @Override
    public void onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage syncMessage) {
        SyncMessage message = convertMessage(syncMessage);
        List<String> payloads = extractPayloads(message);
        // The callback is still invoked when parsing failed, then with whatever payloads were
        // collected, possibly none.
        callback.onReceiveMessage(message, payloads);
    }
}
