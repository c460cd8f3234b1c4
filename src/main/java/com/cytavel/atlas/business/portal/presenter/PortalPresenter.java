package com.cytavel.atlas.business.portal.presenter;

import android.content.Context;
import android.content.Intent;

import com.cytavel.atlas.business.portal.model.entity.DriverAbConfig;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;

public interface PortalPresenter extends BasePresenter,LoginOrOutReceiver.OnLoginOrOutListener {

    void loadConfig();

    void onAttach(Context context);

    void handleIntent(Intent intent);

    void setPageVisible(boolean isVisible);

    void refreshTabs();

    void checkUpdate();

    void showFirstTab();

    void reloadUserData();

    void clearState();

    void onDestroyView();

    interface View extends ErrorMessageView {

        void showDriverAbConfig(DriverAbConfig driverAbConfig);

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
