/*
 * Checks a manually entered bike number against the scan service and turns the answer into a view
 * state or a submitted result. checkBikeNo stores the number as scanCode, shows loading and
 * subscribes on the main thread. The success path goes through handleBikeInfo, which keeps the
 * entity in bikeInfo for submitResult. setSkipResult and setPendingArg must be called before the
 * check completes to affect it, and onDestroy drops the view so later callbacks skip their guarded
 * view calls.
 */
package com.cytavel.platform.scan.internal.manual.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.scan.internal.manual.model.api.CheckBikeNoAction;
import com.cytavel.platform.scan.internal.manual.model.entity.CheckBikeNo;
import com.cytavel.platform.scan.internal.net.ScanCodeService;
import com.cytavel.platform.scan.internal.net.ScanNetClient;
import com.cytavel.platform.scan.kernal.result.ScanResultHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OpenLockManualPresenterImpl extends AbstractMustLoginPresenter implements OpenLockManualPresenter {


    protected boolean hasPendingCheck;
    protected String pendingArg;

    private boolean skipResult = false;
    CheckBikeNo bikeInfo;
    /**
     * Kept as this contract's View so showState, showNoBikeInfo and showResult can be called; it
     * is set to null in onDestroy.
     */
    protected View presenterView;
    /**
     * Number from the latest checkBikeNo call, passed to the result handler together with
     * bikeInfo.
     */
    protected String scanCode;

    public OpenLockManualPresenterImpl(Context context, View view) {
        super(context, view);
        presenterView = view;
    }

    @Override
    public void reset(){
        if(presenterView!=null)
            presenterView.showState(STATE_NONE);
        // Because bikeInfo is cleared here, a submitResult after reset passes null to the result
        // handler until the next successful check.
        if(bikeInfo!=null)
            bikeInfo = null;
    }

    protected void handleBikeInfo(CheckBikeNo bikeInfo){
        if (presenterView != null) presenterView.hideLoading();

        // A null entity or a false status counts as not found. The view shows the no-info message
        // and falls back to STATE_DEFAULT, and any earlier bikeInfo is left in place.
        if (bikeInfo == null || !bikeInfo.isStatus()) {
            if (presenterView != null) {
                presenterView.showNoBikeInfo();
                presenterView.showState(STATE_DEFAULT);
            }
        } else {
            this.bikeInfo = bikeInfo;
            if(skipResult){
                // Uses the pendingArg field set through setPendingArg.
                submitResult(pendingArg);
            }else{
                if (presenterView == null) return;
                // For example, bikeType 31 shows STATE_SCENIC (21), while type 1 or 2 shows
                // STATE_ELECTRIC (2).
                if(CheckBikeNo.TYPE_TAB_SCENIC==bikeInfo.getBikeType()){
                    presenterView.showState(STATE_SCENIC);
                }else{
                    presenterView.showState(STATE_ELECTRIC);
                }
            }
        }
    }

    @Override
    public void checkBikeNo(String bikeNo) {
        scanCode = bikeNo;
        if (presenterView != null) presenterView.showLoading();
        ScanNetClient.INSTANCE.createService(ScanCodeService.class).checkBikeNo(new CheckBikeNoAction(scanCode))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver(this) {
                    public void onBikeInfoLoaded(CheckBikeNo bikeInfo) {
                        handleBikeInfo(bikeInfo);
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        // The cast throws ClassCastException if the data is of any other type.
                        onBikeInfoLoaded((CheckBikeNo)data);
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        // ApiObserver(this) has already passed the failure to onFailed, which
                        // hides the loading and shows the message.
                        if (presenterView != null) {
                            presenterView.showState(STATE_DEFAULT);
                        }
                    }
                });
    }

    @Override
    public void setSkipResult(boolean skipResult) {
        this.skipResult = skipResult;
    }

    public CheckBikeNo getBikeInfo() {
        return bikeInfo;
    }

    @Override
    public void submitResult(String pendingArg) {
        ScanResultHandler.handleManualResult(bikeInfo, scanCode, presenterView, pendingArg);
        if(presenterView != null) presenterView.showResult();
    }

    @Override
    public void setPendingArg(String pendingArg) {
        this.pendingArg = pendingArg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterView = null;
    }

}
