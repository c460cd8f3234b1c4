/*
 * Records a one-time trace code in ViewTraceConfig describing how the first launch went, then
 * detaches its listeners. Activity callbacks record code 1 when the first resumed activity is not
 * PortalActivity. They record code 2 or 3 when PortalActivity stops or is destroyed before a
 * homepage-finish timestamp exists. A process observer records code 4 when the app goes to the
 * background before that timestamp. Removal is deferred through a Handler, with message 1 for the
 * activity callbacks and 2 for the observer, instead of being done inside the callback. register
 * attaches both.
 */
package com.cytavel.atlas.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.hello.pet.support.config.ViewTraceConfig;
import com.cytavel.atlas.business.portal.PortalActivity;

import prinotec.ActivityLifecycleCallbacksImpl;

public class PortalTraceFilter {
  public static final String TRACE_RESUME = "1";
  public static final String TRACE_STOPPED = "2";
  public static final String TRACE_DESTROYED = "3";
  public static final String TRACE_BACKGROUND = "4";
  public static final String TRACE_EXTRA = "5";

  /**
   * Created with the no-argument constructor, so it binds to the looper of the constructing
   * thread, which must have one.
   */
  private Handler handler;

  private Application application;
  private Application.ActivityLifecycleCallbacks activityCallbacks;
  private LifecycleObserver lifecycleObserver;
  /**
   * Raised after the first resume, so only the first resumed activity is examined.
   */
  private boolean resumedOnce = false;

  public PortalTraceFilter(Application application) {
    this.application = application;

    this.handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        try {
          switch (msg.what) {
            // Clearing the field after unregistering makes repeated message 1 deliveries no-ops;
            // message 2 works the same for the observer.
            case 1: {
              if (activityCallbacks != null) {
                PortalTraceFilter.this.application.unregisterActivityLifecycleCallbacks(activityCallbacks);
                activityCallbacks = null;
              }
              break;
            }
            case 2: {
              if (lifecycleObserver != null) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;
              }
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    this.activityCallbacks = new ActivityLifecycleCallbacksImpl() {
      @Override
      public void onActivityResumed(Activity activity) {
        if (resumedOnce) {
          return;
        }
        // A first resume of PortalActivity records nothing and keeps the callbacks registered, so
        // its later stop or destroy can still be traced.
        if (!(activity instanceof PortalActivity)) {
          recordTrace(TRACE_RESUME);
          handler.sendEmptyMessage(1);
        }
        resumedOnce = true;
      }

      @Override
      public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (activity instanceof PortalActivity) {
          // The code is written only before the homepage finished, but the callbacks are detached
          // either way.
          if (!hasHomepageFinished()) {
            recordTrace(TRACE_STOPPED);
          }
          handler.sendEmptyMessage(1);
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (activity instanceof PortalActivity) {
          if (!hasHomepageFinished()) {
            recordTrace(TRACE_DESTROYED);
          }
          handler.sendEmptyMessage(1);
        }
      }
    };

    this.lifecycleObserver = new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
      void onEnterBackground() {
        if (!hasHomepageFinished()) {
          recordTrace(TRACE_BACKGROUND);
        }
        handler.sendEmptyMessage(2);
      }
    };
  }

  public static void recordTrace(String code) {
    ViewTraceConfig.INSTANCE.setDeprecatedCode(code);
  }

  /**
   * True once the homepage-finish key exists in ViewTraceConfig's timestamps, whatever its value.
   */
  private boolean hasHomepageFinished() {
    return ViewTraceConfig.INSTANCE.getTimestamps().containsKey("homepageFinishTimestamp");
  }

  /**
   * Adding a lifecycle observer must happen on the main thread under the androidx lifecycle rules.
   */
  public void register() {
    application.registerActivityLifecycleCallbacks(activityCallbacks);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
  }
}
