/*
 * Declares the Retrofit endpoints for the wallet screens: pay history, card counts, finance asset
 * counts, service modules, deposit settings, ZMXY credit info, deposit discounts and coupons.
 * Every method but one posts to the relative path ".", which resolves to the base URL, so those
 * calls share one address and differ only in their request body. Methods returning Observable need
 * an RxJava call adapter on the Retrofit instance, while those returning Call are run by the
 * caller through execute or enqueue. Every response is wrapped in HiResponse.
 */
package com.cytavel.userbundle.business.wallet.home.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.wallet.discountpay.model.api.DepositRuleAction
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount
import com.cytavel.userbundle.business.wallet.home.model.api.FinanceAssertInfoRequest
import com.cytavel.userbundle.business.wallet.home.model.api.ModuleDslRequest
import com.cytavel.userbundle.business.wallet.home.model.api.WalletCardCountsRequest
import com.cytavel.userbundle.business.wallet.home.model.api.WalletCouponRequest
import com.cytavel.userbundle.business.wallet.home.model.api.WalletSettingDepositRequest
import com.cytavel.userbundle.business.wallet.home.model.api.ZmxyInfoAction
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceAssertInfo
import com.cytavel.userbundle.business.wallet.home.model.entity.WalletCardCountInfo
import com.cytavel.userbundle.business.wallet.home.model.entity.WalletCoupon
import com.cytavel.userbundle.business.wallet.homev2.model.entity.DeopsitData
import com.cytavel.userbundle.business.wallet.homev2.model.entity.LegoEntity
import com.cytavel.userbundle.business.wallet.walletdetail.model.api.PayHistoryAction
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayHistoryInfo
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import retrofit2.support.MustLogin

/**
 * Internal, so only code in this module can refer to this interface.
 */
internal interface WalletService {

    @POST(".")
    @MustLogin
    fun getDetail(@Body action: PayHistoryAction): Observable<HiResponse<PayHistoryInfo>>


    @POST(".")
    fun getWalletCardInfo(@Body request: WalletCardCountsRequest): Call<HiResponse<WalletCardCountInfo>>


    /**
     * 查询金融资产的数量
     */
    @POST(".")
    @MustLogin
    fun getFinanceAssertItemInfo(@Body request: FinanceAssertInfoRequest): Call<HiResponse<FinanceAssertInfo>>


    /**
     * 查询服务列表
     */
    @POST(".")
    @MustLogin
    fun loadModules(@Body request: ModuleDslRequest): Call<HiResponse<List<LegoEntity>>>

    @POST("")
    fun mockModules(@Body request: ModuleDslRequest,
                    @Url url: String = "https://mock.example/mock/2891/160559"): Call<HiResponse<List<LegoEntity>>>
    /**
     * 钱包设置 押金设置
     */
    @POST(".")
    @MustLogin
    fun getWalletSettingDeposit(@Body request: WalletSettingDepositRequest): Call<HiResponse<DeopsitData>>

    /**
     * ZMXY 芝麻信用
     */
    @POST(".")
    @MustLogin
    fun zmxyInfo(@Body action: ZmxyInfoAction): Observable<HiResponse<AliZmmyInfo>>

    /**
     * Names its body differently and returns an Observable, matching getDetail and zmxyInfo rather
     * than the Call-based methods.
     */
    @POST(".")
    @MustLogin
    fun depositActivity(@Body depositRuleAction: DepositRuleAction): Observable<HiResponse<PaymentDiscount>>

    /**
     * 获取优惠券接口
     */
    @POST(".")
    @MustLogin
    fun getWalletCouponListInfo(@Body request: WalletCouponRequest): Call<HiResponse<WalletCoupon>>

}
