// Stand-in for the Ariver container Activity helper (not served): takes the app start bundle from
// the Intent, binds the started app to an app context of this Activity, starts the debug tools when
// the start asks for them (RVTools), tells the app-start
// extensions, opens the app's first page (its start "url") in a web render, and passes the
// Activity's events to the app and its extensions (pause/resume to the app and its active page,
// back key to the back-key extensions and then the active page, finish to the app's exit).
package com.alibaba.ariver.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.page.MRPageContext;

public abstract class ActivityHelper {
    private static final String TAG = "AriverApp:ActivityHelper";
    public static final String START_BUNDLE = "ariverStartBundle";

    private final FragmentActivity activity;
    private StartClientBundle startClientBundle;
    private App app;

    public ActivityHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    protected abstract AppContext createAppContext(App app, FragmentActivity nativeActivity);

    public void setupParams(Intent intent) {
        startClientBundle = intent == null ? null
                : (StartClientBundle) BundleUtils.getParcelable(intent.getExtras(), START_BUNDLE);
    }

    public App getApp() {
        return app;
    }

    /** Binds the app the start bundle names; without one the Activity has nothing to show. */
    public void onCreate() {
        if (startClientBundle == null) {
            RVLogger.w(TAG, "no start bundle, finish");
            activity.finish();
            return;
        }
        app = RVProxy.get(AppManager.class).findAppByToken(startClientBundle.startToken);
        if (app == null) {
            RVLogger.w(TAG, "app of token " + startClientBundle.startToken + " is gone, finish");
            activity.finish();
            return;
        }
        AppContext context = createAppContext(app, activity);
        app.bindContext(context);
        RVTools.runIfNeeded(app, activity, startClientBundle);
        if (app.getActivePage() != null) {
            context.pushPage(app.getActivePage());
            return;
        }
        String url = BundleUtils.getString(app.getStartParams(), "url");
        if (url == null) {
            RVLogger.w(TAG, "app " + app.getAppId() + " has no start url");
            return;
        }
        ExtensionPoint.as(AppStartPoint.class).node(app).create().onAppStart(app);
        PageNode page = new MRPage(app, url, app.getStartParams(), app.getSceneParams());
        MRRender render = new MRRender(null, activity, page, new CreateParams());
        render.init();
        page.bindRender(render);
        page.bindContext(new MRPageContext(app, page));
        app.pushPage(page);
        LoadParams loadParams = new LoadParams();
        loadParams.url = url;
        loadParams.isFirstLoad = true;
        render.load(loadParams);
    }

    public void onNewIntent(Intent intent) {
        setupParams(intent);
    }

    public void onResume() {
        if (app == null) {
            return;
        }
        ExtensionPoint.as(AppResumePoint.class).node(app).create().onAppResume(app);
        Page page = app.getActivePage();
        if (page != null) {
            if (page.getRender() != null) {
                page.getRender().onResume();
            }
            ExtensionPoint.as(PageResumePoint.class).node(page).create().onPageResume(page);
        }
    }

    public void onPause() {
        if (app == null) {
            return;
        }
        Page page = app.getActivePage();
        if (page != null) {
            if (page.getRender() != null) {
                page.getRender().onPause();
            }
            ExtensionPoint.as(PagePausePoint.class).node(page).create().onPagePause(page);
        }
        ExtensionPoint.as(AppPausePoint.class).node(app).create().onAppPause(app);
    }

    public void onStop() {
        RVLogger.d(TAG, "onStop");
    }

    public void onUserInteraction() {
        RVLogger.d(TAG, "onUserInteraction");
    }

    public void onUserLeaveHint() {
        RVLogger.d(TAG, "onUserLeaveHint");
    }

    public void onConfigurationChanged(Configuration configuration) {
        RVLogger.d(TAG, "onConfigurationChanged " + configuration.orientation);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RVLogger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        RVLogger.d(TAG, "onRequestPermissionResult " + requestCode);
    }

    /** The back key goes to the app's extensions, then the active page's, then the page; with no page left the app exits. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || app == null) {
            return false;
        }
        if (Boolean.TRUE.equals(ExtensionPoint.as(BackKeyDownPoint.class).node(app).create().intercept(app))) {
            return true;
        }
        Page page = app.getActivePage();
        if (page != null) {
            // an extension that takes the back press runs the page's back itself when it lets it through
            if (Boolean.TRUE.equals(ExtensionPoint.as(BackPressedPoint.class).node(page).create().handleBackPressed(page))) {
                return true;
            }
            return page.backPressed();
        }
        finish();
        return true;
    }

    public void finish() {
        if (app != null && !app.isExited()) {
            app.exit();
        }
    }

    public void finishAndRemoveTask() {
        finish();
        activity.finishAndRemoveTask();
    }

    public void onDestroy() {
        if (app != null && !app.isDestroyed()) {
            app.destroy();
        }
    }
}
