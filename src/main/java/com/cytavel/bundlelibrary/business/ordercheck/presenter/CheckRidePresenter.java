/*
 * Contract for checking whether the signed-in user has a ride, reservation or car order in
 * progress. checkRide takes the base info hash as the request key, and the OnCheckRideListener
 * callbacks report what was found.
 */
package com.cytavel.bundlelibrary.business.ordercheck.presenter;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

@Deprecated
public interface CheckRidePresenter extends BasePresenter{

    void checkRide(String baseInfoHash);

    interface OnCheckRideListener{
        /**
         * 没有骑行订单，用户空闲
         * */
        void onNoCheckRide();

        /**
         * reserve 存在，但 ride 为空，表示：
         *
         *          当前正在预约车辆，非骑行中，需要到APP首页界面进行“车辆预约信息”展示。
         *
         * @param bikeNo 车牌号
         * */
        void onOrderFound(String additionalMsg, String bikeNo);

        /**
         * 存在进行中的骑行订单
         *
         * @param bikeNo 车牌号
         * */
        void onCheckResult(boolean ride, String lastOrder, String order, String bikeNo);

        /**
         * @param bikeNo  bike number.
         * */
        void onReserveFound(String rorder, String lastOrder, String bikeNo);

        /**
         * Receives the car order Model serialized to JSON when a car order is found during the
         * check.
         */
        void onCheckError(String carOrder);
    }
}
