/*
 * Declares three Retrofit calls that modify, save and retrieve the security password. Each one is
 * a POST to the same relative path "." with its request object as the body, so only the body and
 * response types tell them apart. Each returns a plain Call, which the caller must execute or
 * enqueue itself. Modify and retrieve answer with a UserEntityVerify, and save answers with a
 * Boolean.
 */
package com.cytavel.userbundle.business.securitypsw.datesource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify
import com.cytavel.userbundle.business.securitypsw.model.api.ModifySecurityPSWAction
import com.cytavel.userbundle.business.securitypsw.model.api.RetrievePasswordRequest
import com.cytavel.userbundle.business.securitypsw.model.api.SetSecurityPSWAction
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserSecurityPSWService {

    /**
     * 修改安全密码
     */
    @MustLogin
    @POST(".")
    fun modifySecurityPsw(@Body modifySecurityPSWAction: ModifySecurityPSWAction): Call<HiResponse<UserEntityVerify>>

    /**
     * 设置安全密码
     */
    @MustLogin
    @POST(".")
    fun saveSecurityPsw(@Body setSecurityPSWAction: SetSecurityPSWAction): Call<HiResponse<Boolean>>

    /**
     * 找回安全密码
     */
    @MustLogin
    @POST(".")
    fun retrieveSecurityPsw(@Body RetrievePasswordRequest: RetrievePasswordRequest):Call<HiResponse<UserEntityVerify>>

}
