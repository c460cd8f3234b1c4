/*
 * Declares the Retrofit endpoints for deleting an account. Each one POSTs its action object as the
 * JSON body to ".", which resolves to the base URL, so the endpoints differ only in body and
 * response types. The first two return RxJava Observables. The other three return a Call that the
 * caller must execute or enqueue.
 */
package com.cytavel.userbundle.business.deleteaccount

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.account.model.entity.UserAccountIdentityCheck
import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify
import com.cytavel.userbundle.business.deleteaccount.check.model.api.DeleteAccountAction
import com.cytavel.userbundle.business.deleteaccount.check.model.api.DeleteAccountCheckAction
import com.cytavel.userbundle.business.deleteaccount.model.api.DeleteAccountCheckInitAction
import com.cytavel.userbundle.business.deleteaccount.model.api.DeleteAccountSelectAction
import com.cytavel.userbundle.business.deleteaccount.model.entity.DeleteAccountCheckResult
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * @description 注销账号
 */
interface DeleteAccountService {

    /**
     * Response payload is Any, so only the HiResponse wrapper matters to callers.
     */
    @MustLogin
    @POST(".")
    fun initDeleteAccountCheck(@Body action: DeleteAccountCheckInitAction): Observable<HiResponse<Any>>

    /**
     * The result is a UserAccountIdentityCheck, the identity data used before deletion.
     */
    @MustLogin
    @POST(".")
    fun selectDeleteAccount(@Body action: DeleteAccountSelectAction): Observable<HiResponse<UserAccountIdentityCheck>>

    @MustLogin
    @POST(".")
    fun deleteAccount(@Body action: DeleteAccountAction): Call<HiResponse<UserEntityVerify>>

    @MustLogin
    @POST(".")
    fun checkDeleteAccount(@Body action: DeleteAccountCheckAction): Call<HiResponse<DeleteAccountCheckResult>>


    /**
     * 支持未登录状态下的账号注销
     */
    @POST(".")
    fun deleteAccountWithoutLogin(@Body action: DeleteAccountAction): Call<HiResponse<UserEntityVerify>>

}
