// Stand-in for the Ariver app context base (not served): the Activity an app runs in, its page
// fragments, splash view and tab bar container.
package com.alibaba.ariver.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public abstract class BaseAppContext implements AppContext {
    private final App app;
    private final FragmentActivity activity;
    private final IFragmentManager fragmentManager;
    private final int tabContainerId;
    private Class stackBaseActivity;

    public BaseAppContext(App app, FragmentActivity activity, int fragmentContainerId, int tabContainerId) {
        this.app = app;
        this.activity = activity;
        this.tabContainerId = tabContainerId;
        this.fragmentManager = createFragmentManager(fragmentContainerId);
    }

    protected abstract IFragmentManager createFragmentManager(int containerId);

    protected abstract ViewGroup getTabBarContainer(int containerId);

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public IFragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public boolean isTaskRoot() {
        return activity != null && activity.isTaskRoot();
    }

    /** No tab bar is built here: tab pages aren't supported by this host. */
    @Override
    public TabBar getTabBar() {
        return null;
    }

    public ViewGroup getTabBarContainer() {
        return getTabBarContainer(tabContainerId);
    }

    @Override
    public Class getStackBaseActivity() {
        return stackBaseActivity;
    }

    @Override
    public void setStackBaseActivity(Class activityClass) {
        this.stackBaseActivity = activityClass;
    }

    @Override
    public void pushPage(Page page) {
        if (fragmentManager != null) {
            fragmentManager.pushPage(page);
        }
    }

    @Override
    public void exitPage(Page page) {
        if (fragmentManager != null) {
            fragmentManager.popPage(page);
        }
    }

    /** After the page fragments came back into a new Activity: the top page shows again. */
    public void onRestoreFinished() {
        Page page = app == null ? null : app.getActivePage();
        if (page != null && page.getRender() != null) {
            page.getRender().onResume();
        }
    }

    @Override
    public boolean moveToBackground() {
        return false;
    }

    @Override
    public boolean moveToForeground(Context context, Bundle startParams) {
        return false;
    }

    @Override
    public void destroy() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
