/*
 * Hosts an app inside a FragmentActivity with keep-alive support. The constructor builds a
 * fragment splash view from the appInfo model in the scene params and schedules the recents-screen
 * title and icon from entryInfo. Pages go into fragment_container and the tab bar into
 * tab_container, which is looked up lazily and can be swapped by migrateTabBarContainer.
 * moveToBackground and moveToForeground decide from start params and app flags whether keep-alive
 * applies, then delegate the actual move to MRKeepAliveUtil.
 */
package com.mpaas.mriver.integration.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.system.SystemUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.view.splash.FragmentSplashView;

public final class KeepAliveAppContext extends BaseAppContext {
    /**
     * Cached tab bar container; null until getTabBarContainer or migrateTabBarContainer looks it
     * up.
     */
    private ViewGroup tabContainer;
    /**
     * Only set through setStackBaseActivity; getStackBaseActivity returns null before that.
     */
    private Class stackBaseActivity;
    private SplashView splashView;

    public KeepAliveAppContext(App app, FragmentActivity activity) {
        super(app, activity, 0, 0);
        final AppModel appModel = (AppModel)BundleUtils.getParcelable(app.getSceneParams(), "appInfo");
        this.splashView = new FragmentSplashView(this.getFragmentManager().getInnerManager(), app, appModel);
        // A null entryInfo just skips the task description.
        this.postInitTaskInfo((EntryInfo)BundleUtils.getParcelable(app.getSceneParams(), "entryInfo"));
    }

    /**
     * Sets the recents-screen task description (title, plus icon when entryInfo has an iconUrl).
     * It is skipped on XiaoPeng and Genie devices, below Lollipop where setTaskDescription does
     * not exist, when entryInfo is null, and when this activity is not the root of its task; only
     * the device check logs the skip.
     */
    private void postInitTaskInfo(final EntryInfo entryInfo) {
        if (!SystemUtils.isXiaoPeng() && !SystemUtils.isGenie()) {
            RVLogger.d("MrAriverInt:NebulaAppContext", "try postInitTaskInfo: " + entryInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && entryInfo != null) {
                if (!this.getActivity().isTaskRoot()) {
                    return;
                }
                // The work runs on the idle executor, so by then the activity may be finishing,
                // which is checked again first.
                ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (KeepAliveAppContext.this.getActivity().isFinishing()) {
                                return;
                            }
                            // Without an icon URL only the title is applied, with no icon and a
                            // colour of 0.
                            if (TextUtils.isEmpty((CharSequence)entryInfo.iconUrl)) {
                                KeepAliveAppContext.this.getActivity().setTaskDescription(new ActivityManager.TaskDescription(entryInfo.title, (Bitmap)null, 0));
                            }
                            else {
                                // The image arrives through a callback, so the activity is
                                // rechecked for null or finishing before the description is set.
                                H5ImageUtil.loadImage(entryInfo.iconUrl, KeepAliveAppContext.this.getApp().getAppId(), new H5ImageListener() {
                                    @Override
                                    public final void onImage(final Bitmap bitmap) {
                                        if (KeepAliveAppContext.this.getActivity() == null || KeepAliveAppContext.this.getActivity().isFinishing()) {
                                            return;
                                        }
                                        KeepAliveAppContext.this.getActivity().setTaskDescription(new ActivityManager.TaskDescription(entryInfo.title, bitmap, 0));
                                    }
                                });
                            }
                        }
                        catch (Throwable t) {
                            // Any failure while setting the description is logged and swallowed so
                            // it does not propagate into the idle executor.
                            RVLogger.e("MrAriverInt:NebulaAppContext", t);
                        }
                    }
                });
            }
            return;
        }
        RVLogger.d("MrAriverInt:NebulaAppContext", "skip postInitTaskInfo!");
    }

    /**
     * Captures the old container, replaces the field with the tab_container now in the activity,
     * and moves only the old container's first child across together with its visibility and
     * background. The child is removed before it is added because an Android View may have only
     * one parent. If the old container was null or empty, only the field is refreshed.
     */
    public final void migrateTabBarContainer() {
        final ViewGroup tabContainer = this.tabContainer;
        this.tabContainer = (ViewGroup)this.getActivity().findViewById(MriverResourceIds.id.tab_container);
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            final View child = tabContainer.getChildAt(0);
            tabContainer.removeView(child);
            this.tabContainer.addView(child);
            this.tabContainer.setVisibility(tabContainer.getVisibility());
            this.tabContainer.setBackground(tabContainer.getBackground());
        }
    }

    @Override
    protected final IFragmentManager createFragmentManager(final int n) {
        // The int argument is ignored; fragments always go into this activity's
        // fragment_container.
        return (IFragmentManager)new DefaultFragmentManager(this.getApp(), MriverResourceIds.id.fragment_container, this.getActivity());
    }

    @Override
    public final SplashView getSplashView() {
        return this.splashView;
    }

    @Override
    public final Class getStackBaseActivity() {
        return this.stackBaseActivity;
    }

    @Override
    protected final ViewGroup getTabBarContainer(final int n) {
        // Looked up once and cached; the int argument is ignored.
        if (this.tabContainer == null) {
            this.tabContainer = (ViewGroup)this.getActivity().findViewById(MriverResourceIds.id.tab_container);
        }
        return this.tabContainer;
    }

    @Override
    public final boolean moveToBackground() {
        if (this.getApp() != null && !this.getApp().isDestroyed()) {
            boolean b = false;
            if (this.isTaskRoot() || MRKeepAliveUtil.supportFragmentAlive()) {
                b = true;
            }
            if (!b) {
                RVLogger.d("MrAriverInt:NebulaAppContext", "moveToBackground canMoveToBackground false");
                return false;
            }
            if (!BundleUtils.getBoolean(this.getApp().getStartParams(), "startWithDegradeUrl", false)) {
                if (this.getApp() == null) {
                    return false;
                }
                boolean enableKeepAlive = MRKeepAliveUtil.enableKeepAlive(this.getApp().getStartParams());
                if (enableKeepAlive) {
                    final boolean hasLaunched = this.getApp().getBooleanValue("miniappHasLaunched");
                    final boolean whiteScreenHappened = this.getApp().getBooleanValue("whiteScreenHappened");
                    RVLogger.d("MrAriverInt:NebulaAppContext", "miniapp has launched: " + hasLaunched + " whitescreen: " + whiteScreenHappened);
                    // For example hasLaunched true and whiteScreenHappened false keep it enabled;
                    // a white screen or an unlaunched app turns it off, and the && below then
                    // skips MRKeepAliveUtil.moveToBackground.
                    enableKeepAlive = (hasLaunched && !whiteScreenHappened);
                }
                RVLogger.d("MrAriverInt:NebulaAppContext", "moveToBackground enableKeepAlive = " + enableKeepAlive);
                return enableKeepAlive && MRKeepAliveUtil.moveToBackground(this.getApp(), this.getActivity());
            }
            RVLogger.d("MrAriverInt:NebulaAppContext", "moveToBackground EXTRA_PREPARE_START_WITH_DEGRADE_URL");
        }
        return false;
    }

    @Override
    public final boolean moveToForeground(final Context context, final Bundle bundle) {
        if (this.getApp() != null && !this.getApp().isDestroyed()) {
            final boolean taskRoot = this.isTaskRoot();
            boolean b = false;
            if (taskRoot || MRKeepAliveUtil.supportFragmentAlive()) {
                b = true;
            }
            if (!b) {
                RVLogger.d("MrAriverInt:NebulaAppContext", "moveToForeground canMoveToBackground: false");
                return false;
            }
            if (this.getApp() == null) {
                return false;
            }
            boolean enableKeepAlive = MRKeepAliveUtil.enableKeepAlive(this.getApp().getStartParams());
            if (this.getApp().getBooleanValue("whiteScreenHappened")) {
                RVLogger.d("MrAriverInt:NebulaAppContext", "moveToForeground hasWhiteScreen true set enableKeepAlive==false");
                enableKeepAlive = false;
            }
            RVLogger.d("MrAriverInt:NebulaAppContext", "moveToForeground moveToBackground enableKeepAlive = " + enableKeepAlive);
            return enableKeepAlive && MRKeepAliveUtil.moveToForeground(context, this.getActivity(), bundle);
        }
        return false;
    }

    @Override
    public final void setStackBaseActivity(final Class stackBaseActivity) {
        this.stackBaseActivity = stackBaseActivity;
    }
}
