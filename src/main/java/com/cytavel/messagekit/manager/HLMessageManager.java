/*
 * Central entry point that records which pages may show messages and routes each message to a
 * scene. Activities are recorded by local class name, mapped to a business id, in showInContext or
 * showInActivity. Fragments are recorded by business id in showInFragment or showFragmentScene.
 * Loading is handed to HLMessageLogic. showMessage2 picks a scene from these records, shows the
 * message through the shared HLMessageCineFilm and remembers the business id and activity of the
 * last successful show. cancel clears the queue, unregisters the pusher receiver and drops the
 * fragment entry and the dialog.
 */
package com.cytavel.messagekit.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.engine.logic.HLMessageLogic;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.helper.HLMessageHelper;
import com.cytavel.messagekit.impl.HLMessageActivityScene;
import com.cytavel.messagekit.impl.HLMessageCustomScene;
import com.cytavel.messagekit.impl.HLMessageFragmentScene;
import com.cytavel.messagekit.impl.HLMessageFragmentTCPScene;
import com.cytavel.messagekit.impl.HLMessageScene;
import com.cytavel.messagekit.view.HLMessageCallback;
import com.cytavel.messagekit.view.HLMessageDialog;
import com.cytavel.messagekit.view.HLMessagePusher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class HLMessageManager {

    private static volatile HLMessageManager instance;
    /**
     * The last dialog created by showDialog; a later showDialog or a cancel dismisses it if it is
     * still showing.
     */
    private HLMessageDialog dialog;

    public static HLMessageManager getInstance() {

        if (instance == null) {
            synchronized (HLMessageManager.class) {
                if (instance == null) {
                    instance = new HLMessageManager();
                }
            }
        }

        return instance;
    }

    /**
     * Maps Activity.getLocalClassName() to a business id. Nothing here removes entries, so
     * registering the same activity again only overwrites its id.
     */
    private final Map<String, String> activityBusinessIds = new ArrayMap<>();
    /**
     * Keyed by business id; WeakHashMap holds the id strings weakly and the fragment values
     * strongly.
     */
    private final WeakHashMap<String, BaseFragment> fragments = new WeakHashMap<>();

    /**
     * Activity from the latest showInContext or showInActivity call; cancel unregisters the
     * receiver from it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Activity of the scene that last showed a message successfully, returned by getTopActivity.
     */
    private WeakReference<Activity> topActivityRef;
    private String currentBusinessId;

    /**
     * The scene of this wrapper is reassigned on every show or display call, so the latest call
     * decides which scene is used.
     */
    private final HLMessageCineFilm cineFilm = new HLMessageCineFilm();
    private final HLMessageScene customScene = new HLMessageCustomScene();

    private final HLMessageScene activityScene = new HLMessageActivityScene();
    private final HLMessageScene fragmentScene = new HLMessageFragmentScene();
    private final HLMessageScene fragmentTcpScene = new HLMessageFragmentTCPScene();

    /**
     * Passes a null style, so showMessage2 applies its default style.
     */
    public boolean show(String businessId, boolean fragmentTCP, HLMessageModel message) {
        return showMessage2(businessId, fragmentTCP, message, null);
    }


    /**
     * @param businessId 业务id
     * @return 是否展示成功
     */
    public boolean showMessage2(String businessId, boolean fragmentTCP, HLMessageModel message, HLMessagePusher.HLMessageStyleType styleType) {
        if (isInvalidParams(businessId, message)) return false;
        Map<String, String> through = message.getThrough();
        // A null style falls back to Dark_Rectangle.
        if (styleType == null) {
            styleType = HLMessagePusher.HLMessageStyleType.Dark_Rectangle;
        }
        // Scenes are tried in this order: a non-empty businessId in the message's through map
        // selects the custom scene whatever is registered; then an activity registered with this
        // id; then a fragment stored under it, with fragmentTCP choosing the TCP variant. For
        // example, an id stored only in fragments, with fragmentTCP false, uses fragmentScene. An
        // id found nowhere sets no scene, and the show returns false.
        if (through != null && !TextUtils.isEmpty(through.get("businessId"))) {
            cineFilm.setScene(customScene);
        } else if (activityBusinessIds.containsValue(businessId)) {
            cineFilm.setScene(activityScene);
        } else if (fragments.containsKey(businessId)) {
            cineFilm.setScene(fragmentTCP ? fragmentTcpScene : fragmentScene);
        } else {
            cineFilm.setScene(null);
        }
        boolean show = cineFilm.showMessage(businessId, message, styleType);
        // State is updated only on success; a failed show keeps the previous business id and top
        // activity.
        if (show) {
            currentBusinessId = cineFilm.getBusinessId();
            topActivityRef = cineFilm.getActivity() != null ? new WeakReference<>(cineFilm.getActivity()) : null;
        }
        return show;
    }

    /**
     * True for a null or empty businessId, or for a null message.
     */
    public static boolean isInvalidParams(String businessId, HLMessageModel message) {
        return TextUtils.isEmpty(businessId) || message == null;
    }

    public void showInFragment(BaseFragment fragment, String businessId, HLMessagePusher.HLMessageStyleType styleType, HLMessageCallback callback) {
        // Early exits still report false to the callback. On the loading path, the result comes
        // from HLMessageLogic.
        if (fragment == null || businessId == null) {
            if (callback != null) callback.onShowFinish(false);
            return;
        }
        if (!HLMessageHelper.hasStoredMessages()) {
            if (callback != null) callback.onShowFinish(false);
            return;
        }
        // An id that is already stored keeps its first fragment, whereas showFragmentScene
        // overwrites it.
        if (!fragments.containsKey(businessId)) {
            fragments.put(businessId, fragment);
        }

        // Wraps the caller's callback so that a null callback is tolerated when HLMessageLogic
        // reports back.
        HLMessageCallback showCallback = new HLMessageCallback() {
            @Override
            public void onShowFinish(boolean hasShow) {
                if (callback != null) {
                    callback.onShowFinish(hasShow);
                }
            }
        };
        HLMessageLogic.getInstance().loadData(businessId, styleType, showCallback, null);
    }

    /**
     * 展示消息
     *
     * @param context       当前上下文
     * @param businessId    业务id
     * @param styleType     消息展示类型
     * @param callback      展示消息回调
     * @param showListener  具体的某条消息回调
     */
    public void showInContext(Context context, String businessId, HLMessagePusher.HLMessageStyleType styleType, HLMessageCallback callback, HLMessageShowListener showListener) {
        if (context == null || businessId == null) {
            if (callback != null) callback.onShowFinish(false);
            return;
        }
        if (!HLMessageHelper.hasStoredMessages()) {
            if (callback != null) callback.onShowFinish(false);
            return;
        }
        // A non-Activity context passes the checks above but loads nothing and never calls the
        // callback.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            // getActivityBusinessId and cancel later look the activity up by this local class name
            // key.
            activityBusinessIds.put(activityRef.get().getLocalClassName(), businessId);

            HLMessageCallback showCallback = new HLMessageCallback() {
                @Override
                public void onShowFinish(boolean hasShow) {
                    if (callback != null) {
                        callback.onShowFinish(hasShow);
                    }
                }
            };
            HLMessageLogic.getInstance().loadData(businessId, styleType, showCallback, showListener);
        }
    }

    public boolean showInActivity(Activity activity, String businessId, boolean isLogin, HLMessageShowListener messageShowListener) {
        if (activity == null || businessId == null) return false;
        if (!HLMessageHelper.hasStoredMessages()) return false;

        activityRef = new WeakReference<>(activity);
        activityBusinessIds.put(activity.getLocalClassName(), businessId);
        // Binds the activity scene's lifecycle for this id first; messages are fetched only when
        // isLogin is true.
        cineFilm.setScene(activityScene).display(businessId);
        if (isLogin) HLMessageLogic.getInstance().fetchMessage(businessId, messageShowListener);
        return true;
    }

    public boolean showDialog(Context context, String businessId, HLMessageModel model,
                                    HLMessagePusher.HLMessageStyleType styleType) {
        if (context == null || isInvalidParams(businessId, model)) return false;
        // Any showing dialog is dismissed first, even when the new one is then refused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (context instanceof Activity) {
            // Shows only when the context is the mediator's current top activity; any other
            // activity gets false.
            if (context == getTopActivityFromMediator()) {
                dialog = new HLMessageDialog((Activity) context, businessId, styleType, model);
                dialog.showMessage();
                return true;
            }
        }
        return false;
    }

    public boolean showFragmentScene(BaseFragment fragment, String businessId, boolean isLogin) {
        if (fragment == null || businessId == null || fragment.getActivity() == null) return false;
        if (!HLMessageHelper.hasStoredMessages()) return false;
        // Overwrites any fragment stored for this id, and this path always uses the TCP fragment
        // scene.
        fragments.put(businessId, fragment);
        cineFilm.setScene(fragmentTcpScene).display(businessId);
        if (isLogin) HLMessageLogic.getInstance().fetchMessage(businessId, null);
        return true;
    }

    /**
     * True when any page of the message is stored with a fragment whose isShow returns true.
     */
    public boolean isFragmentShowing(HLMessageModel message) {
        if (message != null && message.getPages() != null) {
            for (String page : message.getPages()) {
                if (fragments.containsKey(page)) {
                    BaseFragment fragment = fragments.get(page);
                    if (fragment != null && fragment.isShow()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasFragmentForPages(ArrayList<HLMessageModel> messageList) {
        if (messageList == null) return false;
        for (HLMessageModel model : messageList) {
            // A null model or a null page list ends the whole scan. For example, in the list [A,
            // null, B] only A is checked.
            if (model == null || model.getPages() == null) break;
            for (String page : model.getPages()) {
                if (fragments.containsKey(page)) return true;
            }
        }
        return false;
    }

    public BaseFragment getFragment(String businessId) {
        if (fragments.containsKey(businessId)) return fragments.get(businessId);
        return null;
    }

    public String getCurrentBusinessId() {
        return currentBusinessId;
    }

    /**
     * Walks the pages in order and returns the first that equals the current activity's business
     * id or names a showing fragment. Returns null when no page matches.
     */
    public String getShowingPage(HLMessageModel message) {
        if (message != null && message.getPages() != null) {
            // Looked up once before the loop, through the key of the stored activity.
            String activityBusinessId = getActivityBusinessId();
            for (String page : message.getPages()) {
                if (!TextUtils.isEmpty(activityBusinessId) && activityBusinessId.equals(page)) {
                    return page;
                }
                if (fragments.containsKey(page)) {
                    BaseFragment fragment = fragments.get(page);
                    if (fragment != null && fragment.isShow()) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        if (topActivityRef != null && topActivityRef.get() != null) {
            return topActivityRef.get();
        }
        return null;
    }

    public void cancel(String businessId) {
        try {
            // The queue is cleared for any id, even one that has no registration.
            HLMessageLogic.getInstance().clearQueue();
            // The activity branch wins: if any registered activity maps to this id, the receiver
            // is unregistered from the stored activity and any fragment entry for the id is kept.
            if (activityRef != null && activityRef.get() != null && activityBusinessIds.containsValue(businessId)) {
                HLMessagePusher.getInstance().unregisterReceiver(activityRef.get());
            } else if (fragments.containsKey(businessId)) {
                BaseFragment fragment = fragments.get(businessId);
                if (fragment != null) {
                    HLMessagePusher.getInstance().unregisterReceiver(fragment.getContext());
                }
                fragments.remove(businessId);
            }
            currentBusinessId = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            Logger.e("platformMessage HLMessageManager cancel ignored:" + e.getMessage());
        }
    }


    /**
     * 获取当前Activity的名字KEY
     * @return key
     */
    public  String getCurrentActivityKey() {
        if (activityRef != null && activityRef.get() != null) {
            // isCurrentActivityRegistered and getActivityBusinessId look this key up in
            // activityBusinessIds, whose keys are local class names.
            return HLMessageHelper.getTopActivityName(activityRef.get());
        } else {
            return null;
        }
    }

    public  String getCurrentClassName() {
        WeakReference<Activity> weakReference = HLMessageConcreteMediator.getTopActivity();
        if (weakReference == null || null== weakReference.get()) {
            return null;
        } else {
            // Full class name of the mediator's live top activity, or null when the mediator finds
            // none.
            return weakReference.get().getComponentName().getClassName();
        }
    }

    public  Activity getTopActivityFromMediator() {
        WeakReference<Activity> weakReference = HLMessageConcreteMediator.getTopActivity();
        if (weakReference == null || null== weakReference.get()) {
            return null;
        } else {
            return weakReference.get();
        }
    }


    public  boolean isCurrentActivityRegistered() {
        // When no activity is stored, the key is null and the lookup finds no entry unless a null
        // key was stored.
        return activityBusinessIds.containsKey(getCurrentActivityKey());
    }

    public String getActivityBusinessId() {
        if (isCurrentActivityRegistered()) {
            return activityBusinessIds.get(getCurrentActivityKey());
        } else {
            return null;
        }
    }

    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    public String getBusinessIdByClassName(String className) {
        // Looks up the local class name form that was used as the key at registration.
        return activityBusinessIds.get(className);
    }

}
