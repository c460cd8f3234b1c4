/*
 * Hosts the actual splash view: it gets an ISplashView from SplashViewFactoryProxy, falling back
 * to MRSplashLoadingView, and wraps it in a full-size FrameLayout padded for the status bar.
 * Start, stop, update, fail and exit calls are forwarded to that view. Data set in its arguments
 * before attachment (app model, start params, entry info and a pending error) is read in
 * onCreateView and onViewCreated, where either the error is shown or the loading info is applied
 * and the view started.
 */
package com.mpaas.mriver.integration.view.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.base.view.splash.BaseSplashView;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;

public class SplashFragment extends Fragment {
    /**
     * Null until onCreateView; the forwarding methods skip it until then.
     */
    private ISplashView splashView;
    /**
     * Set on the first stop and never cleared, so every later resume restarts the view.
     */
    private boolean wasStopped = false;

    public SplashFragment() {
    }

    public final void exitSplash() {
        if (splashView != null) {
            splashView.onExit();
        }
    }

    public final void updateLoading(EntryInfo loadingInfo) {
        // Null info is ignored rather than passed to the view.
        if (splashView != null && loadingInfo != null) {
            splashView.updateLoadingInfo(loadingInfo);
        }
    }

    public final void showFail(String code, String msg) {
        // A BaseSplashView gets the code and message; other views only get a plain failure signal.
        if (splashView instanceof BaseSplashView) {
            ((BaseSplashView) splashView).onFailInfo(code, msg);
        } else if (splashView != null) {
            splashView.onFail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RVLogger.d(":SplashFragment", "SplashFragment.onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Lets the bundle unparcel the AppModel and EntryInfo values with this class's class
            // loader.
            getArguments().setClassLoader(SplashFragment.class.getClassLoader());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout splashLayout = new FrameLayout(getActivity());
        // Used here only to log the app type.
        AppModel appModel = (AppModel) BundleUtils.getParcelable(getArguments(), "appInfo");
        RVLogger.d(":SplashFragment", "SplashFragment.onCreateLoadingView appType: " + AppInfoUtil.getAppType(appModel));
        splashView = RVProxy.get(SplashViewFactoryProxy.class).createSplashView(getActivity());

        // Falls back to the built-in loading view when the factory gives no view or one whose
        // getView is null.
        if (splashView == null || splashView.getView() == null) {
            splashView = new MRSplashLoadingView(getActivity());
        }

        // Only a BaseSplashView receives the startParams bundle.
        if (splashView instanceof BaseSplashView) {
            Bundle startParams = (Bundle) BundleUtils.getParcelable(getArguments(), "startParams");
            ((BaseSplashView) splashView).onInit(startParams);
        }

        if (StatusBarUtils.isSupport() && StatusBarUtils.isConfigSupport()) {
            // Top padding keeps the splash below the status bar when status bar handling is
            // supported and enabled by config.
            splashLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        // -1 is MATCH_PARENT for both sizes, so the splash fills the layout.
        splashLayout.addView(splashView.getView(), new FrameLayout.LayoutParams(-1, -1));
        return splashLayout;
    }

    @Override
    public void onDestroy() {
        RVLogger.d(":SplashFragment", "SplashFragment.onDestroy");
        super.onDestroy();
    }

    /**
     * 首次进入时由onViewCreated调用onStart，stop后再次进入时在onResume中重新调用onStart
     */
    @Override
    public void onResume() {
        RVLogger.d(":SplashFragment", "SplashFragment.onResume");
        super.onResume();
        // The first start happens in onViewCreated, so onStart is repeated here only after a stop.
        if (wasStopped && splashView != null) {
            splashView.onStart();
        }
    }

    @Override
    public void onStop() {
        RVLogger.d(":SplashFragment", "SplashFragment.onStop");
        super.onStop();
        if (splashView != null) {
            // Marked only when a view exists that can later be restarted.
            wasStopped = true;
            splashView.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean needShowError = BundleUtils.getBoolean(getArguments(), "showError", false);
        EntryInfo loadingInfo = (EntryInfo) BundleUtils.getParcelable(getArguments(), "entryInfo");
        RVLogger.d(":SplashFragment", "onViewCreated. needShowError? " + needShowError + " info: " + loadingInfo);
        // A pending error takes precedence: the view shows the failure and is not started.
        if (needShowError) {
            showFail(BundleUtils.getString(getArguments(), "showErrorCode"), BundleUtils.getString(getArguments(), "showErrorMsg"));
        } else {
            if (loadingInfo != null) {
                updateLoading(loadingInfo);
            }
            if (splashView != null) {
                splashView.onStart();
            }
        }
    }
}
