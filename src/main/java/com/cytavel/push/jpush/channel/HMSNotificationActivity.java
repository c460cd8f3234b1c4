/*
 * Opens when a push notification is tapped and forwards what it carried. The payload JSON comes
 * from the intent's data URI or, failing that, from the JMessageExtra extra. Its extras go to
 * PushDispatcher with a platform label, the open is reported to JPush, and two analytics click
 * events are logged. The activity finishes after each attempt, whether the payload was missing,
 * unparsable or fully handled.
 */
package com.cytavel.push.jpush.channel;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.push.PushUbtUtil;
import com.cytavel.push.dispatcher.PushDispatcher;

import java.util.HashMap;

import org.json.JSONObject;

public class HMSNotificationActivity extends Activity {

    /**
     * Keys read from the notification payload JSON.
     */
    private static final String msgIdKey = "msg_id";
    private static final String romTypeKey = "rom_type";
    private static final String notificationTitleKey = "n_title";
    private static final String notificationContentKey = "n_content";
    private static final String notificationExtrasKey = "n_extras";

    /**
     * Unknown codes fall back to the JPush label, and so does 0, which optInt yields when rom_type
     * is missing.
     */
    private String platformName(byte romType) {
        String platformName;
        switch (romType) {
            case 1: //小米
                platformName = "极光推送-XIAOMI";
                break;
            case 2: //华为
                platformName = "极光推送-HUAWEI";
                break;
            case 3: //魅族
                platformName = "极光推送-MEIZU";
                break;
            case 4: //OPPO
                platformName = "极光推送-OPPO";
                break;
            case 5: //VIVO
                platformName = "极光推送-VIVO";
                break;
            case 6:
                platformName = "OPPO推送";
                break;
            default: //JPush
                platformName = "极光推送-JPUSH";
                break;
        }
        return platformName;
    }

    private void handleNotificationIntent() {
        try {
            String intentData = null;
            Uri intentUri = getIntent().getData();

            if (intentUri != null) {
                intentData = intentUri.toString();
            }
            // The extra is read only when the URI is absent or gives an empty string.
            if (TextUtils.isEmpty(intentData) && getIntent().getExtras() != null) {
                intentData = getIntent().getExtras().getString("JMessageExtra");
            }
            if (TextUtils.isEmpty(intentData)) {
                return;
            }
            JSONObject json = new JSONObject(intentData);
            String msgId = json.optString(msgIdKey);
            // The int is narrowed to a byte, so 257 becomes 1 and picks the Xiaomi label.
            byte romType = (byte) json.optInt(romTypeKey);
            // A missing msg_id or n_extras reads as an empty string rather than null, so these
            // calls still run.
            PushDispatcher.sendNotificationOpened(this, json.optString(notificationExtrasKey), platformName(romType));
            JPushInterface.reportNotificationOpened(this, msgId, romType);

            HashMap<String, String> param = new HashMap<>();
            param.put("msgId", msgId);
            UbtUtil.addClickBtn("screen_opening", "app_jpush_click", "platform", param);

            HashMap<String, String> params = new HashMap<>();
            params.put("message_id", msgId);
            PushUbtUtil.trackEventWithParams(this, "user_push_click", params);
        } catch (Exception ignored) {
        } finally {
            // Runs after the early return and after any swallowed exception, such as a JSON parse
            // failure, so the activity closes in every case.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_activity_hmsnotification);
        handleNotificationIntent();
    }
}
