/*
 * Asks a content-security check over the event bus whether a background audio url may play, and
 * stops playback when the answer says it may not. Constructing a task probes once per process for
 * the safeguard class. run registers this task for the ack event, then posts the url, appId and
 * userId as a check request two seconds later. onEvent takes the first ack carrying this task's
 * url and unregisters. If the check failed and the controller's current item still has that url,
 * it stops the player and sends an error event to the render given at construction or through
 * setRender.
 */
package com.mpaas.mriver.integration.audio;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public final class AudioSafeGuardTask implements IEventSubscriber, Runnable {

    private String url;
    private String appId;
    private  String  userId;
    private Render render;
    /**
     * Static state shared by all tasks: set by the first checkSafeGuard call and only logged in
     * run, which still sends the check request when this is false.
     */
    private static boolean safeGuardFound = false;
    private static boolean  initialized = false;

    public AudioSafeGuardTask(String url, String appId,String userId,Render render) {
        checkSafeGuard();
        this.url = url;
        this.appId = appId;
        this.userId = userId;
        this.render = render;
    }

    /**
     * Probes only once: the flag is set before the lookup, so a failed lookup is never retried and
     * safeGuardFound stays false for the rest of the process.
     */
    private static void checkSafeGuard() {
        if(initialized){
            return;
        }
        initialized = true;
        try {
            Class safeCherk =  Class.forName("com.alipay.mobile.beehive.contentsec.audio.AudioSafeGuard");
            safeGuardFound = (safeCherk != null);
        } catch (Throwable e) {
            RVLogger.e("jsapi:AudioSafeGuard", new Exception("No safeGuard exist exception,not crash",e));
        }
    }

    public final void setRender(Render render) {
        this.render = render;
    }

    @Override
    public final void onEvent(final String s, final Object obj) {
        RVLogger.d("jsapi:AudioSafeGuard", "onEvent### " + s + ", data = " + obj);
        // One-shot: unregisters on the first ack for this task's url; acks for other urls are
        // ignored.
        if (obj instanceof Map && !TextUtils.equals((String) ((Map) obj).get("url"), this.url)) {
            return;
        }
        EventBusManager.getInstance().unregister(this);
        // A non-Map payload has already unregistered this task above, so the task ends here
        // without any check.
        if (!(obj instanceof Map)) {
            return;
        }
        Map map = (Map) obj;
        String url = (String) map.get("url");
        boolean passed = (boolean) map.get("passed");
        // Currently playing item.
        AudioPlayItem item = AudioPlayerController.getInstance().getCurrentItem();
        if (!passed && item != null) {
            // Stops playback only when the ack is for this task's url and that url is still the
            // current item; if another track started meanwhile, nothing is stopped.
            if (TextUtils.equals(url, this.url) && TextUtils.equals(item.url, url)) {
                RVLogger.d("jsapi:AudioSafeGuard", "Force stop by infoSec!");
                AudioPlayerController.getInstance().stop();

                if (render != null) {
                    // The payload sent to the render has the shape {data: {errCode, errMessage}}.
                    JSONObject errorObj = new JSONObject();
                    errorObj.put("errCode", (Object) 10006);
                    errorObj.put("errMessage", (Object) "Audio content illegal.");
                    JSONObject param = new JSONObject();
                    param.put("data", (Object) errorObj);
                    // Notify the render of the error.
                    EngineUtils.sendToRender(render, "onBackgroundAudioError", param, null);
                } else {
                    RVLogger.d("jsapi:AudioSafeGuard", "BridgeContext is Null!");
                }
            }
        }
    }

    @Override
    public final void run() {
        RVLogger.d("jsapi:AudioSafeGuard", "run###");
        if(!safeGuardFound){
            RVLogger.d("jsapi:AudioSafeGuard","SafeGuard not found, ignore...");
        }
        // Registering before the request is posted means the ack cannot arrive while nobody
        // listens; ThreadMode.UI delivers onEvent on the main thread.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "bee_check_audio_ack");
        final Map params = new HashMap();
        params.put("url", url);
        params.put("appId", appId);
        params.put("userId", userId);
        // The no-argument Handler binds to the calling thread's looper, so run must be called on a
        // thread that has a Looper; the request goes out 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBusManager.getInstance().post(params, "bee_check_audio");
            }
        }, 2000L);
    }
}
