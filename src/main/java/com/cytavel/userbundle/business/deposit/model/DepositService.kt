/*
 * Retrofit interface for deposit requests. Each method POSTs its action object as the JSON body
 * and emits the server's HiResponse wrapper through an RxJava Observable. Every method uses the
 * same relative path ".", which resolves against the Retrofit base URL, so requests differ only by
 * body type. Every method also carries MustLogin. Nothing is sent until the returned Observable is
 * subscribed.
 */
package com.cytavel.userbundle.business.deposit.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.deposit.model.api.DepositPreOrderAction
import com.cytavel.userbundle.business.deposit.model.api.SignAndCertificationAction
import com.cytavel.userbundle.business.deposit.model.entity.NeedToSignResult
import com.cytavel.userbundle.business.deposit.model.entity.RefundResult
import com.cytavel.userbundle.business.deposit.model.entity.SignAndCertificationResult
import com.cytavel.userbundle.business.deposit.model.entity.ZmxyResult
import com.cytavel.userbundle.business.deposit.model.fetch.AccountNumberAction
import com.cytavel.userbundle.business.deposit.model.fetch.AccountRefundApiAction
import com.cytavel.userbundle.business.deposit.model.fetch.NeedToSignAction
import com.cytavel.userbundle.business.deposit.model.fetch.RefundApiAction
import com.cytavel.userbundle.business.deposit.model.fetch.ZmxyFreeAction
import com.cytavel.userbundle.pay.model.entity.PreOrderModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface DepositService{
    /**
     * "." keeps the request at the base URL's own directory instead of adding a path segment.
     */
    @POST(".")
    @MustLogin
    fun zmxyFree(@Body action: ZmxyFreeAction):Observable<HiResponse<ZmxyResult>>

    @POST(".")
    @MustLogin
    fun signAndCertification(@Body signAndCertificationAction: SignAndCertificationAction):Observable<HiResponse<SignAndCertificationResult>>

    @POST(".")
    @MustLogin
    fun depositPreOrder(@Body action: DepositPreOrderAction): Observable<HiResponse<PreOrderModel>>

    @POST(".")
    @MustLogin
    fun depositRefund(@Body action: RefundApiAction): Observable<HiResponse<RefundResult>>

    /**
     * The payload is typed Any, so callers can rely only on the HiResponse wrapper.
     */
    @POST(".")
    @MustLogin
    fun manRefund(@Body action: AccountNumberAction): Observable<HiResponse<Any>>

    /**
     * As with manRefund, the payload is typed Any.
     */
    @POST(".")
    @MustLogin
    fun accountRefund(@Body action: AccountRefundApiAction): Observable<HiResponse<Any>>

    /**
     * The result arrives as NeedToSignResult inside the HiResponse wrapper.
     */
    @POST(".")
    @MustLogin
    fun needTosign(@Body action: NeedToSignAction): Observable<HiResponse<NeedToSignResult>>
}
