/*
 * Measures, for each page object, the time from its start to either its window's first focus
 * change or a manual end call, and keeps a list of created activities. install builds the
 * instance, seeds the history and registers it for activity lifecycle callbacks. onActivityCreated
 * caches an HBLayerInfo per activity and swaps in a WindowCallbackWrapper, whose first focus
 * change comes back through onWindowFocusChanged. recordPageStart and recordPageEnd share the same
 * identity-keyed cache, and an entry given a manual start time is reported only by the manual end.
 * Reported entries go to APMEventRecorder and leave the cache, while unreported ones are dropped
 * when their activity is destroyed or when they time out.
 */
package prinotec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.apm.matrix.battery.BatteryMetricManager;
import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityAnalyzer extends ActivityLifecycleCallbacksImpl implements OnWindowFocusChangedCallBack {

    static final String TAG = "ActivityAnalyzer";

    /**
     * Keys compare by object identity rather than equals, so two distinct pages that compare equal
     * still get separate entries.
     */
    private Map<IdentityKey, HBLayerInfo> layerInfoCache = new ConcurrentHashMap<>();

    /**
     * Set by install. The static record methods do nothing while it is null, but getPageHistory
     * and onActivityCreated dereference it directly, so install must run first.
     */
    private static ActivityAnalyzer instance;

    // 用来存储页面栈的列表
    private List<String> pageHistory = new ArrayList<>();

    /**
     * The page name where the latest onWindowFocusChanged callback was received
     */
    private static String currentScene;

    /**
     * Null until onWindowFocusChanged finds a cached entry. After that it holds that entry's
     * scene, even once the entry has been removed.
     */
    public static String getCurrentScene() {
        return currentScene;
    }

    /**
     * Each call replaces the instance and registers a new callback object with the application.
     * The history starts with one entry of the form "app launch,<epoch millis>".
     */
    public static void install(Application application) {
        instance=new ActivityAnalyzer();
        instance.registerCallbacks(application);

        // 初始化页面栈
        instance.pageHistory.clear();
        // 添加 "app启动" 到页面栈
        String appStart = "app launch," + System.currentTimeMillis();  // 启动标记 + 当前时间戳
        instance.pageHistory.add(appStart);
    }

    /**
     * Ignored until install has run.
     */
    public static void recordPageStart(Object object) {
        if (instance != null) {
            instance.recordPageStartTime(object);
        }
    }

    public static void recordPageEnd(Object object) {
        if (instance != null) {
            instance.recordPageEndTime(object);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later appends, and any change they make
     * affects the list itself.
     */
    public static List<String> getPageHistory() {
        return instance.pageHistory;
    }



    private void registerCallbacks(Application application) {
        Logger.debugTagged(TAG, "page load module start");
        application.registerActivityLifecycleCallbacks(this);
    }


    /**
     * 移除超时的页面信息
     */
    private void removeTimedOutLayers() {
        // Any entry still in the cache was never reported, because reporting removes it. This
        // sweep drops such entries once their timeout() reports true, so stale pages do not pile
        // up.
        Iterator<Map.Entry<IdentityKey, HBLayerInfo>> it = layerInfoCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<IdentityKey, HBLayerInfo> item = it.next();
            if (item.getValue().timeout()) {
                it.remove();
                Logger.debugTagged(TAG, item.getKey().referent + " not call end, remove " + item.getValue());
            }
        }
    }


    private void recordPageStartTime(Object object) {
        Logger.debugTagged(TAG, "call recordPageStartTime " + object);
        if (object == null) {
            Logger.debugTagged(TAG, "activity is null, ignore record page start time");
            return;
        }
        // A finishing activity is on its way out, so no start is recorded and no cache entry or
        // window wrapper is created for it.
        if (object instanceof Activity) {
            Logger.debugTagged(TAG, object + " is activity, check finish");
            Activity activity = (Activity) object;
            if (activity.isFinishing()) {
                Logger.debugTagged(TAG, "activity is finishing, ignore record page start time");
                return;
            }
            Logger.debugTagged(TAG, object + " is activity, check finish end");
        }
        // Creates the entry if needed, which for an activity also installs the focus-tracking
        // window wrapper. A non-null object never yields null here, so the check only guards the
        // null case.
        HBLayerInfo hbLayerInfo = getOrCreateLayerInfo(object);
        if (hbLayerInfo == null) {
            // 如果hbLayerInfo为null,说明获取或创建操作失败
            return;  // 提前返回,不执行下面的代码
        }
        // Once this start time is set, onWindowFocusChanged leaves reporting to recordPageEndTime.
        // Calling start again simply moves the start forward.
        hbLayerInfo.customStartTime = System.currentTimeMillis();
        Logger.debugTagged(TAG, "recordPageStartTime custom start time " + object + " " + hbLayerInfo.customStartTime);
    }


    private void recordPageEndTime(Object object) {
        Logger.debugTagged(TAG, "call recordPageEndTime " + object);
        if (object == null) {
            return;
        }
        // An end for an object that never had a start, or that was already reported and removed,
        // finds nothing and is ignored.
        HBLayerInfo hbLayerInfo = findLayerInfo(object);
        if (hbLayerInfo == null) {
            Logger.debugTagged(TAG, "hbLayerInfo not found, ignore record page end time");
            return;
        }
        Logger.debugTagged(TAG, object + " getLayerInfoByActivity " + hbLayerInfo);
        // Without a manual start the page is reported by its first focus change instead, so a
        // manual end on its own never uploads.
        if (hbLayerInfo.customStartTime == null) {
            Logger.debugTagged(TAG, object + " hbLayerInfo.customStartTime is null, ignore " + hbLayerInfo);
            return;
        }
        if (hbLayerInfo.alreadyUploadRecord) {
            Logger.debugTagged(TAG, object + " already upload " + hbLayerInfo);
            return;
        }
        // Example: a start at 1000 ms and an end at 1250 ms give layerTime 250 and an upload. An
        // end in the same millisecond gives 0, which is skipped and leaves the entry cached until
        // destroy or timeout.
        hbLayerInfo.layerTime = System.currentTimeMillis() - hbLayerInfo.customStartTime;
        if (hbLayerInfo.layerTime <= 0) {
            Logger.debugTagged(TAG, object + " time is negative, ignore " + hbLayerInfo);
            return;
        }
        Logger.debugTagged(TAG, "upload custom layer info " + object + " " + hbLayerInfo);
        APMEventRecorder.getInstance().saveLayerInfo(hbLayerInfo);
        // Removing after saving means a second end call finds no entry and cannot upload twice.
        removeLayerInfo(object);
    }


    /**
     * 查找特定对象的图层信息。
     *
     * @param object 要查找图层信息的对象，可以是任何类型。
     * @return 如果找到对象的图层信息，则返回该信息；否则返回null。
     */
    private HBLayerInfo findLayerInfo(Object object) {
        // 检查对象是否为null，如果是则直接返回null，避免不必要的搜索
        if (object == null) {
            return null;
        }
        // 使用对象的标识键在图层信息缓存中进行查找
        return layerInfoCache.get(new IdentityKey(object));
    }

    /**
     * 获取或创建图层信息，并将其缓存。
     *
     * @param object 需要获取或创建图层信息的对象。可以是 Activity 或其他对象。
     * @return 返回对应对象的图层信息 HBLayerInfo，如果对象为 null 则返回 null。
     */
    private HBLayerInfo getOrCreateLayerInfo(Object object) {
        // 打印调试信息，便于调试开发过程中的问题定位
        Logger.debugTagged(TAG, "call createActivityCache " + object);

        // 如果传入的对象为 null，则无法创建图层信息，直接返回 null
        if (object == null) {
            return null;
        }

        // 创建一个由 object 构成的 IdentityKey，用于唯一标识该对象的缓存 key
        IdentityKey key = new IdentityKey(object);

        // 初始化一个 HBLayerInfo 对象用于存储图层信息
        HBLayerInfo hbLayerInfo;

        // 判断缓存中是否已经包含了该 key 对应的图层信息
        if (layerInfoCache.containsKey(key)) {
            // 如果已包含，则直接从缓存中获取图层信息，避免重复创建
            hbLayerInfo = layerInfoCache.get(key);
            // 打印调试信息，标识该对象已被缓存
            Logger.debugTagged(TAG, object + " is cached, return " + hbLayerInfo);
        } else {
            // 打印调试信息，说明该对象当前未缓存
            Logger.debugTagged(TAG, object + " not cached");

            // 初始化一个 WindowCallbackWrapper 对象，用于自定义 Activity 窗口的回调行为
            WindowCallbackWrapper windowCallbackWrapper = null;

            // 如果对象是 Activity 类型，则需要自定义窗口回调以监听焦点变化等事件
            if (object instanceof Activity) {
                // 将对象强制转换为 Activity 类型，以便访问 Activity 特有的方法
                Activity activity = (Activity) object;

                // 获取原始的窗口回调，并将其封装到自定义的 WindowCallbackWrapper 中
                Window.Callback rawCallback = activity.getWindow().getCallback();
                // The wrapper keeps the activity's current callback as its delegate and this
                // analyzer as focus listener. Creation happens only when no entry exists, so a
                // window is wrapped once per cached entry, and an entry recreated after removal
                // wraps whatever callback the window holds at that time.
                windowCallbackWrapper = new WindowCallbackWrapper(object, rawCallback, this);

                // 将自定义的窗口回调设置回 Activity 的窗口中
                activity.getWindow().setCallback(windowCallbackWrapper);

                // 打印调试信息，说明已经对 Activity 的窗口回调进行了自定义
                Logger.debugTagged(TAG, object + " make activity window callback");
            }

            // 创建一个新的 HBLayerInfo 对象来存储当前图层的信息
            hbLayerInfo = new HBLayerInfo(
                    object,                           // 存储创建图层信息的对象
                    windowCallbackWrapper,           // 存储自定义的窗口回调包装器（如果有）
                    object.getClass().getCanonicalName(), // 存储对象的类名作为图层的名称
                    System.currentTimeMillis()       // 存储当前时间作为图层创建的时间戳
            );

            // 将新创建的图层信息 put 进缓存中，以便后续快速访问
            layerInfoCache.put(key, hbLayerInfo);

            // 打印调试信息，说明该对象的图层信息已被成功创建并缓存
            Logger.debugTagged(TAG, object + " put into cache");
        }

        // 返回对应对象的图层信息
        return hbLayerInfo;
    }

    /**
     * 从图层信息缓存中移除指定对象的图层信息。
     * @param object 需要移除图层信息的对象。如果该对象为null，则不执行任何操作。
     */
    private void removeLayerInfo(Object object) {
        // 检查对象是否为null，如果是，则直接返回，不执行后续代码块
        if (object == null) {
            return;
        }
        // 从图层信息缓存中移除指定对象的图层信息，并记录移除的图层信息
        HBLayerInfo hbLayerInfo = layerInfoCache.remove(new IdentityKey(object));
        // 如果找到了需要移除的图层信息，则记录日志
        if (hbLayerInfo != null) {
            Logger.debugTagged(TAG, object + " remove " + hbLayerInfo);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, WindowCallbackWrapper windowCallbackWrapper) {
        // The host is the object the wrapper was built for, so this finds an entry only while it
        // is still cached. After a manual upload or a destroy, the callback does nothing.
        HBLayerInfo hbLayerInfo = layerInfoCache.get(new IdentityKey(windowCallbackWrapper.getHost()));
        if (hbLayerInfo == null) {
            return;
        }

        // The wrapper calls this only on a window's first focus change, so returning to an earlier
        // page does not set the scene back to it. The scene is also updated before the reporting
        // checks, so it changes even when nothing is uploaded.
        currentScene = hbLayerInfo.scene;
        // 未手动记录开始时间时，以首次焦点变化为结束时间自动上报
        Logger.debugTagged(TAG, windowCallbackWrapper.getHost() + " getLayerInfoByActivity " + hbLayerInfo);
        // hasFocus is never consulted: the window's first focus change, whether gained or lost,
        // ends automatic timing.
        if (hbLayerInfo.customStartTime != null) {
            Logger.debugTagged(TAG, windowCallbackWrapper.getHost() + " customStartTime is not null " + hbLayerInfo);
            //如果不为空，由手动记录的结束时间上报。
            return;
        }
        Logger.debugTagged(TAG, windowCallbackWrapper.getHost() + " customStartTime is null, auto upload " + hbLayerInfo);

        if (hbLayerInfo.alreadyUploadRecord) {
            Logger.debugTagged(TAG, windowCallbackWrapper.getHost() + " already upload " + hbLayerInfo);
            return;
        }
        // Automatic timing runs from the entry's startTime, not customStartTime. For example, a
        // startTime of 1000 and focus at 1400 give 400 ms, which is uploaded and the entry
        // removed, while a zero result leaves the entry cached.
        hbLayerInfo.layerTime = System.currentTimeMillis() - hbLayerInfo.startTime;
        if (hbLayerInfo.layerTime <= 0) {
            Logger.debugTagged(TAG, windowCallbackWrapper.getHost() + " time is negative, ignore " + hbLayerInfo);
            return;
        }
        Logger.debugTagged(TAG, "auto upload layer info " + windowCallbackWrapper.getHost() + " " + hbLayerInfo);
        APMEventRecorder.getInstance().saveLayerInfo(hbLayerInfo);
        removeLayerInfo(windowCallbackWrapper.getHost());

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debugTagged(TAG, "onActivityCreated " + activity);
        // Creating the entry in onCreate installs the window wrapper before the window can first
        // gain focus. A later recordPageStart for the same activity reuses this entry.
        getOrCreateLayerInfo(activity);

        String pageInfo = activity.getClass().getSimpleName() + "," + System.currentTimeMillis();  // 页面名 + 当前时间戳
        // Goes through the static instance rather than this, which is the same object when install
        // registered the callbacks. Apart from install's clear, nothing in this class removes
        // entries, so the list keeps one entry per created activity.
        instance.pageHistory.add(pageInfo);  // 将页面入栈
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debugTagged(TAG, "onActivityDestroyed " + activity);
        // Removes this activity's entry whether or not it was reported, then uses the event to
        // sweep other stale entries.
        removeLayerInfo(activity);
        removeTimedOutLayers();
    }

    /**
     * Called when the activity has been forwarded to the front of the activity stack
     */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // Battery data is saved only when the APM config exists, battery tracking is enabled and
        // the activity is non-null.
        if (HuskyAPM.getApmConfig() != null && HuskyAPM.getApmConfig().isEnableBattery() && activity != null) {
            BatteryMetricManager.Companion.getInstance(activity).saveBatteryInfo(activity, activity.getClass().getCanonicalName());
        }


        // The event is sent on every resume whatever the battery condition. It records the two
        // parts of that condition and their combined result as "true"/"false" strings.
        CustomUbtEvent ubtEvent = new CustomUbtEvent("apm_activity", "platform");
        ubtEvent.putBusinessInfo("apmConfig", String.valueOf(HuskyAPM.getApmConfig() != null
                && HuskyAPM.getApmConfig().isEnableBattery()));
        ubtEvent.putBusinessInfo("activity", String.valueOf(activity != null));
        ubtEvent.putBusinessInfo("result", String.valueOf(HuskyAPM.getApmConfig()
                != null && HuskyAPM.getApmConfig().isEnableBattery() && activity != null));
        HiUBT.getInstance().trackEvent(ubtEvent);


    }


    private static class IdentityKey {

        Object referent;

        public IdentityKey(Object referent) {
            this.referent = referent;
        }

        @Override
        public boolean equals(Object obj) {
            // Assumes the compared object is an IdentityKey, which is the case for comparisons
            // inside layerInfoCache, since every key there is one.
            IdentityKey key = (IdentityKey) obj;
            return this.referent == key.referent;
        }

        @Override
        public int hashCode() {
            // The same referent always yields the same hash, so this agrees with identity
            // equality. Distinct objects with equal hashes share a bucket but still differ under
            // ==.
            return referent.hashCode();
        }
    }

}
