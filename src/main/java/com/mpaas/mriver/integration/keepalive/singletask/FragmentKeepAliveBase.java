/*
 * Activity shell that forwards its lifecycle, input, permission and result callbacks to a
 * KeepAliveActivityProxy, which can outlive the shell and be reattached to a later instance of the
 * same class. In onCreate it reuses the proxy registered in SingleKeepAliveUtils for its class
 * name when the launch intent carries mr_single_keep_alive. Otherwise it creates a new proxy.
 * Either way it reflectively replaces the fragment host so fragments see the proxy as their host,
 * then records the pair in the registry. moveBackForKeepAlive finishes the shell but keeps the
 * proxy, and onStop detaches the proxy once that finish has happened.
 */
package com.mpaas.mriver.integration.keepalive.singletask;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;

import java.lang.reflect.Field;

public class FragmentKeepAliveBase extends FragmentActivity {

    /**
     * Null before onCreate attaches one, when setup fails or is skipped, and after onStop detaches
     * it; every forwarding method checks for null first.
     */
    protected KeepAliveActivityProxy proxy;

    /**
     * Set only by moveBackForKeepAlive and cleared in onStop, which uses it to tell a keep-alive
     * finish apart from an ordinary one.
     */
    private boolean movedBackForKeepAlive;

    /**
     * Swaps the fragment host in two places: the support FragmentManager's mHost and this
     * activity's FragmentController mHost. Both end up with the same wrapper when the first step
     * succeeds. If the first step throws, callbackProxy stays null and the second step builds its
     * own wrapper around the controller's host.
     */
    private void reflectSetHostActivity(KeepAliveActivityProxy actProxy) {

        CustomFragmentCallback callbackProxy = null;

        try {
            Field mHostField =
                    getSupportFragmentManager().getClass().getDeclaredField("mHost");
            mHostField.setAccessible(true);
            FragmentHostCallback<?> mHostFieldObj = (FragmentHostCallback<?>) mHostField.get(getSupportFragmentManager());

            // The old host becomes the delegate, so calls other than the host lookup still reach
            // the original activity's callback.
            callbackProxy = new CustomFragmentCallback(actProxy, mHostFieldObj);
            mHostField.set(getSupportFragmentManager(), callbackProxy);
        } catch (Throwable e) {
            RVLogger.w("NebulaActivity", "", e);
        }

        try {
            //FragmentActivity.mFragments
            Field mFragmentsField = FragmentActivity.class.getDeclaredField("mFragments");
            mFragmentsField.setAccessible(true);
            FragmentController fc = (FragmentController) mFragmentsField.get(this);
            //FragmentController.mHost
            Field mController_mHostField = FragmentController.class.getDeclaredField("mHost");
            mController_mHostField.setAccessible(true);
            FragmentHostCallback<?> mHostFieldObj = (FragmentHostCallback<?>) mController_mHostField.get(fc);

            mController_mHostField.set(fc, callbackProxy == null ? new CustomFragmentCallback(
                    actProxy, mHostFieldObj) : callbackProxy);
        } catch (Throwable e) {
            RVLogger.w("NebulaActivity", "", e);
        }
    }

    /**
     * The proxy is told first, then super.finish is used so the overridden finish below does not
     * also finish the proxy. The flag lets onStop detach the proxy instead of tearing it down.
     */
    public final void moveBackForKeepAlive() {
        proxy.moveBackForKeepAlive();
        super.finish();
        movedBackForKeepAlive = true;
    }

    /**
     * Closes only this shell; the proxy is not notified.
     */
    public final void finishWithoutProxy() {
        super.finish();
    }

    @Override
    public void finish() {
        // Finishes the shell first, then the proxy, unlike moveBackForKeepAlive, which keeps the
        // proxy.
        super.finish();
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.finish();
        }
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.finishAndRemoveTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super.onBackPressed is never called, so back handling belongs entirely to the proxy, and
     * with no proxy, back does nothing.
     */
    @Override
    public void onBackPressed() {
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before global setup has run, the task is closed and no proxy is attached, so every
        // forwarding method becomes a no-op.
        if (!MRSetupComposer.initialized) {
            finishAndRemoveTask();
            return;
        }
        if (getIntent() != null) {
            // Used only to log the start scene parameters; no flow decision depends on it.
            StartClientBundle startClientBundle = BundleUtils.getParcelable(getIntent().getExtras(), "ariverStartBundle");
            if (startClientBundle != null) {
                RVLogger.d("NebulaActivity", "sceneParams: " + BundleUtils.getBoolean(startClientBundle.sceneParams, "needWaitIpc", false) + " " + BundleUtils.getLong(startClientBundle.sceneParams, "ariverStartClientTime", 0L));
            }
        }

        RVLogger.d("NebulaActivity", "onCreate: ");
        KeepAliveActivityProxy actProxy;
        try {
            actProxy = null;
            // Reuse applies only to launches marked by SingleKeepAliveUtils.moveTaskToFront,
            // matched by this class's name in the registry.
            if (getIntent() != null && getIntent().getBooleanExtra("mr_single_keep_alive", false)) {
                actProxy = SingleKeepAliveUtils.getKeepAliveProxy(this.getClass().getName());
            }
            if (actProxy != null) {
                // The stored proxy is still bound to a live instance, so this duplicate closes
                // itself and its task rather than taking the proxy over.
                if(actProxy.getRealActivity() != null) {
                    RVLogger.d("NebulaActivity", "onCreate: isAlive");
                    finishAndRemoveTask();
                    return;
                }
                // Order on reuse: bind this activity, swap the fragment host, restore fragments,
                // deliver the launch intent, then re-register.
                proxy = actProxy;
                RVLogger.d("NebulaActivity", "onCreate: mActivityProxy not null");
                proxy.setActivity(this);
                RVLogger.d("NebulaActivity", "onCreate: reflectSetHostActivity");
                reflectSetHostActivity(proxy);
                RVLogger.d("NebulaActivity", "onCreate: restoreFragment");
                proxy.restoreFragment();
                RVLogger.d("NebulaActivity", "onCreate: onNewIntent");
                proxy.onNewIntent(getIntent());
                RVLogger.d("NebulaActivity", "onCreate: saveKeepAliveInfo");

                SingleKeepAliveUtils.saveKeepAliveInfo(this, proxy);
                RVLogger.d("NebulaActivity", "onCreate: after saveKeepAliveInfo");
                // Skips the fresh-proxy path. An exception anywhere above is logged and falls
                // through to create a new proxy instead.
                return;
            }
        } catch (Throwable e) {
            RVLogger.w("NebulaActivity", "", e);
        }

        try {
            RVLogger.d("NebulaActivity", "onCreate: new mActivityProxy");
            // Fresh path: the new proxy receives the saved state through its own onCreate after
            // the host swap.
            proxy = new KeepAliveActivityProxy(this);
            reflectSetHostActivity(proxy);
            RVLogger.d("NebulaActivity", "onCreate: mActivityProxy.onCreate");
            proxy.onCreate(savedInstanceState);
            SingleKeepAliveUtils.saveKeepAliveInfo(this, proxy);
            RVLogger.d("NebulaActivity", "onCreate: after save keepalive info");
        } catch (Throwable e) {
            RVLogger.w("NebulaActivity", "", e);
        }
    }

    @Override
    protected void onDestroy() {
        // The proxy is destroyed before the activity's own teardown runs.
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called; the result is the proxy's, or false when there is none.
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            return proxy1.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onStop();
        }

        RVLogger.d("NebulaActivity", "onStop: " + movedBackForKeepAlive + " " + isFinishing() + " " + proxy);
        // Only a finish started by moveBackForKeepAlive reaches this branch. The proxy runs its
        // exit check and is unbound from this activity, while its registry entry stays for a later
        // instance.
        if (movedBackForKeepAlive && isFinishing()) {
            proxy1 = proxy;
            if (proxy1 != null) {
                proxy1.checkWhenExit();
                proxy.setActivity(null);
            }
            proxy = null;
            movedBackForKeepAlive = false;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onUserInteraction();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        KeepAliveActivityProxy proxy1 = proxy;
        if (proxy1 != null) {
            proxy1.onUserLeaveHint();
        }
    }

    /**
     * Five identical subclasses give five distinct class names, and each name is a separate
     * registry key in SingleKeepAliveUtils.
     */
    public static class SingletonActivity1 extends KeepAliveActivityBase {}
    public static class SingletonActivity2 extends KeepAliveActivityBase {}
    public static class SingletonActivity3 extends KeepAliveActivityBase {}
    public static class SingletonActivity4 extends KeepAliveActivityBase {}
    public static class SingletonActivity5 extends KeepAliveActivityBase {}

    public static class KeepAliveActivityBase extends FragmentKeepAliveBase {

        @Override
        protected void onResume() {
            super.onResume();
            if (proxy != null) {
                // Coming back to the foreground cancels any pending timed destroy for the proxy's
                // app.
                MRKeepAliveUtil.cancelDestroyAfterKeepAlive(proxy.getApp());
            }
        }
    }
}
