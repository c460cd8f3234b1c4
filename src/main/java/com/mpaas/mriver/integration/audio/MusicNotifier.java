/*
 * Shows and updates one ongoing music-control notification while audio plays in the background. A
 * lazily created singleton looks up its layout, view and drawable ids by reflection on the app's
 * generated resource class. On Android O and later it also registers a silent channel. Each show()
 * call builds a fresh notification, fills in the title, subtitle and play/pause icon, posts it
 * under one fixed id and starts an asynchronous cover load. The image callbacks share the volatile
 * notifying flag and the currentNotification reference with show() and hide(), so a cover that
 * arrives after hide() or after a newer show() is not posted.
 */
package com.mpaas.mriver.integration.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Field;

/** Manage the notification displayed when music start playing on background. */
public final class MusicNotifier {

    /**
     * Created once by getInstance() under its class lock; no other code here assigns it.
     */
    private static MusicNotifier instance = null;
    /**
     * The application context from getInstance(), used for resources, system services and
     * PendingIntents.
     */
    private Context context;

    /**
     * Used as the small icon and as the fallback cover; like the ids below, it stays -1 if its
     * resource name cannot be resolved.
     */
    private int appIconId;

    //notification view resources
    private int notificationLayoutId;
    private int titleViewId;
    private int subtitleViewId;
    private int playPauseButtonId;
    private int playPauseIconId;
    private int previewButtonId;
    private int nextButtonId;
    private int closeButtonId;
    int coverViewId;
    private int playDrawableId;
    private int pauseDrawableId;

    /**
     * Obtained in the constructor; every post and cancel here goes through this manager with
     * NOTIFICATION_ID.
     */
    NotificationManager notificationManager;

    private MultimediaImageService imageService;

    /**
     * True from show() until hide(); image callbacks on other threads read it to decide whether a
     * late cover may still be posted, hence volatile.
     */
    volatile boolean notifying;

    /**
     * The notification built by the latest show(); callbacks compare their own notification to it
     * by identity, so covers for replaced notifications are dropped.
     */
    private volatile Notification currentNotification;

    /**
     * Order matters: resource ids must be resolved before any notification is built, and the
     * channel must exist before a notification targets it on Android O and later.
     */
    private MusicNotifier(Context context) {
        this.context = context;
        this.initResources();
        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        imageService = MicroServiceUtil.getService(MultimediaImageService.class);
        createNotificationChannel();
    }

    /**
     * Reads the static int field resName from the nested class R$type of the application's
     * package, e.g. type "id" and name "music_title" read R$id.music_title. Any failure, such as a
     * missing class or field, returns -1 instead of throwing.
     */
    private int getResourceId(String type, String resName) {
        try {
            Class<?> myClass =
                    Class.forName(context.getApplicationContext().getPackageName() + ".R$" + type);
            Field field = myClass.getDeclaredField(resName);
            return (Integer) field.get(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Builds an implicit VIEW intent for the given URI but pins it to this app's package, so only
     * its own activities resolve it; NEW_TASK is needed because it is started from a notification,
     * not from an activity.
     */
    private static Intent buildViewIntent(Context context,String data) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data));
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Each PendingIntent gets its own request code. The control intents differ only in extras, and
     * extras do not make PendingIntents distinct, so a shared code with FLAG_UPDATE_CURRENT would
     * make every button send the last action.
     */
    static final int PI_OPENAPP_REQUEST_ID = 2008;
    static final int PI_OPEN_PLAYPAUSE_REQUEST_ID = 2010;
    static final int PI_OPEN_PREVIEW_REQUEST_ID = 2011;
    static final int PI_OPEN_NEXT_REQUEST_ID = 2012;
    static final int PI_OPEN_CLOSE_REQUEST_ID = 2013;
    /**
     * Fixed id shared by notify and cancel, so each show() replaces the previous notification
     * instead of adding another.
     */
    static final int NOTIFICATION_ID = 888;

    /**
     * Lazily creates the singleton under the class lock, using the launcher's application context
     * so the instance holds no activity.
     */
    public static synchronized MusicNotifier getInstance() {
        if (instance == null) {
            instance = new MusicNotifier(
                    LauncherApplicationAgent.getInstance().getApplicationContext());
        }

        return instance;
    }

    /** The default cover when we dont have one. */
    final void setDefaultCover(int notificationId, Notification notification, String hint) {
        RVLogger.d("audio:NotificationUtil", "setDefaultCover### called by " + hint);
        RemoteViews remoteViews = notification.contentView;
        // hint only labels the caller in the log; the notification is re-posted right away so the
        // app icon replaces any stale cover.
        remoteViews.setImageViewResource(coverViewId, appIconId);
        notificationManager.notify(notificationId, notification);
    }

    private void bindControlButtons(RemoteViews remoteViews) {
        // FLAG_IMMUTABLE exists from API 23 and is added there; FLAG_UPDATE_CURRENT keeps an
        // existing PendingIntent for the same request code but refreshes its extras.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Every button targets MusicService and tells it what to do only through the "action"
        // extra.
        Intent playPauseIntent = new Intent(context, MusicService.class);
        playPauseIntent.putExtra("action", "music_play_pause");//value to play or pause
        PendingIntent playPauseButtonPendingIntent =
                PendingIntent.getService(context, PI_OPEN_PLAYPAUSE_REQUEST_ID, playPauseIntent,
                        pendingFlags);
        remoteViews.setOnClickPendingIntent(playPauseButtonId, playPauseButtonPendingIntent);

        Intent previewIntent = new Intent(context, MusicService.class);
        previewIntent.putExtra("action", "music_preview");
        PendingIntent previewButtonPendingIntent =
                PendingIntent.getService(context, PI_OPEN_PREVIEW_REQUEST_ID, previewIntent,
                        pendingFlags);
        remoteViews.setOnClickPendingIntent(previewButtonId, previewButtonPendingIntent);

        Intent nextIntent = new Intent(context, MusicService.class);
        nextIntent.putExtra("action", "music_next");
        PendingIntent nextButtonPendingIntent =
                PendingIntent.getService(context, PI_OPEN_NEXT_REQUEST_ID, nextIntent,
                        pendingFlags);
        remoteViews.setOnClickPendingIntent(nextButtonId, nextButtonPendingIntent);

        Intent closeIntent = new Intent(context, MusicService.class);
        closeIntent.putExtra("action", "music_close");
        PendingIntent closeButtonPendingIntent =
                PendingIntent.getService(context, PI_OPEN_CLOSE_REQUEST_ID, closeIntent,
                        pendingFlags);
        remoteViews.setOnClickPendingIntent(closeButtonId, closeButtonPendingIntent);
    }

    /**
     * Update the cover image.
     */
    private void updateCover(String picUrl, final Notification notification) {

        if(TextUtils.isEmpty(picUrl)){
            picUrl = null;
        }

        // An empty or null URL posts the app icon as the cover at once and skips the download.
        if (TextUtils.isEmpty(picUrl)) {
            RVLogger.d("audio:NotificationUtil", "Cover path empty, set a default holder.");
            this.setDefaultCover(NOTIFICATION_ID, notification, "CoverPathEmpty");
            return;
        }

        // Receives the loaded drawable and rasterises it into a Bitmap, because RemoteViews
        // carries bitmaps rather than drawables.
        APDisplayer displayer = new APDisplayer() {
            @Override
            public final void display(View imageAware, Drawable bitmap, String uri) {
                RVLogger.d("audio:NotificationUtil", "updateCover, in display");
                if (bitmap != null) {
                    try {
                        int dimension = bitmap.getIntrinsicWidth();
                        int height = bitmap.getIntrinsicHeight();
                        RVLogger.d("audio:NotificationUtil",
                            "updateCover, in display, dimension=" + dimension + "x" + height);
                        // Uses ARGB_8888 when the drawable may have transparency and the cheaper
                        // RGB_565 when it reports OPAQUE. A drawable with no intrinsic size
                        // reports -1, which makes createBitmap throw and lands in the catch below.
                        Bitmap bt = Bitmap.createBitmap(dimension, height,
                            bitmap.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bt);
                        // The bounds must match the bitmap size, or draw() would paint at whatever
                        // bounds the drawable had before.
                        bitmap.setBounds(0, 0, dimension, height);
                        bitmap.draw(canvas);
                        RVLogger.d("audio:NotificationUtil",
                            "updateCover, bitmap size=" + bt.getWidth() + "x" + bt.getHeight());

                        notification.contentView.setImageViewBitmap(coverViewId, bt);
                        // Re-posts only while this notification is still the current one and
                        // hide() has not run; otherwise the cover is set on a discarded object and
                        // nothing is shown.
                        if (notifying && notification == currentNotification) {
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        } else {
                            RVLogger.d("audio:NotificationUtil", "Cancel called before image download back.");
                        }
                    } catch (Exception e) {
                        RVLogger.e("audio:NotificationUtil", "updateCover"+e);
                        setDefaultCover(NOTIFICATION_ID, notification, "displayException.");
                    }
                }
            }
        };

        // Asks the image service for an 80x80 image and routes the result to the displayer above.
        DisplayImageOptions option = new DisplayImageOptions.Builder().displayer(displayer)
                .height(80).width(80).build();
        this.imageService.loadImage(picUrl, null, option,
            new APImageDownLoadCallback() {
                @Override
                public final void onError(APImageDownloadRsp rsp, Exception e) {
                    RVLogger.d("audio:NotificationUtil", "updateCover, loadCustomImage, onError");
                    // Same staleness check as the displayer: a failure for an old or hidden
                    // notification changes nothing.
                    if (notifying && notification == currentNotification) {
                        setDefaultCover(NOTIFICATION_ID, notification, "onError");
                    } else {
                        RVLogger.d("audio:NotificationUtil", "Cancel called before image download error.");
                    }
                }

                @Override
                public final void onProcess(String url, int progress) {
                    // ignore
                }

                @Override
                public final void onSucc(APImageDownloadRsp rsp) {
                    // Success itself does nothing here; the cover is applied in the displayer.
                    RVLogger.d("audio:NotificationUtil", "updateCover, loadCustomImage, onSucc");
                }

                }, "Beehive_Audio");
    }

    /**
     * Update playState icon of view.
     */
    private void updatePlayStatusIcon(boolean isPlaying, Notification notification) {
        String info;
        int drawable;
        // The icon shows the action a tap would perform: pause while playing, play otherwise.
        if (isPlaying) {
            info = "updatePlayStatusIcon drawable is pause";
            drawable = this.pauseDrawableId;
        } else {
            info = "updatePlayStatusIcon drawable is play";
            drawable = this.playDrawableId;
        }
        RVLogger.w("audio:NotificationUtil", info);
        // Only edits the RemoteViews; the change becomes visible at the caller's next notify.
        RemoteViews remoteViews = notification.contentView;
        remoteViews.setImageViewResource(playPauseIconId, drawable);
    }

    private void initResources() {
        this.notificationLayoutId = getResourceId("layout", "notification_music");
        this.appIconId = getResourceId("drawable", "appicon");
        this.playPauseButtonId = getResourceId("id", "music_play_pause_rl");
        this.playPauseIconId = getResourceId("id", "music_play_pause");
        this.previewButtonId = getResourceId("id", "music_preview_rl");
        this.nextButtonId = getResourceId("id", "music_next_rl");
        this.closeButtonId = getResourceId("id", "music_close_rl");
        this.titleViewId = getResourceId("id", "music_title");
        this.subtitleViewId = getResourceId("id", "music_subtitle");
        this.coverViewId = getResourceId("id", "music_cover");
        this.playDrawableId = getResourceId("drawable", "play");
        this.pauseDrawableId = getResourceId("drawable", "pause");
    }

    /** Create notification channel for oreo or higher. */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Must match the channel id used in buildNotification(), or notifications on Android O and
        // later would not target a registered channel.
        String channelId = "default_music_notify";
        String channelName = context.getString(AudioResourceIds.string.str_music_playing);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel =  new NotificationChannel(channelId, channelName, importance);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Vibration, lights and sound are all off, so re-posting on each track change stays
        // silent; VISIBILITY_PRIVATE hides the content on a secure lock screen.
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Build the music notification.
     *
     * @return Notification
     */
    private Notification buildNotification() {
        // The channel-aware constructor exists only from Android O; older versions use the
        // context-only builder.
        Notification.Builder builder =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        new Notification.Builder(context, "default_music_notify") :
                        new Notification.Builder(context);

        builder.build().icon = this.appIconId;
        // Custom layout resolved in initResources(); show() and the cover methods fill in the
        // title, subtitle, icon and cover later.
        RemoteViews rv = new RemoteViews(context.getPackageName(), this.notificationLayoutId);

        //make intent to open audio page when user clicks notification.
        String url = "alipays://platformapi/startapp?appId=20000942&&actionType=toAudioDetail";
        // Tapping the notification body opens the app's audio detail page through this VIEW
        // intent; the extra mirrors the actionType query value.
        Intent intent = buildViewIntent(context, url);
        intent.putExtra("actionType", "toAudioDetail");
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, PI_OPENAPP_REQUEST_ID, intent, pendingFlags);
        bindControlButtons(rv);

        // setOngoing(true) stops the user from swiping it away; it stays until cancelled, which
        // here happens in hide().
        builder.setWhen(System.currentTimeMillis()).setContentIntent(pi).setOngoing(true)
                .setSmallIcon(this.appIconId).setContent(rv);

        return builder.build();
    }

    /**
     * Update notification
     *
     * @param coverUrl The url of cover image.
     * @param title Song title.
     * @param subtitle Subtitle.
     */
    public final void show(String coverUrl, String title, String subtitle, boolean isPlaying) {
        // notifying is raised before the new notification becomes current, so callbacks for this
        // call see both of their conditions met.
        this.notifying = true;

        Notification notification = this.buildNotification();
        // Publishing the new notification here makes any cover still loading for an older one fail
        // the identity check and be dropped.
        this.currentNotification = notification;

        String songName = title;
        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to a localized placeholder string; the subtitle is shown
            // as given.
            songName = context.getString(AudioResourceIds.string.str_no_name_song);
        }

        //Update all the playInfo on views
        notification.contentView.setTextViewText(this.titleViewId, songName);
        notification.contentView.setTextViewText(this.subtitleViewId, subtitle);
        this.updatePlayStatusIcon(isPlaying, notification);

        //Update the cover image.
        this.updateCover(coverUrl, notification);

        // Posted even while the cover is still loading; the displayer re-posts the same object
        // once the bitmap arrives. With an empty URL the default cover has already posted once, so
        // this is a second, identical post.
        this.notificationManager.notify(NOTIFICATION_ID, notification);
        RVLogger.d("audio:NotificationUtil", "Call notify ..");
    }

    /** cancel the notification */
    public final void hide() {
        // Cleared before cancelling, so an image callback that runs afterwards finds notifying
        // false and does not bring the notification back.
        this.notifying = false;
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
