/*
 * Extends WebFragment so the top bar always shows a close button that finishes the host, and so
 * back actions only walk history or finish the host, skipping the exit dialog. Both the initial
 * URL and each loaded URL are sent as an "appWebTracking" platform event.
 */
package com.cytavel.bundlelibrary.web;

import android.os.Bundle;
import android.view.View;

import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.utils.EmptyUtils;

import java.util.HashMap;

public class WebThridHttpFragment extends WebFragment {

    /**
     * Sends a non-empty URL as the "url" parameter; empty URLs send nothing.
     */
    private void uploadImageFile(String url) {
        if (EmptyUtils.isNotEmpty(url)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", url);
            UbtUtil.addPlatformCustomEvent("appWebTracking", params);
        }
    }

    private void closeHostActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Used for system back. It returns true after finishing a WebThirdHttpActivity host, so that
     * activity's onBackPressed stops there. It returns false only when there is no history and
     * another activity hosts it.
     */
    private boolean goBackOrFinishHost() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (getActivity() instanceof WebThirdHttpActivity) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the WebView stepped back; it returns false even after finishing the
     * host.
     */
    protected boolean navigateBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (getActivity() instanceof WebThirdHttpActivity) {
            getActivity().finish();
        }

        return false;
    }

    @Override
    public boolean handleOnBack() {
        return navigateBack();
    }

    @Override
    protected void init(View view) {
        // super.init installs its own listeners first, so the ones below replace them; this code
        // still runs when super.init finished the activity for a scheme URL.
        super.init(view);
        topBar.setLeftCloseVisible(true);
        topBar.setOnLeftCloseClickListener(new TopBar.OnLeftCloseClickListener() {
            @Override
            public void onCloseClick() {
                closeHostActivity();
            }
        });
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                navigateBack();
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            uploadImageFile(bundle.getString("url"));
        }
    }

    @Override
    public boolean onBackPressedHandle() {
        return goBackOrFinishHost();
    }

    @Override
    public void onLoadingUrl(String url) {
        uploadImageFile(url);

    }

    @Override
    public void onPerformLeftClick() {
        navigateBack();
    }

    @Override
    public void setNavBarTitle(String title) {
        setTitle(title);
    }
}
