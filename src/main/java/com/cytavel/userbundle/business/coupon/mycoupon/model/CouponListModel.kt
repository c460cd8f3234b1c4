/*
 * Fetches one page of coupons for a tab and publishes it through LiveData, which observers read
 * through getCouponList. loadCouponList builds a CouponListRequest and sends it through the
 * service that UserNetClient creates. It handles the reply on the main thread and writes the
 * result into couponList.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.coupon.mycoupon.model.api.CouponListRequest
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponListResult
import com.cytavel.userbundle.business.coupon.mycoupon.model.service.CouponListService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class CouponListModel(): ViewModel() {

    private val couponList: MutableLiveData<CouponListResult> = MutableLiveData()

    fun getCouponList(): MutableLiveData<CouponListResult> = couponList

    /**
     * The argument order differs from the request's: pageIndex becomes start and tabType becomes
     * couponTabCode.
     */
    fun loadCouponList(tabType: Int,pageIndex: Int) =UserNetClient
            .createPlatformService(CouponListService::class.java)
            .getCouponList(CouponListRequest(pageIndex,tabType))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<CouponListResult>() {
                override fun onApiFailed(code: Int, msg: String?) {
                    super.onApiFailed(code, msg)
                    // On failure the value is set to null, so observers cannot tell a failed page
                    // from a missing response body.
                    couponList.value= null
                }

                override fun onApiSuccess(data: CouponListResult?) {
                    super.onApiSuccess(data)
                    couponList.value=data
                }
            }
            )
}
