/*
 * Retrofit interface that fetches card consumption history. Each method posts its action object as
 * the body to the relative path "." and returns an RxJava Observable of the wrapped response. The
 * times-card call yields a TimesCardRecord and the month-card call a RideCardRecord. No request is
 * sent until the Observable is subscribed.
 */
package com.cytavel.userbundle.business.ridecard.history.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.ridecard.history.model.api.RideCardRecordAction
import com.cytavel.userbundle.business.ridecard.history.model.api.TimesCardRecordAction
import com.cytavel.userbundle.business.ridecard.history.model.entity.TimesCardRecord
import com.cytavel.userbundle.business.ridecard.renewals.model.entity.RideCardRecord
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CardHistoryService {

    /**
     * 获取次卡消费记录
     */
    @POST(".")
    @MustLogin
    fun getTimesCardRecord(@Body timesCardRecordAction: TimesCardRecordAction): Observable<HiResponse<TimesCardRecord>>

    /**
     * 获取月卡消费记录
     */
    @POST(".")
    @MustLogin
    fun getMonthCardRecord(@Body rideCardRecordAction: RideCardRecordAction): Observable<HiResponse<RideCardRecord>>


}
