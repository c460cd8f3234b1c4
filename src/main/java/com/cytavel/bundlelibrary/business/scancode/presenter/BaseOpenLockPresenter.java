/*
 * Shared contract for unlock presenters: it forwards activity results and takes Bluetooth open
 * mode and the tab type. Its view can show alerts, errors, loading and messages, and can be told
 * that no bike was found.
 */
package com.cytavel.bundlelibrary.business.scancode.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface BaseOpenLockPresenter extends BasePresenter{
    /**
     * Vehicle kind codes.
     */
    int TYPE_BIKE = 0;
    int TYPE_EBIKE = 1;
    
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setBlueOpenMode(boolean isBlueOpenMode);
    
    void setTabType(int type);

    interface View extends CustomerAlertView, ErrorMessageView, LoadingView, MessageView {
        void notifyNoBike();
    }
}
