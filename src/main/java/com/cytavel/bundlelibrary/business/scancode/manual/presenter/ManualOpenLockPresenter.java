/*
 * Contract between the manual unlock screen and its presenter. The presenter takes a bike number,
 * starts unlock or ride creation, and pushes integer states to the view. The view also reports its
 * current state back, so the presenter's state changes can depend on it.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.scancode.presenter.BaseOpenLockPresenter;

public interface ManualOpenLockPresenter extends BaseOpenLockPresenter {
    int MODE_RIDE_CREATE = 1;
    /**
     * State codes passed to View.setState and read back through View.getState.
     */
    int STATE_IDLE = 0;
    int STATE_BLUETOOTH_ON = 2;
    int STATE_BLUETOOTH_DENIED = 3;
    int STATE_FAILED = 4;

    void startBikeCreate(String bikeNo);

    void resetView();

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setPendingBikeNo(String bikeNo);

    void startUnlock();

    interface View extends BaseView, LoadingView, BaseOpenLockPresenter.View {
        void setState(int state);
    
        void finishElectricPark();
        
        void dismissLoading();
        
        /**
         * The presenter reads this before changing state, so it must return the last value given
         * to setState.
         */
        int getState();

        @Override
        void setResult(int resultCode, Intent data);
    }
}
