/*
 * Contract a host uses to drive a business screen: it binds the map view, tab layout and top bar,
 * edits top-bar content, switches tabs and passes tab results, and signals start, pause, stop,
 * visibility and refresh. The inherited view interfaces add loading, message, error and alert
 * display.
 */
package com.cytavel.bundlelibrary.business.fragments.business;

import android.content.Intent;

import com.amap.api.maps.TextureMapView;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.view.TopBar;

public interface IBusinessFragment extends LoadingView, LoadingMessageView, ErrorMessageView, CustomerAlertView
        , MessageView {
    /**
     * Bind calls supply the views the other methods act on; BaseBusinessFragment treats an unbound
     * top bar or tab layout as a no-op.
     */
    void bindMapView(TextureMapView mapView);

    void bindTabLayout(TravelTabLayout tabLayout, boolean tabEnabled);

    void bindTopBar(TopBar topBar);

    void setTopBarTitle(String title);

    void setRightImgVisible(boolean visible);

    void setRightOtherImgVisible(boolean visible);

    void setTopBarImage(int rid);

    void fitMapToRegion();

    void onBusinessStart();

    void selectTab(int type);

    void onTabResult(int type, Intent intent);

    void onBusinessPause();

    void setBusinessVisible(boolean visible);

    void onBusinessStop();

    void setFragmentVisible(boolean visible);

    void clearMap();

    void refreshBusiness();

    @Deprecated
    void updateVisibleState(boolean visible);
}
