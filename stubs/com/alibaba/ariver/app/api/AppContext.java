// Stand-in for the Ariver app context type (not served): the Activity side of a running app.
package com.alibaba.ariver.app.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public interface AppContext {
    App getApp();

    FragmentActivity getActivity();

    Context getContext();

    SplashView getSplashView();

    TabBar getTabBar();

    Class getStackBaseActivity();

    void setStackBaseActivity(Class activityClass);

    void pushPage(Page page);

    void exitPage(Page page);

    boolean moveToBackground();

    boolean moveToForeground(Context context, Bundle startParams);

    void destroy();
}
