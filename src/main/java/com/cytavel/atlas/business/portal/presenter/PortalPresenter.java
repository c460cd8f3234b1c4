/*
 * Defines the portal screen's presenter contract and the view it drives. Because it also extends
 * the login-or-out listener, an implementation receives login and logout callbacks alongside the
 * lifecycle calls onAttach and onIntent. The nested View receives the driver AB config and
 * switches between loading, empty, error and content states.
 */
package com.cytavel.atlas.business.portal.presenter;

import android.content.Context;
import android.content.Intent;

import com.cytavel.atlas.business.portal.model.entity.DriverAbConfig;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;

public interface PortalPresenter extends BasePresenter,LoginOrOutReceiver.OnLoginOrOutListener {

    void enableUbt();

    void onAttach(Context context);

    void onIntent(Intent intent);

    void showMainContent(boolean isVisible);

    void hideContent();

    void onTraceLoginViewShow();

    void showFirstTab();

    void sendData();

    void clearData();

    void connectIM();

    interface View extends ErrorMessageView {

        void onDriverAbConfigLoaded(DriverAbConfig driverAbConfig);

        void showMessage(String msg);

        void showLoading(boolean isRefresh);

        void hideLoading();

        void showTabs();

        void showEmpty();

        void showContent();

        void showError2();

        void hideContent();
    }
}
