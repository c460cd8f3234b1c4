package com.cytavel.userbundle.business.wallet.withhold.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.withhold.WithholdAdapter;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold;

import java.util.List;

/**
 * Contract between the withhold list screen and its presenter.
 */
public interface WithholdPresenter extends BasePresenter {
    interface View extends BaseView, CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView,
            MessageView {
        /**
         * The presenter pushes the loaded items here and reaches the list adapter through
         * getAdapter.
         */
        void showWithholds(List<Withhold> withholdList);

        WithholdAdapter getAdapter();
    }

    void loadWithholdList();

    /**
     * Sign and close both take whether the item is open (status 0), the affected item and its
     * list position.
     */
    void onSignClick(boolean isOpen, Withhold withhold, int position);

    void onCloseClick(boolean isOpen, Withhold withhold, int position);

    void setNeedRefresh(boolean needRefresh);

    /**
     * The hosting screen must forward its activity results here with the arguments Android
     * delivered.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void finishWithResult(Activity activity);
}
