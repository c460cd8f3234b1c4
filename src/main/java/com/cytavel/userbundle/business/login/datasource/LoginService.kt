/*
 * Declares the login module's HTTP endpoints as a Retrofit interface. Every method posts its
 * action or request object as the JSON body to the same relative URL, so endpoints differ only by
 * body type and expected response type. Each response is wrapped in HiResponse. The older calls
 * come in pairs: an RxJava Observable form for reactive callers, and a Call form that runs only
 * when executed or enqueued. The later endpoints exist only as Call.
 */
package com.cytavel.userbundle.business.login.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.user.service.services.account.userinfo.model.entity.AccountAuthInfo
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidAction
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigApolloAction
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.cytavel.userbundle.business.login.model.api.AuthAction
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.CheckIDCardInfoMatchAction
import com.cytavel.userbundle.business.login.model.api.ContinueLoginAction
import com.cytavel.userbundle.business.login.model.api.EntityVerifyLoginRequest
import com.cytavel.userbundle.business.login.model.api.GetUserFaceAuthInfoAction
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction
import com.cytavel.userbundle.business.login.model.api.LoginAction
import com.cytavel.userbundle.business.login.model.api.LoginAuthAction
import com.cytavel.userbundle.business.login.model.api.QuickLoginRequest
import com.cytavel.userbundle.business.login.model.api.RebindMobileAction
import com.cytavel.userbundle.business.login.model.api.RebuildAccountAction
import com.cytavel.userbundle.business.login.model.api.SendCodeV3Request
import com.cytavel.userbundle.business.login.model.api.SlideCaptchaRequest
import com.cytavel.userbundle.business.login.model.api.UserDesensitizationAction
import com.cytavel.userbundle.business.login.model.api.VoiceVerificationCodeAction
import com.cytavel.userbundle.business.login.model.entity.AuthInfo
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.model.entity.LoginFaceAuthInfo
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.business.login.model.entity.SendCodeV3ResultInfo
import com.cytavel.userbundle.business.login.model.entity.SwipeCaptchaInfo

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    /**
     * "." resolves against the Retrofit base URL, so every request in this interface goes to that
     * base URL itself.
     */
    @POST(".")
    fun requestAuth(@Body authAction: AuthAction): Observable<HiResponse<AuthInfo>>

    /**
     * Sends the same AuthAction body as requestAuth but parses the payload into AccountAuthInfo
     * instead of AuthInfo.
     */
    @POST(".")
    fun requestAccountAuth(@Body authAction: AuthAction): Observable<HiResponse<AccountAuthInfo>>

    /**
     * Call twin of requestAuth. A Retrofit Call can run only once, so a retry needs clone() or a
     * fresh call.
     */
    @POST(".")
    fun requestAuthCall(@Body authAction: AuthAction): Call<HiResponse<AuthInfo>>


    // 请求验证码
    @POST(".")
    fun requestCaptcha(@Body captchaAction: CaptchaAction): Observable<HiResponse<CaptchaInfo>>

    /**
     * Call twin of requestCaptcha, with the same body and the same CaptchaInfo payload.
     */
    @POST(".")
    fun requestCaptchaCall(@Body captchaAction: CaptchaAction): Call<HiResponse<CaptchaInfo>>

    // 请求图形验证码
    @POST(".")
    fun requestImageCaptcha(@Body imageCaptchaAction: ImageCaptchaAction): Observable<HiResponse<CaptchaInfo>>

    /**
     * Call twin of requestImageCaptcha. Image and SMS captcha requests share the CaptchaInfo
     * result type.
     */
    @POST(".")
    fun requestImageCaptchaCall(@Body imageCaptchaAction: ImageCaptchaAction): Call<HiResponse<CaptchaInfo>>

    // 登录
    @POST(".")
    fun requestLoginAuth(@Body action: LoginAuthAction): Observable<HiResponse<LoginInfo>>

    /**
     * Call twin of requestLoginAuth, returning LoginInfo.
     */
    @POST(".")
    fun requestLoginAuthCall(@Body action: LoginAuthAction): Call<HiResponse<LoginInfo>>

    // 请求语音验证码
    @POST(".")
    fun requestVoiceVerificationCode(@Body action: VoiceVerificationCodeAction): Observable<HiResponse<Any>>

    /**
     * Declaring the payload as Any means the response data is not mapped to a model class, so only
     * the HiResponse wrapper is typed.
     */
    @POST(".")
    fun requestVoiceVerificationCodeCall(@Body action: VoiceVerificationCodeAction): Call<HiResponse<Any>>


    /**
     * 验证手机号；换绑预检
     */
    @POST(".")
    fun validateChangeMobile(@Body changeMobileValidAction: ChangeMobileValidAction): Call<HiResponse<Any>>

    /**
     * 异常登录问题获取
     */
    @POST(".")
    fun requestUserConfigApollo(@Body userConfigApolloAction: UserConfigApolloAction): Call<HiResponse<ArrayList<ProblemInfo>>>

    /**
     * The payload is untyped Any here as well, so the outcome has to be read from the HiResponse
     * wrapper.
     */
    @POST(".")
    fun checkIdCardInfoMatch(@Body action: CheckIDCardInfoMatchAction): Call<HiResponse<Any>>

    /**
     * This and the five endpoints after it that return LoginInfo end in the same result type as
     * requestLoginAuth, so their results can go through one success path.
     */
    @POST(".")
    fun continueLogin(@Body action: ContinueLoginAction): Call<HiResponse<LoginInfo>>

    @POST(".")
    fun verifyEntityLogin(@Body request: EntityVerifyLoginRequest): Call<HiResponse<LoginInfo>>

    @POST(".")
    fun getUserFaceAuthInfo(@Body action: GetUserFaceAuthInfoAction): Call<HiResponse<LoginFaceAuthInfo>>

    @POST(".")
    fun login(@Body action: LoginAction): Call<HiResponse<LoginInfo>>

    @POST(".")
    fun quickLogin(@Body request: QuickLoginRequest): Call<HiResponse<LoginInfo>>

    @POST(".")
    fun rebindMobile(@Body action: RebindMobileAction): Call<HiResponse<LoginInfo>>

    @POST(".")
    fun rebuildAccount(@Body action: RebuildAccountAction): Call<HiResponse<LoginInfo>>

    /**
     * Returns its own SendCodeV3ResultInfo rather than the CaptchaInfo used by requestCaptcha.
     */
    @POST(".")
    fun sendCodeV3(@Body request: SendCodeV3Request): Call<HiResponse<SendCodeV3ResultInfo>>

    /**
     * Returns the slide captcha's data as SwipeCaptchaInfo.
     */
    @POST(".")
    fun slideCaptcha(@Body request: SlideCaptchaRequest): Call<HiResponse<SwipeCaptchaInfo>>

    /**
     * Returns a list of AccountDesensitizationInfo, the element type that RetrieveAccountAdapter
     * casts each row item to.
     */
    @POST(".")
    fun getUserDesensitization(@Body action: UserDesensitizationAction): Call<HiResponse<List<AccountDesensitizationInfo>>>
}
