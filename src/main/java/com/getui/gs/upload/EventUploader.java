/*
 * Sends a batch of event or profile records in one encrypted POST, choosing endpoint and tag from
 * the first record's type. I/O failures move the whole batch to another server and retry it;
 * success returns normally and every other outcome is thrown to the caller.
 */
package com.getui.gs.upload;

import com.getui.gs.event.EventRecord;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventUploader {

    /**
     * 上传事件/用户信息
     * @param events 事件/用户信息记录
     */
    public static void uploadEvents(List<EventRecord> events) throws  Throwable {
        // Each pass asks for the current server, so a retry after a successful switch goes to the
        // new one.
        while (true) {
            String server = ServerManager.getServer("ido.as");
            try {
                // Only the first record's type is checked, so a mixed batch goes to that record's
                // endpoint; an empty list throws here and is rethrown, since it is not an
                // IOException.
                EventRecord.EventType eventType = events.get(0).type;
                String tag = eventType == EventRecord.EventType.TYPE_PROFILE ?
                        "upload profile" : "upload event ";
                String url = eventType == EventRecord.EventType.TYPE_PROFILE ?
                        String.format("%s/sdk/v2/uud", server)
                        : String.format("%s/sdk/v2/ued", server);
                Request.Builder request = new Request.Builder()
                        .cryptInterceptor(ApiClient.interceptor)
                        .url(url)
                        .method("POST")
                        .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), buildUploadBody(events)))
                        .tag(tag);
                Response response = ApiClient.httpClient.newCall(request.build()).execute();
                int responseCode = response.code();
                String errorMessage = response.message();
                if (responseCode == 200) {
                    String body = response.body().string();
                    ApiResult2 result = ApiClient.parseResult(body);
                    if (result.isSuccess()) {
                        break;
                    }
                    // A 200 reply with a non-zero errno is thrown without trying another server.
                    throw new RuntimeException("response body: " + body);
                }
                throw new IOException("response code: " + responseCode + ", message: " + errorMessage);
            } catch (final Throwable t) {
                // When switchServer reports no alternative, the I/O error is rethrown and the
                // batch is not sent.
                if (t instanceof IOException) {
                    if (ServerManager.switchServer("ido.as", server)) {
                        continue;
                    } else {
                        throw t;
                    }
                } else {
                    throw t;
                }
            }
        }
    }

    /** 构造事件/用户信息上传json */
    private static String buildUploadBody(List<EventRecord> events) throws Exception {
        JSONObject bodyJO = ApiClient.buildBaseParams();
        JSONArray dataJA = new JSONArray();
        bodyJO.put("data", dataJA);
        for (EventRecord event : events) {
            JSONObject dataJO = new JSONObject();
            dataJA.put(dataJO);
            // Profile entries leave out eventId; every other type includes it, along with the
            // shared date, session id, ext and properties fields.
            if (event.type != EventRecord.EventType.TYPE_PROFILE) {
                dataJO.put("eventId", event.eventId);
            }
            dataJO.put("datetime", event.dateTime);
            dataJO.put("sessionId", event.sessionId);
            dataJO.put("ext", event.ext);
            dataJO.put("properties", event.properties);
        }
        return bodyJO.toString();
    }
}
