/*
 * Gives code outside the bundle one entry point for ad network calls, operational dialogs and
 * operational positions. The network loaders get a Retrofit service from AdvertNetClient, either
 * the platform or the marketing one, switch results to the Android main thread and hand them to
 * the caller's ApiObserver. The dialog and position loaders only configure the matching helper
 * builder and start loading with the caller's callback. The action loaders first check the action
 * against BusinessAction's allow list, and when it is not listed they fail the callback with code
 * -1 without making a request.
 */
package com.cytavel.advertbundle

import android.content.Context
import android.os.Bundle
import com.cytavel.advertbundle.config.BusinessAction
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationdialog.AdvertDialogHelper
import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.OperationalPosHelper
import com.cytavel.advertbundle.operationpos.OperationalPosTypeEnum
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.api.BottomPosRequest
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * bundle外部调用代理类
 */
object AdvertAgent {

    /**
     * 加载底部banner
     */
    @JvmStatic
    fun loadBottomBanner(bikeType: Int = -1, callBack: ApiObserver<Model>) {
        // Uses the platform service; bikeType, which defaults to -1, goes into BottomPosRequest,
        // and subscribe delivers the result to callBack on the main thread.
        val service = AdvertNetClient.getPlatformService(AdRequestService::class.java)
        service.loadChangeBatteryBottomBanner(
            BottomPosRequest(bikeType)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(callBack)
    }

    /**
     * 加载运营弹窗
     */
    @JvmStatic
    fun showDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum, ubtPage: UbtPage, bundle: Bundle? = null, callBack: LoadDialogCallBack, bikeType: Int = -1) {
        // Passes both the bundle and bikeType, but sets no source tag, unlike the department
        // overloads.
        AdvertDialogHelper.Builder(
            context, dialogTypeEnum
        )
                .withPage(ubtPage)
                .withExtras(bundle)
                .withBikeType(bikeType)
                .build()
                .loadDialog(callBack)
    }

    /**
     * 加载运营弹窗
     */
    @JvmStatic
    fun showDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum, ubtPage: UbtPage, callBack: LoadDialogCallBack, bikeType: Int = -1) {
        // Same as the bundle overload, but sets no extras.
        AdvertDialogHelper.Builder(
            context, dialogTypeEnum
        )
                .withPage(ubtPage)
                .withBikeType(bikeType)
                .build()
                .loadDialog(callBack)
    }

    /**
     * 加载运营弹窗
     * 含业务 type
     */
    @JvmStatic
    fun showDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum, ubtPage: UbtPage, callBack: LoadDialogCallBack, department: String) {
        // The String department parameter separates this overload from the Int bikeType ones; it
        // forwards with a null bundle.
        showDialog(context, dialogTypeEnum, ubtPage, null, callBack, department)
    }

    /**
     * 加载运营弹窗
     * 含业务 type
     */
    @JvmStatic
    fun showDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum, ubtPage: UbtPage, bundle: Bundle? = null, callBack: LoadDialogCallBack, department: String) {
        // Tags the request with department as its source tag and sets no bike type.
        AdvertDialogHelper.Builder(
            context, dialogTypeEnum
        )
            .withPage(ubtPage)
            .withExtras(bundle)
            .withSourceTag(department)
            .build()
            .loadDialog(callBack)
    }

    /**
     * 运营弹窗预加载
     * */
    @JvmStatic
    fun preloadDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum, ubtPage: UbtPage, bundle: Bundle? = null, callBack: LoadDialogCallBack, bikeType: Int = -1) {
        // Same setup as the bundle showDialog overload, but calls loadDialogVariant instead of
        // loadDialog.
        AdvertDialogHelper.Builder(
            context, dialogTypeEnum
        )
                .withPage(ubtPage)
                .withExtras(bundle)
                .withBikeType(bikeType)
                .build()
                .loadDialogVariant(callBack)
    }

    /**
     * 加载运营位
     */
    @JvmStatic
    fun showOperationalPos(context: Context, posTypeEnum: OperationalPosTypeEnum, bundle: Bundle? = null, callBack: LoadCallBack, bikeType: Int = -1) {
        // Here bikeType goes into the builder constructor rather than through a with-method.
        OperationalPosHelper.Builder(
            context, bikeType, posTypeEnum
        )
                .withBundle(bundle)
                .build()
                .load(callBack)
    }

    /**
     * 加载运营位
     */
    @JvmStatic
    fun showOperationalPos(context: Context, posTypeEnum: OperationalPosTypeEnum, callBack: LoadCallBack, bikeType: Int = -1) {
        // Forwards with a null bundle to the overload above.
        showOperationalPos(context, posTypeEnum, null, callBack, bikeType)
    }

    /**
     * 广告 action 请求，走营销服务
     *
     * @param apiModel       请求参数model
     * @param callBack       返回结果
     */
    @JvmStatic
    fun loadMarketingAction(apiModel: BaseApiModel, mustLogin: Boolean? = false, callBack: ApiObserver<Model>) {
        val action = apiModel.getAction()
        // The check comes before any request: an action that BusinessAction does not allow fails
        // the callback with code -1 and returns, so no network call is made.
        if (!BusinessAction.isAllowedAction(action)) {
            callBack.callbackOnApiFailed(-1, "action 未添加到白名单！")
            return
        }
        val call: Observable<HiResponse<Model>>
        // mustLogin is nullable; only true selects the must-login endpoint, while null and false
        // both use the plain one.
        call = if (mustLogin == true) {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertActionMustLogin(apiModel)
        } else {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertAction(apiModel)
        }
        // Responses are observed on the main thread before they reach callBack.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack)
    }

    /**
     * 广告 action 请求，走平台服务
     *
     * @param apiModel       请求参数model
     * @param callBack       返回结果
     */
    @JvmStatic
    fun loadAdvertAction2(apiModel: BaseApiModel, mustLogin: Boolean? = false, callBack: ApiObserver<Model>) {
        // Same flow as loadMarketingAction, but both endpoints come from the platform service
        // instead of the marketing one.
        val action = apiModel.getAction()
        if (!BusinessAction.isAllowedAction(action)) {
            callBack.callbackOnApiFailed(-1, "action 未添加到白名单！")
            return
        }
        val call: Observable<HiResponse<Model>>
        call = if (mustLogin  == true) {
            AdvertNetClient.getPlatformService(AdRequestService::class.java).loadAdvertActionMustLogin(apiModel)
        } else {
            AdvertNetClient.getPlatformService(AdRequestService::class.java).loadAdvertAction(apiModel)
        }
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack)
    }

}
