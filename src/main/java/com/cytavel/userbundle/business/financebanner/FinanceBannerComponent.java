/*
 * Inflates a finance section into a given parent and starts loading its two container ad views, a
 * banner and a grid. Each ad's listener records in its own flag whether that ad last loaded or
 * failed, then calls updateVisibility. The section is shown while at least one flag is true and
 * hidden when both are false. The two listeners share the flags and the root view, so the section
 * follows the latest result of each ad.
 */
package com.cytavel.userbundle.business.financebanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.pet.R;
import com.cytavel.ads.widget.container.HBContainerAdView;

public class FinanceBannerComponent {

    private boolean bannerLoaded = false;
    private boolean gridLoaded = false;
    private View rootView = null;

    /**
     * Does nothing until loadBannerAndGrid has inflated the root. For example, a failed banner
     * with a loaded grid gives VISIBLE, and two failures give GONE.
     */
    private void updateVisibility() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility((!bannerLoaded && !gridLoaded) ? View.GONE : View.VISIBLE);
    }

    public void loadBannerAndGrid(ViewGroup parentView, String bannerAdUnit, String gridAdUnit) {
        // Any null argument skips inflation entirely, so rootView is left unchanged and no ads are
        // requested.
        if (bannerAdUnit == null || gridAdUnit == null || parentView == null) {
            return;
        }

        rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.user_view_finance_component, null);
        HBContainerAdView bannerAdView = rootView.findViewById(R.id.user_finance_banner);
        HBContainerAdView gridAdView = rootView.findViewById(R.id.user_finance_grid);

        bannerAdView.setAdUnitId(bannerAdUnit);
        bannerAdView.setItemRadius(8.0F);
        gridAdView.setAdUnitId(gridAdUnit);
        gridAdView.setItemRadius(8.0F);
        parentView.addView(rootView);

        bannerAdView.setOnAdEventListener(new HBContainerAdView.OnHBContainerAdViewEventListener() {
            @Override
            public void onAdFailedToLoad(int errorCode, String errorMsg) {
                super.onAdFailedToLoad(errorCode, errorMsg);
                bannerLoaded = false;
                updateVisibility();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLoaded = true;
                updateVisibility();
            }
        });
        bannerAdView.loadAd();

        gridAdView.setOnAdEventListener(new HBContainerAdView.OnHBContainerAdViewEventListener() {
            @Override
            public void onAdFailedToLoad(int errorCode, String errorMsg) {
                super.onAdFailedToLoad(errorCode, errorMsg);
                gridLoaded = false;
                updateVisibility();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                gridLoaded = true;
                updateVisibility();
            }
        });
        gridAdView.loadAd();
    }
}
