/*
 * Turns a postcard into an action: open starts a native activity or builds a fragment, close
 * finishes activities tracked by HLActivityManager, and back unwinds its stack. Routes whose
 * parser type is not native end in the callback's onLost. Activity starts are built into an Intent
 * and run on the main thread. A request code of zero or more sends the result to a hidden
 * dispatcher fragment when a callback is given, or otherwise to the calling activity.
 */
package com.cytavel.component.hlrouter.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.cytavel.component.hlrouter.HLRouter;
import com.cytavel.component.hlrouter.callback.HLRouterCallback;
import com.cytavel.component.hlrouter.enums.RouterNativeType;
import com.cytavel.component.hlrouter.enums.RouterType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries out open, close and back requests for a postcard.
 */
public class HLLauncher {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Off the main thread the work is posted and runs later, so the caller returns before the
     * activity starts.
     */
    private void runInMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
            return;
        }
        runnable.run();
    }

    private void startActivity(final Intent intent, final HLPostcard postcard, final HLRouterCallback callback) {
        int requestCode = postcard.getRequestCode();
        Context context = postcard.getContext();
        // Results need an Activity context; with any other context nothing is started and only a
        // warning is logged.
        if (requestCode >= 0) {  // Need start for result
            if (context instanceof Activity) {
                if (callback != null) {
                    // With a callback, a hidden fragment receives the result and passes it to
                    // callback.onActivityResult.
                    HLResultRequest hlRequest = new HLResultRequest((Activity) context);
                    hlRequest.startForResult(intent, requestCode, callback);
                } else {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, postcard.getOptionsBundle());
                }
            } else {
                Log.w("ActivityLauncher", "Must use [open(activity, ...)] to support [startActivityForResult]");
            }
        } else {
            ActivityCompat.startActivity(context, intent, postcard.getOptionsBundle());
        }

        // The transition applies only when both animations are set; -1, the postcard's default,
        // means unset.
        if (context instanceof Activity && -1 != postcard.getEnterAnim() && -1 != postcard.getExitAnim()) {
            ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }

        if (callback != null) { // Navigation over.
            callback.onArrival();
        }
    }

    /**
     * Builds the destination through its public no-argument constructor and, when it is either
     * fragment type, gives it the extras bundle as arguments. The instance is returned unattached,
     * for the caller to add. Any failure, such as a missing constructor, is logged and yields
     * null.
     */
    private Object startFragment(final HLPostcard postcard, final HLRouterCallback callback) {
        Object target;
        Class<?> clazz = postcard.getDestination();
        try {
            Constructor<?> constructor = clazz.getConstructor();
            target = constructor.newInstance();

            if (target instanceof Fragment) {
                ((Fragment) target).setArguments(postcard.getExtras());
            } else if (target instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) target).setArguments(postcard.getExtras());
            }
            return target;
        } catch (Exception ex) {
            Log.e("ActivityLauncher", "Fetch fragment instance error, " + Arrays.toString(ex.getStackTrace()));
            if (callback != null) {
                callback.onArrival();
            }
            return null;
        }
    }

    private Object startNative(HLPostcard postcard, HLRouterCallback callback) {
        if (HLRouter.isEmpty(postcard, callback)) {
            return null;
        }
        switch (postcard.getType()) {
            // Activity starts return null; only fragment routes yield an object.
            case ACTIVITY:
                startActivity(postcard, callback);
                break;
            case FRAGMENT://兼容 android.app.Fragment
            case FRAGMENT_V4://兼容 androidx.fragment.app.Fragment
                return startFragment(postcard, callback);
            default:
                break;
        }
        return null;
    }

    /**
     * Only native activity routes can unwind; onArrival follows when HLActivityManager finds the
     * destination class and finishes everything above it, and every other case ends in onLost.
     */
    public void back(HLPostcard postcard, HLRouterCallback callback) {
        if (HLRouter.isEmpty(postcard, callback) || postcard.getUriParser() == null) {
            if (callback != null) {
                callback.onLost();
            }
            return;
        }
        if (postcard.getUriParser().getType() == RouterType.NATIVE
                && postcard.getType() == RouterNativeType.ACTIVITY
                && HLActivityManager.getInstance().back(postcard.getDestination()) && callback != null) {
            callback.onArrival();
            return;
        }
        if (callback != null) {
            callback.onLost();
        }
    }


    public Object open(HLPostcard postcard, HLRouterCallback callback) {
        if (HLRouter.isEmpty(postcard, callback)) {
            return null;
        }

        // A missing parser returns null without notifying the callback.
        if (postcard.getUriParser() == null) {
            return null;
        }

        if (postcard.getUriParser().getType() == RouterType.NATIVE) {
            return startNative(postcard, callback);
        }
        if (callback != null) {
            callback.onLost();
        }
        return null;
    }

    public void close(HLPostcard postcard, HLRouterCallback callback) {
        if (HLRouter.isEmpty(postcard, callback) || postcard.getUriParser() == null) {
            if (callback != null) {
                callback.onLost();
            }
            return;
        }
        // Finishes the oldest tracked activity of the destination class; no match, a non-activity
        // type or a non-native route gives onLost.
        if (postcard.getUriParser().getType() == RouterType.NATIVE
                && postcard.getType() == RouterNativeType.ACTIVITY
                && HLActivityManager.getInstance().finishActivity(postcard.getDestination()) && callback != null) {
            callback.onArrival();
            return;
        }
        if (callback != null) {
            callback.onLost();
        }
    }

    /**
     * 关闭多个页面
     */
    public void close(List<HLPostcard> postcardList, HLRouterCallback hlRouterCallback) {
        // Non-native and non-activity postcards are skipped, and if none remain the empty list
        // counts as success, so onArrival is called. One class not found makes the whole call
        // report onLost, though the other classes are still finished.
        List<Class<?>> clazzList = new ArrayList<>();
        if (postcardList != null && postcardList.size() > 0) {
            for (HLPostcard postcard : postcardList) {
                RouterType type = postcard.getUriParser().getType();
                if (type == RouterType.NATIVE) {
                    if (postcard.getType() == RouterNativeType.ACTIVITY && postcard.getDestination() != null) {
                        clazzList.add(postcard.getDestination());
                    }
                }
            }
        }
        if (HLActivityManager.getInstance().finishActivity(clazzList)) {
            if (hlRouterCallback != null) {
                hlRouterCallback.onArrival();
            }
        } else {
            if (hlRouterCallback != null) {
                hlRouterCallback.onLost();
            }
        }
    }

    public void startActivity(final HLPostcard postcard, final HLRouterCallback callback) {
        if (HLRouter.isEmpty(postcard, callback)) {
            return;
        }
        final Intent intent = new Intent(postcard.getContext(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());

        int flags = postcard.getFlags();
        if (0 != flags) {// Non zero flags.
            // setFlags replaces all flags, so it runs before the new-task flag is added below.
            intent.setFlags(flags);
        }

        // A non-activity context needs a new task.
        if (!(postcard.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // An empty or null action leaves the intent's action unset.
        String action = postcard.getAction();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                startActivity(intent, postcard, callback);
            }
        });
    }
}
