/*
 * Parses push payload JSON and reports push clicks and exposures to analytics. On a click, it can
 * also notify the server through the platform push service. Each parse runs inside a catch-all, so
 * malformed JSON stops handling and nothing after the failing step is reported.
 */
package com.cytavel.atlas.business.push;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.atlas.business.push.model.PushService;
import com.cytavel.atlas.business.push.model.api.NotifyServiceApi;
import com.cytavel.atlas.business.push.model.entity.MetricInfoEntity;
import com.cytavel.atlas.business.push.model.entity.NotifyService;
import com.cytavel.atlas.business.push.model.entity.PushExtra;
import com.cytavel.atlas.net.AppNetClient;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

public class PushDataHelper {

    /**
     * After a notification click, reports a click event keyed by msg_id. It then parses
     * metric_info as a second JSON string and, when that holds a notifyService with both an action
     * and a user guid, posts them to pushClickApi.
     */
    public static void handleNotificationOpened(Context context, String msg) {
        try {
            PushExtra pushExtra = JsonUtils.jsonToObject(msg, PushExtra.class);
            if (pushExtra != null) {
                String msgid = pushExtra.getMsg_id();
                //上报push点击事件
                if (!TextUtils.isEmpty(msgid)) {
                    HashMap<String, String> props = new HashMap<>();
                    props.put("msgid", msgid);
                    UbtUtil.addClickBtn("screen_opening", "app_push", "platform", props);
                }
                // metric_info is JSON text nested inside the payload, so it needs its own parse; a
                // null result skips the server call.
                MetricInfoEntity metricInfoEntity = JsonUtils.jsonToObject(pushExtra.getMetric_info(), MetricInfoEntity.class);
                if (metricInfoEntity != null) {
                    NotifyService notifyServiceEntity = metricInfoEntity.getNotifyService();
                    if (notifyServiceEntity != null) {
                        // Both fields are required; if either the action or the user guid is
                        // empty, nothing is sent.
                        if (!TextUtils.isEmpty(notifyServiceEntity.getAction()) && !TextUtils.isEmpty(notifyServiceEntity.getUserGuid())) {
                            NotifyServiceApi notifyServiceApi = new NotifyServiceApi();
                            notifyServiceApi.setUserGuid(notifyServiceEntity.getUserGuid());
                            notifyServiceApi.setAction(notifyServiceEntity.getAction());
                            // Fire-and-forget: the response is not awaited, and the empty
                            // ApiObserver ignores it.
                            AppNetClient.INSTANCE.getPlatformService(PushService.class)
                                    .pushClickApi(notifyServiceApi)
                                    .subscribe((new ApiObserver<Object>() {}));
                        }
                    }
                }
            }
        } catch (Exception e) {
            //JsonUtils.jsonToObject   Exception
        }

    }

    /**
     * Shared by both receive paths, so app pushes and GT pushes log the same exposure event, with
     * the id under msgid.
     */
    private static void reportExposure(String msgId) {
        HashMap<String, String> props = new HashMap<>();
        props.put("msgid", msgId);
        UbtUtil.addModelExposeEvent("platform", "screen_opening", "app_push", "app_push", props);
    }

    public static void reportNotificationReceived(Context context, String msg) {
        try {
            PushExtra pushExtra = JsonUtils.jsonToObject(msg, PushExtra.class);
            if (pushExtra != null) {
                String msgid = pushExtra.getMsg_id();
                //上报push曝光事件
                if (!TextUtils.isEmpty(msgid)) {
                    reportExposure(msgid);
                }
            }
        } catch (Exception e) {
            //JsonUtils.jsonToObject   Exception
        }

    }

    /**
     * GT pushes supply a task id instead of a payload, and that id is reported as the msgid; an
     * empty id reports nothing.
     */
    public static void reportGtNotificationReceived(Context context, String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            reportExposure(taskId);
        }
    }

}
