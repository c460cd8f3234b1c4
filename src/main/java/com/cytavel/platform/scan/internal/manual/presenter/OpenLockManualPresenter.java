/*
 * Contract for the manual bike-number entry screen. The presenter checks a number, then either
 * shows a state on the view or submits a result, and it can be reset or told to submit straight
 * away.
 */
package com.cytavel.platform.scan.internal.manual.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.platform.scan.kernal.intes.IManualScanView;

public interface OpenLockManualPresenter extends BasePresenter {


    /**
     * View states passed to showState: STATE_NONE is shown on reset, and STATE_DEFAULT after a
     * failed or empty lookup.
     */
    int STATE_NONE = 0;

    int STATE_DEFAULT = 1;

    int STATE_ELECTRIC = 2;

    int STATE_SCENIC = 21;

    void checkBikeNo(String bikeNo);

    /**
     * When true, a successful check submits the result immediately instead of showing a state.
     */
    void setSkipResult(boolean skipResult);

    void submitResult(String pendingArg);

    void reset();

    void setPendingArg(String pendingArg);

    interface View extends BaseView, CustomerAlertView, ErrorMessageView, LoadingView, MessageView, IManualScanView {
        @Override
        void setResult(int resultCode, Intent data);
        void showState(int state);
        void showNoBikeInfo();
        void showResult();
    }

}
