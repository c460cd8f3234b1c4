/*
 * Contract between the scan-to-unlock screen and its presenter. The view supplies alert, error,
 * loading and message display plus setResult. The presenter starts the unlock flow from a bike
 * number, API URL, instant-result flag and scan id.
 */
package com.cytavel.platform.scan.internal.autoscan.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface OpenLockPresenter extends BasePresenter {

    void openLock(String bikeNo, String apiUrl, boolean isInstantResult, String scanId);

    interface View extends BaseView, CustomerAlertView, ErrorMessageView, LoadingView, MessageView {
        @Override
        void setResult(int resultCode, Intent data);
    }

}
