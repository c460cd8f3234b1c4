/*
 * Base unlock presenter for logged-in users. requestRideCreate shows loading, calls a remote
 * ride-create transaction chosen by the isEBike flag, and sends the returned result either to
 * finishRide or to the subclass's onCreateFinished. Electric-bike results that arrive through
 * onActivityResult are routed the same way. Subclasses supply finishRide, finishElectricPark and
 * onCreateFinished, and share bikeNo, which requestRideCreate overwrites.
 */
package com.cytavel.bundlelibrary.business.scancode.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.CreateFinishResult;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.EBikeCreateFinishResult;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;

/**
 * 开锁逻辑
 */
public abstract class BaseOpenLockPresenterImpl extends AbstractMustLoginPresenter implements BaseOpenLockPresenter {
    
    /**
     * Request codes used with startActivityForResult; subclasses switch on them in
     * onActivityResult, so they must stay distinct.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 21;
    public static final int REQUEST_LOADING = 1001;
    public static final int REQUEST_EBIKE_RESULT = 2000;
    private static final String TAG = "BaseOpenLockPresenterIm";

    protected boolean pendingFlag;

    protected boolean isEBike;

    protected String bikeNo;
    protected boolean blueOpenMode;
    private BaseOpenLockPresenter.View view;
    private int rideCreateModel;
    /**
     * Set through setTabType and sent as tabType in every ride-create request; it stays 0 if never
     * set.
     */
    private int tabType;

    public BaseOpenLockPresenterImpl(Context context, BaseOpenLockPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void setTabType(int type) {
        this.tabType = type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a non-OK result is ignored here and left to subclasses.
        if (requestCode == REQUEST_EBIKE_RESULT && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("resule");
            // A missing bundle ends handling silently, with neither finishRide nor
            // onCreateFinished called.
            if (bundle != null) {
                EBikeCreateFinishResult eBikeCreateFinishResult = (EBikeCreateFinishResult) bundle.getSerializable("createFinishResult");
                // The serializable may be absent from the bundle; a missing result counts the
                // same as a finished one.
                if (eBikeCreateFinishResult == null || eBikeCreateFinishResult.isFinish()) {
                    finishRide();
                } else {
                    onCreateFinished(eBikeCreateFinishResult);
                }
            }
        }
    }

    public abstract void onCreateFinished(CreateFinishResult createFinishResult);

    protected void requestRideCreate(final String bikeNoVal, final int rideCreateModelVal) {
        // Loading is shown before the remote call, and nothing in this class hides it.
        view.showLoading();
        rideCreateModel = rideCreateModelVal;
        bikeNo = bikeNoVal;

        // isEBike picks the electric or plain-bike action; both use the same key and input layout.
        String action = isEBike ? "atlas.transaction.intent.action.ebike.rideCreate" : "atlas.transaction.intent.action.bike.rideCreate";
        String key = "ride.create";
        remoteAsyncRequest(action, key, new AbstractPresenter.IRemoteAsyncResponse() {
            @Override
            public void onAsyncRemoteReady(final IAsyncExecute execute) {
                Bundle input = new Bundle();
                input.putInt("ride_create_model", rideCreateModelVal);
                input.putString("ride_create_bikeno", bikeNoVal);
                // Force is always false for requests sent from here.
                input.putBoolean("ride_create_force", false);
                input.putInt("tabType", tabType);
                execute.executeAsync(context, input, new IRemoteTransactor.IResponse() {
                    @Override
                    public void OnResponse(Bundle output) {
                        CreateFinishResult createFinishResult = (CreateFinishResult) output.getSerializable("createFinishResult");
                        // A null result and a finished result both end the ride through
                        // finishRide; only a result whose isFinish() is false goes to
                        // onCreateFinished.
                        if (createFinishResult == null) {
                            finishRide();
                        } else if (createFinishResult.isFinish()) {
                            finishRide();
                        } else {
                            onCreateFinished(createFinishResult);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setBlueOpenMode(boolean isBlueOpenModeVal) {
        // A subclass may override this without calling it, in which case this field stays false.
        blueOpenMode = isBlueOpenModeVal;
    }

    /**
     * 单车骑行页结果回调
     */
    public abstract void finishRide();

    public abstract void finishElectricPark();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view reference after base teardown; a requestRideCreate call after this would
        // hit a null view.
        view = null;
    }

}
