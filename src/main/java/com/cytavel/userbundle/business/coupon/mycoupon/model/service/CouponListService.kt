package com.cytavel.userbundle.business.coupon.mycoupon.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.coupon.mycoupon.model.api.CouponListRequest
import com.cytavel.userbundle.business.coupon.mycoupon.model.api.TabItemRequest
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponListResult
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin
import java.util.ArrayList

/**
 * The user's coupons: the tabs of the coupon page and one page of coupons of a tab. Each call
 * is a POST whose body carries its own ActionValue, for a logged-in user.
 */
interface CouponListService {
    /**
     * 优惠券列表
     */
    @POST(".")
    @MustLogin
    fun getCouponList(@Body request: CouponListRequest): Observable<HiResponse<CouponListResult>>

    /**
     * 优惠券分类
     */
    @POST(".")
    @MustLogin
    fun getTabItem(@Body request: TabItemRequest): Observable<HiResponse<ArrayList<CouponTabItem>>>
}
