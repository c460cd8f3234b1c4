/*
 * Declares the Retrofit calls used to change or bind a mobile number, each posting its action
 * object as the request body to the relative path "." of the client's base URL. Two calls return
 * an Observable of HiResponse<Any>, and three return a Call of HiResponse<LoginInfo> that callers
 * await to get updated login data. Three carry @MustLogin.
 */
package com.cytavel.userbundle.business.changemobile

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.changemobile.model.api.BindMobileForOffLineAction
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileBindAction
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidAction
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidateAction
import com.cytavel.userbundle.business.changemobile.model.api.NewCancelRebindNoticeAction
import com.cytavel.userbundle.business.login.model.entity.LoginInfo

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ChangeMobileService {

  @POST(".")
  @MustLogin
  fun changeMobileValid(@Body action: ChangeMobileValidAction): Observable<HiResponse<Any>>

  @POST(".")
  @MustLogin
  fun validateChangeMobile(@Body action: ChangeMobileValidateAction): Observable<HiResponse<Any>>

  @POST(".")
  fun bindMobileForOffLine(@Body action: BindMobileForOffLineAction): Call<HiResponse<LoginInfo>>

  /**
   * ChangeBindMobileImpl awaits this call and reads token, key, ticket, authUrl and authToken from
   * the returned LoginInfo.
   */
  @POST(".")
  @MustLogin
  fun changeMobileBind(@Body action: ChangeMobileBindAction): Call<HiResponse<LoginInfo>>

  @POST(".")
  fun newCancelRebindNotice(@Body action: NewCancelRebindNoticeAction): Call<HiResponse<LoginInfo>>
}
