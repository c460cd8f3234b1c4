/*
 * Loads the coupon tabs for the current location and publishes them through LiveData, which
 * observers read through getCouponTabItems. loadTabItem sends a TabItemRequest and handles the
 * reply on the main thread. On success it stores the server's list as given.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.coupon.mycoupon.model.api.TabItemRequest
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem
import com.cytavel.userbundle.business.coupon.mycoupon.model.service.CouponListService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList

class CouponTabModel(): ViewModel() {

    private val list: MutableLiveData<ArrayList<CouponTabItem>> = MutableLiveData()

    fun getCouponTabItems(): MutableLiveData<ArrayList<CouponTabItem>> = list

    /**
     * This tab has code 100, the same default that CouponListRequest uses for couponTabCode.
     */
    private val couponTabItem=CouponTabItem("全部券", 100)

    fun loadTabItem() = UserNetClient
            .createPlatformService(CouponListService::class.java)
            .getTabItem(TabItemRequest())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<ArrayList<CouponTabItem>>() {
                override fun onApiFailed(code: Int, msg: String?) {
                    super.onApiFailed(code, msg)
                    // On failure the screen still gets one tab, the fallback above, instead of an
                    // empty list.
                    list.value=arrayListOf(couponTabItem)
                }
                override fun onApiSuccess(data: ArrayList<CouponTabItem>?) {
                    super.onApiSuccess(data)
                    // A null body is published as null, unlike the failure path, which publishes
                    // the fallback tab.
                    list.value= data
                }

            })
}
