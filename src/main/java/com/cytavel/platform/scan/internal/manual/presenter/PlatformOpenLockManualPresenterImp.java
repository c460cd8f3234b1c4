/*
 * Platform variant of the manual presenter that keeps the same lookup and state handling but lets
 * a registered scan observer take over the result. checkBikeNo repeats the parent's request with a
 * no-argument ApiObserver and calls onFailed itself on failure. submitResult looks up an observer
 * by bike type and opens its manual URL; if none applies, it delegates to ScanResultHandler as the
 * parent does.
 */
package com.cytavel.platform.scan.internal.manual.presenter;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.scan.internal.manual.BaseManualActivity;
import com.cytavel.platform.scan.internal.manual.model.api.CheckBikeNoAction;
import com.cytavel.platform.scan.internal.manual.model.entity.CheckBikeNo;
import com.cytavel.platform.scan.internal.net.ScanCodeService;
import com.cytavel.platform.scan.internal.net.ScanNetClient;
import com.cytavel.platform.scan.kernal.ScanPlatformUrlHelper;
import com.cytavel.platform.scan.kernal.manager.ScanManager;
import com.cytavel.platform.scan.kernal.result.ScanResultHandler;
import com.cytavel.platform.scan.kernal.whatcher.AbstractScanObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlatformOpenLockManualPresenterImp extends OpenLockManualPresenterImpl {

    /**
     * Same object as the constructor's context, kept with its concrete type for
     * ScanPlatformUrlHelper.openManual.
     */
    private BaseManualActivity activity;
    public PlatformOpenLockManualPresenterImp(BaseManualActivity context, View view) {
        super(context, view);
        this.activity = context;
    }

    @Override
    public void checkBikeNo(String bikeNo) {
        scanCode = bikeNo;
        if (presenterView != null) presenterView.showLoading();
        ScanNetClient.INSTANCE.createService(ScanCodeService.class).checkBikeNo(new CheckBikeNoAction(scanCode))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver() {
                    public void onBikeInfoLoaded(CheckBikeNo bikeInfo) {
                        handleBikeInfo(bikeInfo);
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        onBikeInfoLoaded((CheckBikeNo)data);
                    }


                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        // Passes the code and message to onFailed, then returns the view to
                        // STATE_DEFAULT.
                        onFailed(errorCode, errorMsg);
                        if (presenterView != null) {
                            presenterView.showState(STATE_DEFAULT);
                        }
                    }
                });
    }

    @Override
    public void submitResult(String pendingArg) {
        try {
            // Prefer a registered observer for this bike type, otherwise use the default result handling
            if(bikeInfo != null){
                AbstractScanObserver abstractScanObserver = ScanManager.getManualObserver(bikeInfo.getBikeType());
                // Only the first key is used, and an observer with no keys is treated like no
                // observer. For example, a type with keys ["a","b"] opens "a" with scanCode.
                if(abstractScanObserver != null && abstractScanObserver.getKeys().length > 0){
                    ScanPlatformUrlHelper.openManual(activity,abstractScanObserver.getKeys()[0],scanCode);
                }else{
                    ScanResultHandler.handleManualResult(bikeInfo, scanCode, presenterView, pendingArg);
                }
            }
            // Runs even when bikeInfo is null and nothing was submitted, but is skipped if a step
            // above throws.
            if(presenterView != null){
                presenterView.showResult();
            }
        }catch (Exception e){
            // Any exception is logged as a custom analytics event carrying its message and then
            // printed, not rethrown, so a failure leaves the view without showResult.
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("PlatformOpenLockManualPresenterImp:" + e.getMessage(), "scan_exception"));
            e.printStackTrace();
        }

    }
}
