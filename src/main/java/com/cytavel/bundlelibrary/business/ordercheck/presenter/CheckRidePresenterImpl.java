/*
 * Checks whether the signed-in user has a ride, reservation or car order in progress and reports
 * it through OnCheckRideListener. checkRide sends the ride request, and also a car order request
 * when the saved tab list contains a type 3 tab. Each result sets its loaded flag and calls
 * dispatchResult, which waits until every needed result is in. The requesting flag blocks
 * overlapping checks until dispatch or a login error clears it. A car order wins over ride data,
 * then a ride order, then a reservation, and otherwise no ride is reported; the last two outcomes
 * may also trigger a protocol update action.
 */
package com.cytavel.bundlelibrary.business.ordercheck.presenter;

import android.content.Context;
import android.os.Bundle;

import com.cytavel.bundlelibrary.business.command.AbstractMustLoginApiCallback;
import com.cytavel.bundlelibrary.business.ordercheck.model.api.bike.CheckRideRequest;
import com.cytavel.bundlelibrary.business.ordercheck.model.api.car.CarOrderCheckRequest;
import com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike.CheckRide;
import com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike.OrderCheck;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;
import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.bundlelibrary.util.StartUtils;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.transactorlibrary.ISyncExecute;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CheckRidePresenterImpl extends AbstractMustLoginPresenter implements CheckRidePresenter {
    /**
     * Cleared in onDestroy. The success and login-error paths check it before reporting.
     */
    private CheckRidePresenter.OnCheckRideListener listener;
    /**
     * True from checkRide until dispatchResult has every needed result or a login error arrives.
     * While it is true, further checkRide calls return at once.
     */
    private boolean                           requesting;
    /**
     * Set by checkCarOrder when a type 3 tab was saved. It decides whether dispatchResult must
     * also wait for carLoaded.
     */
    private boolean                           hasCarTab;
    private boolean                           carLoaded;
    private boolean                           rideLoaded;

    private CheckRide checkRide;
    private Model    carOrder;

    public CheckRidePresenterImpl(Context context,
                                  ErrorMessageView messageView,
                                  CheckRidePresenter.OnCheckRideListener listener) {
        super(context,messageView);
        this.listener = listener;
    }

    /**
     * Gate and router. It returns early until the ride result has arrived, plus the car result
     * when hasCarTab is set, so either callback may call it, in any order. For example, with a car
     * tab, a ride answer that comes first returns here, and the later car answer runs the full
     * dispatch.
     */
    private void dispatchResult() {
        if (hasCarTab) {
            if (!carLoaded || !rideLoaded) {
                return;
            }

        } else {
            if (!rideLoaded) {
                return;
            }
        }
        requesting = false;

        // A car result holding an order key takes priority. It goes to onCheckError as JSON, and
        // the ride data is not examined.
        if (hasCarTab && carOrder != null && carOrder.get("order") != null) {
            listener.onCheckError(JsonUtils.toJson(carOrder));
            return;
        }

        // Null when no ride result was stored, so nothing is reported; requesting has already been
        // cleared above.
        if (checkRide == null) {
            return;
        }

        OrderCheck ride = checkRide.getRide();
        if (ride != null) {
            Model order = ride.getOrder();
            // An empty order Model counts as no ride and falls through to the reservation check.
            if (order != null && order.size() > 0) {
                StartUtils.onRideOrderFound(context);

                Object bikeType = order.get("bikeType");
                if (bikeType != null) {
                    Object orderGuid = order.get("orderGuid");

                    Object bikeNo = order.get("bikeNo");
                    // bikeType 1 is reported through onCheckResult and bikeType 2 through
                    // onReserveFound. Any other value, or a missing bikeType, reports nothing but
                    // still returns, which skips the reservation branch.
                    if ("1".equalsIgnoreCase(bikeType.toString())) {
                        Object status = order.get("status");
                        boolean isUnlock = "".equalsIgnoreCase(status.toString());
                        listener.onCheckResult(isUnlock, JsonUtils.toJson(order), JsonUtils.toJson(orderGuid), JsonUtils.toJson(bikeNo));
                    } else if ("2".equalsIgnoreCase(bikeType.toString())) {
                        listener.onReserveFound(JsonUtils.toJson(order), JsonUtils.toJson(orderGuid), JsonUtils.toJson(bikeNo));
                    }
                }
                return;
            }
        }

        Model reserve = checkRide.getReserve();
        if (reserve != null && reserve.size() != 0) {
            Object bikeNo = reserve.get("bikeNo");
            listener.onOrderFound(JsonUtils.toJson(reserve), JsonUtils.toJson(bikeNo));
        } else {
            listener.onNoCheckRide();
        }
        // Only the reservation and no-ride outcomes reach this point. The no-order flag is stored,
        // and if the protocol-show flag is set, the protocolUpdate action runs synchronously with
        // an empty Bundle.
        boolean showProtocol = SPHandle.getInstance(context, "sp_user_protocol").getBoolean("sp_user_protocol_show");
        SPHandle.getInstance(context, "sp_user_protocol").putBoolean2("sp_user_protocol_no_order", true);
        if (showProtocol) {
            remoteRequest("atlas.transaction.intent.action.user.protocolUpdate", "user.protocolUpdate", new AbstractPresenter.IRemoteSyncResponse() {
                @Override
                public void onSyncRemoteReady(ISyncExecute syncExecute) {
                    Bundle bundle = new Bundle();
                    syncExecute.executeSync(CheckRidePresenterImpl.this.context, bundle);
                }
            });
        }
    }

    /**
     * Reads the last saved tab list as JSON. If it is absent or empty, hasCarTab keeps its current
     * value and no car request is made when that value is false.
     */
    private void checkCarOrder(String baseInfoHash) {
        // 根据上次保存的tab列表判断是否存在类型为3的tab
        String tabItems = context.getSharedPreferences("sp_last_tab",0).getString("last_tab_items",null);
        List<TabItem> tabItemList = new ArrayList<>();
        if (tabItems != null) {
            tabItemList = JsonUtils.jsonToList(tabItems,TabItem.class);
        }
        if (tabItemList != null && tabItemList.size() > 0) {
            for (TabItem item : tabItemList) {
                if (item.getType() == 3) {
                    hasCarTab = true;
                    break;
                }
            }
        }
        if (hasCarTab) {
            new CarOrderCheckRequest(baseInfoHash)
                    .buildCmd(context, new AbstractMustLoginApiCallback<Model>(this) {
                        @Override
                        public void onApiSuccess(Model data) {

                            onCarOrderResult(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            // A failed car call still counts as loaded, with carOrder left as it
                            // was, so dispatchResult does not wait forever.
                            carLoaded = true;
                            dispatchResult();
                        }
                    }).execute();
        }
    }

    //=============================================================================================
    //                      <--------- CheckRide接口 --------->
    //=============================================================================================
    @Override
    public void checkRide(String baseInfoHash) {

        // Drops repeat calls while a check is in flight.
        if (requesting) {
            return;
        }

        requesting = true;
        // Both flags are reset so that results from an earlier check cannot satisfy
        // dispatchResult.
        rideLoaded = false;
        carLoaded = false;
        new CheckRideRequest(baseInfoHash)
                .buildCmd(context, new AbstractMustLoginApiCallback<CheckRide>(this) {
                    @Override
                    public void onApiSuccess(CheckRide data) {
                        StartUtils.traceApiStep(CheckRidePresenterImpl.this.context, "client.init.checkRide","2");
                        // Results that arrive after onDestroy, or with no listener, are dropped.
                        if (CheckRidePresenterImpl.this.listener != null && !isDestroy()) {
                            onRideResult(data);
                        }
                    }
                }).execute();
        StartUtils.traceApiStep(context, "client.init.checkRide","1");
        // Issues the car request only when a type 3 tab exists.
        checkCarOrder(baseInfoHash);
    }

    private void onRideResult(CheckRide checkRide) {
        rideLoaded = true;
        this.checkRide = checkRide;
        dispatchResult();
    }

    private void onCarOrderResult(Model order) {
        carLoaded = true;
        carOrder = order;
        dispatchResult();
    }

    //=============================================================================================
    //                      <--------- 退出登录 --------->
    //=============================================================================================
    @Override
    public void notLoginOrTokenInvalidError() {
        // A login error ends the check as if no ride exists, unless the presenter is gone.
        if (listener == null || isDestroy()) {
            return;
        }

        listener.onNoCheckRide();
        requesting = false;
    }

    //=============================================================================================
    //                       <--------- 生命周期 -------->
    //=============================================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    @Override
    public void onFailed(int errorCode, String message) {
        super.onFailed(errorCode, message);
        // A presenter-level failure marks the ride side as loaded, so dispatchResult can still
        // finish. checkRide keeps whatever value it held before.
        rideLoaded = true;
        dispatchResult();
        StartUtils.traceApiStep(context, "client.init.checkRide","3");
    }
}
