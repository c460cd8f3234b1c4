/*
 * Receives push broadcasts and routes them by action. Message broadcasts are parsed into a
 * PushMessage and dispatched by its numeric code. Notification broadcasts are reported as
 * exposures or clicks, and a firm token result is uploaded along with the client info. For a
 * message that arrives while the app is in the background, buildNotification posts a system
 * notification whose tap broadcasts back to this receiver. onMessageNotificationOpened then brings
 * the app forward and replays the stored message with the opened flag set, so the same code
 * handler now opens a page instead of posting another notification.
 */
package com.cytavel.atlas.business.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.hello.pet.R;
import com.cytavel.atlas.business.portal.PortalActivity;
import com.cytavel.atlas.business.portal.presenter.PortalPresenterImpl;
import com.cytavel.atlas.business.push.model.entity.PushExtra;
import com.cytavel.atlas.business.splash.HuaweiInitProcessor;
import com.cytavel.atlas.business.splash.model.api.InitClientIdApiRequest;
import com.cytavel.atlas.business.splash.model.api.NewInitClientIdApi;
import com.cytavel.atlas.net.AppNetClient;
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.bundlelibrary.model.PushMessage;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.publicbundle.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Random;

public class ThroughMessageReceiver extends BaseReceiver {

    private static final String KEY_CONTENT = "content";
    /**
     * Action of the tap broadcast built in buildNotification; onReceive matches the same literal
     * string to route it.
     */
    private static final String ACTION_NOTIFICATION_OPENED = "cytavel.message.notification.opened";

    /**
     * A payload that does not parse is dropped; otherwise its code selects the handler, and the
     * title is passed along.
     */
    private void handleMessage(Context context, String title, String content, boolean isNotificationOpened) {
        PushMessage pushMessage = JsonUtils.jsonToObject(content, PushMessage.class);
        if (pushMessage == null) {
            return;
        }
        dispatchByCode(pushMessage.getCode(), context, title, content, isNotificationOpened);
    }

    /**
     * Codes not listed here are ignored. Codes 1001, 4001 and 8888 all end in openPortalOrNotify,
     * and 3001 opens the credit page.
     */
    private void dispatchByCode(int code, Context context, String title, String content, boolean isNotificationOpened) {
        if (code == 1001) {
            openPortalOrNotify(context, content, isNotificationOpened);
        } else if (code == 1002) {
            handleCode1002(context, content, isNotificationOpened);
        } else if (code == 2001) {
            handleBackgroundMessage(context, title, content, isNotificationOpened);
        } else if (code == 3001) {
            openCreditPage(context, content, isNotificationOpened);
        } else if (code == 4001) {
            handleCode4001(context, content, isNotificationOpened);
        } else if (code == 8888) {
            handleMessageReceived(context, content, isNotificationOpened);
        }
    }

    /**
     * Logs the raw content under the broadcast's push type before any parsing, so messages that
     * fail to parse are still recorded.
     */
    private void reportCustomEvent(String pushType, String content) {
        HashMap<String, String> props = new HashMap<>();
        props.put("content", content);
        UbtUtil.addPlatformCustomEvent(pushType, props);
    }

    /**
     * 上报推送厂商与通道，与本地缓存一致时跳过
     */
    private void uploadFirmChannel(final Context context, String pushFirm, String pushChannel) {
        // Callers pass non-null strings (onReceive maps null to empty), so the equals calls below
        // cannot throw on the arguments.
        String pushFirmSp = SPHandle.getInstance(context, "sp_hello_bike_app").getString("key_sp_push_firm", "");
        String pushChannelSp = SPHandle.getInstance(context, "sp_hello_bike_app").getString("key_sp_push_channel", "");

        if (pushFirm.equals(pushFirmSp) && pushChannel.equals(pushChannelSp)) {
            //上报和之前的一致，不做处理
            return;
        } else {
            // The new pair is cached before the request is sent, so a later broadcast with the
            // same pair returns early whatever this request's outcome.
            SPHandle.getInstance(context, "sp_hello_bike_app").putString2("key_sp_push_firm", pushFirm);
            SPHandle.getInstance(context, "sp_hello_bike_app").putString2("key_sp_push_channel", pushChannel);
        }

        // The init processor fills the request first; the firm, channel and client id are set
        // afterwards, so they carry the values given here.
        InitClientIdApiRequest initClientIdApiRequest = new InitClientIdApiRequest(context);
        HuaweiInitProcessor.initFromHuawei(context, initClientIdApiRequest);
        initClientIdApiRequest.setPushFirm(pushFirm);
        initClientIdApiRequest.setPushChannel(pushChannel);
        initClientIdApiRequest.setClientId(ClientIdUtils.getClientId(context));
        HashMap<String, String> props = new HashMap<>();
        props.put("pushProvide", pushChannel);
        props.put("deviceManufacturer", pushFirm);
        // The exposure event records the pair under pushProvide and deviceManufacturer before the
        // request goes out.
        UbtUtil.addModelExposeEvent("platform", "screen_opening", "app_push", "app_push", props);
        // The response is observed on the main thread and ignored by the empty observer.
        AppNetClient.INSTANCE.getPlatformService(NewInitClientIdApi.class).getClientInfo(initClientIdApiRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {});

        // An additional point event records which method re-sent the client id, together with the
        // current client id.
        BasePointUbtEvent basePointUbtEvent = new BasePointUbtEvent("apmError_init_client_id", "platform");
        basePointUbtEvent.putBusinessInfo("method", "uploadFirmChannel");
        basePointUbtEvent.putBusinessInfo("clientId", ClientIdUtils.getClientId(Utils.getApp()));
        HiUBT.getInstance().trackEvent(basePointUbtEvent);
    }

    private void handleBackgroundMessage(Context context, String title, String content, boolean isNotificationOpened) {
        if (SystemUtils.isAppInBackground(context) || isNotificationOpened) {

        }
    }

    /**
     * GT透传消息
     */
    private void handleGtMessage(Context context, String content, boolean isNotificationOpened) {
        // GT messages carry no title, so null is passed and they go through the same code
        // dispatch.
        handleMessage(context, null, content, isNotificationOpened);
    }

    /**
     * 点击通知时打开首页，否则弹出通知
     */
    private void openPortalOrNotify(Context context, String content, boolean isNotificationOpened) {
        // Acts only when the app is in the background or the user tapped a notification; a
        // foreground delivery does nothing here.
        if (SystemUtils.isAppInBackground(context) || isNotificationOpened) {
            PushMessage pushMessage = JsonUtils.jsonToObject(content, PushMessage.class);
            // A tap starts the portal unless it is already on top. A background delivery instead
            // posts a notification whose text is the message content and whose tap payload is the
            // full JSON.
            if (isNotificationOpened) {
                if (!SystemUtils.isTopActivity(context, PortalActivity.class.getName())) {
                    Intent intent = new Intent(context, PortalActivity.class);
                    // NEW_TASK is required because the context comes from a receiver, not an
                    // activity; SINGLE_TOP reuses an instance already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                buildNotification(context, pushMessage.getContent(), content);
            }
        }
    }

    private void handleCode1002(Context context, String content, boolean isNotificationOpened) {
        if (SystemUtils.isAppInBackground(context) || isNotificationOpened) {

        }
    }

    /**
     * 点击通知时打开信用页，否则弹出通知
     */
    private void openCreditPage(Context context, String content, boolean isNotificationOpened) {
        // Unlike openPortalOrNotify, there is no background check here, so a foreground delivery
        // still posts a notification.
        PushMessage pushMessage = JsonUtils.jsonToObject(content, PushMessage.class);
        if (isNotificationOpened) {
            if (!SystemUtils.isTopActivity(context, "com.cytavel.userbundle.business.credit.home.MyCreditActivity")) {
                Intent intent = new Intent();
                // Targets the credit activity by class name string, so this module needs no
                // compile-time reference to that class.
                intent.setClassName(context, "com.cytavel.userbundle.business.credit.home.MyCreditActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            buildNotification(context, pushMessage.getContent(), content);
        }

    }

    private void handleCode4001(Context context, String content, boolean isNotificationOpened) {
        openPortalOrNotify(context, content, isNotificationOpened);
    }

    public void handleMessageReceived(Context context, String content, boolean isNotificationOpened) {
        openPortalOrNotify(context, content, isNotificationOpened);
    }

    /**
     * Handles taps on notifications posted by buildNotification. With a known top activity, it
     * brings that activity forward, falling back to the portal if the class cannot be loaded, and
     * then replays the stored message with isNotificationOpened set to true. With no top activity,
     * it only launches the app and does not replay the message.
     */
    public void onMessageNotificationOpened(Context context, Intent intent) {
        Log.d("pet-push", "onMessageNotificationOpened msg");
        String activeName = SystemUtils.getTopActivityName(context, true);
        if (activeName != null) {
            Intent oldIntent;
            try {
                oldIntent = new Intent(context, Class.forName(activeName));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                oldIntent = new Intent(context, PortalActivity.class);
            }
            oldIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            oldIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(oldIntent);
            // Reads the raw JSON that buildNotification stored under this extra.
            String msg = intent.getStringExtra("content_notification_msg");
            if (!TextUtils.isEmpty(msg)) {
                handleMessage(context, null, msg, true);
            }
        } else {
            Bundle bundle = null;
            SystemUtils.launchApp(context, context.getPackageName(), bundle);
        }
    }

    /**
     * Handles taps on notifications shown by the push SDK. The click is reported first. A
     * non-empty url then takes priority and ends handling; otherwise the top activity is brought
     * forward, or the app is launched if there is none.
     */
    public void onNotificationOpened(Context context, String msg) {
        Log.d("pet-push", "onNotificationOpened msg = " + msg);
        PushDataHelper.handleNotificationOpened(context, msg);
        PushExtra pushExtra = JsonUtils.jsonToObject(msg, PushExtra.class);
        if (pushExtra != null) {
            String url = pushExtra.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // When the app has already launched, the url opens in the web page directly;
                // otherwise the app is launched with the url under schemePath in its bundle.
                if (PortalPresenterImpl.appLaunched) {
                    WebStarter.with(context)
                            .setUrl(url)
                            .start();
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("schemePath", url);
                    SystemUtils.launchApp(context, context.getPackageName(), bundle);
                }
                return;
            }
        }

        String activeName = SystemUtils.getTopActivityName(context, true);
        if (activeName != null) {
            Intent pin = new Intent();
            // A failure to start the activity is only logged, so the tap then has no visible
            // effect.
            try {
                pin.setClassName(context, activeName);
                pin.addCategory(Intent.CATEGORY_LAUNCHER);
                pin.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pin);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Bundle bundle = null;
            SystemUtils.launchApp(context, context.getPackageName(), bundle);
        }
    }

    /**
     * title becomes the notification's body text, and an empty title posts nothing; content is the
     * JSON carried by the tap intent and replayed when the notification is tapped.
     */
    public void buildNotification(Context context, String title, String content) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Log.d("pet-push", "buildNotification msg = " + title + ", message = " + content);
        PendingIntent pendingIntent = null;
        Notification notification = null;
        Random random = new Random();
        // One random value in [0, 100000) serves as both the PendingIntent request code and the
        // notification id, so successive notifications normally get separate entries instead of
        // replacing each other.
        int nextInt = random.nextInt(100000);

        Intent intent = new Intent(context, ThroughMessageReceiver.class);
        intent.putExtra("content_notification_msg", content);
        intent.setAction(ACTION_NOTIFICATION_OPENED);
        // FLAG_IMMUTABLE is added from API 23; FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent when a request code repeats.
        int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        pendingIntent = PendingIntent.getBroadcast(context, nextInt, intent, PendingIntent.FLAG_UPDATE_CURRENT | piFlags);

        NotificationManager manager;
        Notification.Builder builder;
        builder = new Notification.Builder(context);
        builder.setSmallIcon(com.hello.pet.R.drawable.hello_bike_ic_launcher);
        builder.setContentTitle(context.getString(com.hello.pet.R.string.app_name));
        builder.setContentText(title);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(context.getString(com.hello.pet.R.string.app_name) + context.getString(com.hello.pet.R.string.notification_title));
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // From API 26 a notification must name a channel, and the system shows it only if a
        // channel with this id exists.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("hello_channel");
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = builder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (manager != null) {
            manager.notify(nextInt, notification);
        }
    }

    /**
     * Dispatches on the action string; any other action is ignored.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("pet-push", "ThroughMessageReceiver onReceive = " + intent.getAction());
        // App messages carry a title; GT messages, handled in the next branch, carry only content.
        if ("cytavel.message.received".equals(intent.getAction())) {
            String title = intent.getStringExtra("content_message_title");
            String messageContent = intent.getStringExtra("content_message_content");
            reportCustomEvent(intent.getStringExtra("push_type"), messageContent);
            handleMessage(context, title, messageContent, false);
        } else if ("cytavel.gt.message.received".equals(intent.getAction())) {
            String content = intent.getStringExtra("content_message_content");
            reportCustomEvent(intent.getStringExtra("push_type"), content);
            handleGtMessage(context, content, false);
        } else if ("cytavel.message.notification.opened".equals(intent.getAction())) {
            onMessageNotificationOpened(context, intent);
        } else if ("cytavel.notification.received".equals(intent.getAction())) {
            PushDataHelper.reportNotificationReceived(context, intent.getStringExtra("content_notification_msg"));
        } else if ("cytavel.gt.notification.received".equals(intent.getAction())) {
            PushDataHelper.reportGtNotificationReceived(context, intent.getStringExtra("content_notification_msg"));
        } else if ("cytavel.notification.opened".equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("content_notification_msg"));
        } else if ("cytavel.firm.token.result".equals(intent.getAction())) {
            // Null values become empty strings before the upload, and any exception from the
            // upload is swallowed, so this branch cannot fail onReceive.
            String firm = intent.getStringExtra("content_token_result_firm");
            String channel = intent.getStringExtra("content_token_result_channel");
            try {
                uploadFirmChannel(
                        context,
                        firm == null ? "" : firm,
                        channel == null ? "" : channel);
            } catch (Exception e) {}
        }
    }
}
