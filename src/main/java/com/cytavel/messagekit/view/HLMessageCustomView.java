/*
 * Shows a view supplied by a colleague as a top-anchored panel window over the current top
 * activity. The panel is removed after five seconds, on a back or settings key press, or when that
 * activity is destroyed. setMessageColleague must come before show, because realShow returns early
 * without a colleague. cancel clears the view, the colleague and the window manager, so each
 * display needs a fresh setMessageColleague. The destroy listener also unregisters the pusher's
 * broadcast receiver for that activity.
 */
package com.cytavel.messagekit.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.hello.pet.R;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.impl.IHLMessageCustomView;
import com.cytavel.messagekit.manager.HLMessageColleague;
import com.cytavel.messagekit.manager.HLMessageConcreteMediator;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class HLMessageCustomView implements IHLMessageCustomView {
    /**
     * Source of the view to show. While it is null, realShow and the destroy listener do nothing.
     */
    private HLMessageColleague mColleague;

    private WindowManager mWindowManager;
    /**
     * The view added to mWindowManager, kept so that cancel removes that same instance.
     */
    private View mView;

    /**
     * One timer shared by every display of this instance; each display schedules a new task on it.
     */
    Timer timer = new Timer();
    /**
     * Pending auto-cancel task. startCancelTask replaces it on each show, so only the latest
     * countdown applies.
     */
    TimerTask cancelTask;

    /**
     * realShow registers this listener against the top activity. If that activity is destroyed
     * while a colleague is set, it removes the panel and unregisters the pusher's receiver for
     * that activity.
     */
    private final Utils.ActivityLifecycleCallbacks LISTENER = new Utils.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if(mColleague == null)return;
            cancel();
            HLMessagePusher.getInstance().unregisterReceiver(activity);
        }
    };

    /**
     * 监听按压事件
     */
    private void addViewKeyEvent(){
        // The unhandled-key listener API exists only from Android P. On older versions no key
        // closes the panel through this code.
        if(mView != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            mView.addOnUnhandledKeyEventListener(new View.OnUnhandledKeyEventListener() {
                @Override
                public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK||event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS)
                            && event.getAction() == KeyEvent.ACTION_DOWN){
                        cancel();
                    }

                    // Returning false leaves the key unconsumed, so normal handling of the event
                    // continues after the panel is closed.
                    return false;
                }
            });
        }
    }

    private void realShow() {
        if(mColleague == null)return;

        // Nothing is shown if the mediator has no top activity or the weak reference has been
        // cleared.
        WeakReference<Activity> activity = HLMessageConcreteMediator.getTopActivity();
        if (activity == null || activity.get() == null) return;

        // Registered before the window is added, so the panel is torn down if this activity goes
        // away while it is shown.
        HLMessageConcreteMediator.getLifecycleCallback().addActivityDestroyedListener(activity.get(),LISTENER);
        mWindowManager = activity.get().getWindowManager();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A panel type added through the activity's own window manager keeps the view tied to that
        // activity's window.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.dialog_window_animtion_top;
        // NOT_FOCUSABLE leaves focus and key input with the activity underneath, and
        // KEEP_SCREEN_ON holds the screen on while the panel is up.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.packageName = Utils.getApp().getPackageName();
        params.gravity = Gravity.TOP;

        // A failing addView is logged and swallowed. The auto-cancel below is scheduled either
        // way.
        try {
            if (mWindowManager != null && mColleague.getView() != null) {
                mView = mColleague.getView();
                mView.setFitsSystemWindows(true);
                addViewKeyEvent();
                mWindowManager.addView(mView, params);
            }
        }catch (Exception e){
            Logger.e("platformMessage HLMessageCustomView realShow ignored:" + e.getMessage());
        }
        // Scheduled even when nothing was added, so cancel still runs and clears the colleague
        // after five seconds.
        startCancelTask();
    }

    private void startCancelTask(){
        // Stops any earlier countdown so that a previous show cannot close this newer panel early.
        if(cancelTask != null)cancelTask.cancel();

        cancelTask = new TimerTask() {
            @Override
            public void run() {

                // Timer tasks run on the timer's own thread, so the close is handed to the UI
                // thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                });
            }
        };

        // The delay is 5000 ms, so the panel stays up at most five seconds unless it is closed
        // sooner.
        timer.schedule(cancelTask, 5000);
    }


    @Override
    public void cancel() {
        // Runs on the UI thread, so the timer, the key listener and the lifecycle callback can all
        // call it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (mWindowManager != null && mView != null) {
                        // removeView throws if the view is not attached, for example after a
                        // failed addView. The exception is logged and the fields are still cleared
                        // below.
                        mWindowManager.removeView(mView);
                    }
                }catch (Exception e){
                    Logger.e("platformMessage HLMessageCustomView cancel ignored:" + e.getMessage());
                }

                // Clearing all three makes a repeated cancel do nothing and keeps realShow inert
                // until a new colleague is set.
                mView = null;
                mColleague = null;
                mWindowManager = null;
            }
        });
    }

    @Override
    public HLMessageCustomView setMessageColleague(final HLMessageColleague colleague) {
        // Clears the previous window first; the assignment is posted after the clearing, so it
        // keeps the new colleague.
        cancel();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mColleague = colleague;
            }
        });
        return this;
    }

    @Override
    public void show() {
        // Runs realShow on the UI thread. setMessageColleague hands its assignment to the UI
        // thread the same way, so calling show right after it sees the new colleague.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                realShow();
            }
        });
    }


}
