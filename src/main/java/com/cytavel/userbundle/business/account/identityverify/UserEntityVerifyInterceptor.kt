/*
 * Wraps identity verification for login. verify launches the IdentityVerify flow and reduces its
 * result to two callbacks: success only with a non-empty entity token, and fail for a null or
 * empty token or for any failure, whose error code is dropped. verifyLogin is a separate suspend
 * call that posts a verification token to LoginService through the platform service client and
 * awaits the LoginInfo response. ENTITY_VERIFY_CODE is only exposed here and nothing shown reads
 * it.
 */
package com.cytavel.userbundle.business.account.identityverify

import android.content.Context
import com.cytavel.identityverify.IdentityVerify
import com.cytavel.identityverify.IdentityVerifyListener
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.EntityVerifyLoginRequest
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.net.UserNetClient

object UserEntityVerifyInterceptor {

    const val ENTITY_VERIFY_CODE = 6005

    @JvmStatic
    fun verify(
        context: Context,
        url: String,
        authToken: String,
        corpId: String?,
        success: (entityToken: String) -> Unit,
        fail: () -> Unit
    ) {
        IdentityVerify.start(context, url, authToken, corpId
            ?: "", object : IdentityVerifyListener {
            override fun onSuccess(entityToken: String?) {
                if (entityToken.isNullOrEmpty())
                    fail()
                else
                    success(entityToken)
            }

            override fun onFail(errorCode: String?) {
                fail()
            }
        })
    }

    suspend fun verifyLogin(entityVerifyToken: String): HiResponse<LoginInfo> {
        return UserNetClient
            .createPlatformService(LoginService::class.java)
            .verifyEntityLogin(EntityVerifyLoginRequest(entityVerifyToken))
            .await()
    }

}
