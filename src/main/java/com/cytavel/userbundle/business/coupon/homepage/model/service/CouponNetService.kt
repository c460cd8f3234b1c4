/*
 * Declares a Retrofit POST call to the base URL that sends a HomePageCouponStoreRequest body and
 * emits the wrapped HomePageStoreInfo response as an RxJava Observable.
 */
package com.cytavel.userbundle.business.coupon.homepage.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.coupon.homepage.model.api.HomePageCouponStoreRequest
import com.cytavel.userbundle.business.coupon.homepage.model.entity.HomePageStoreInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface CouponNetService {

    @POST(".")
    fun getHomePageCouponStoreInfo(@Body homePageRequest: HomePageCouponStoreRequest): Observable<HiResponse<HomePageStoreInfo>>
}
