/*
 * Builds and runs the wallet page's module request for the lego engine. requestData gathers city
 * and ad codes from the local-city service and LocationManager into a ModuleDslRequest, then
 * loadData fetches the modules on an IO coroutine, retrying on error. Each returned entity is
 * mapped to a ModuleEntity with page key WALLET_V3, and the result or error reaches the callback
 * on the main thread.
 */
package com.cytavel.userbundle.business.wallet.homev2.services

import android.content.Context
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.awaitWithOptions
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.userbundle.business.wallet.home.model.api.ModuleDslRequest
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletDslDataProvider(val context: Context?) : IDataProvider {

    companion object {
        /**
         * Passed to onError only when something throws; server-reported failures pass resp.code
         * instead.
         */
        const val ERROR_CODE = 8111
    }

    /**
     * Created on first use; every loadData launch and start share this one instance.
     */
    private val coroutineSupport: CoroutineSupport by lazy { CoroutineSupport() }

    private fun loadData(request: ModuleDslRequest, callback: IDataProvider.DataCallback) {
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val call = UserNetClient.instance.createPlatformService(WalletService::class.java).loadModules(request)
                val resp = call.awaitWithOptions(isRetryWhenError = true)
                // The callback is always invoked inside withContext(Dispatchers.Main), on both the
                // success and the failure path.
                withContext(Dispatchers.Main) {
                    val entities = resp.data

                    // A success response with null data still goes to onError, with the response's
                    // own code and message.
                    if (resp.isSuccess && entities != null) {

                        val moduleEntities = mutableListOf<ModuleEntity>()
                        entities.forEach { legoEntity ->
                            moduleEntities.add(ModuleEntity().apply {
                                // Two keys are renamed on the response entity itself before
                                // copying, e.g. "wallet_goods" becomes "goods_flow"; any other key
                                // passes through unchanged.
                                if (legoEntity.key == "wallet_goods") legoEntity.key = "goods_flow"
                                if (legoEntity.key == "wallet_goods_android") legoEntity.key = "goods_flow_android"
                                moduleKey = legoEntity.key
                                moduleName = legoEntity.name
                                needCache = legoEntity.needCache
                                moduleData = legoEntity.moduleData
                                trackParam = legoEntity.trackParam
                                pageKey = "WALLET_V3"
                                dslUrl = legoEntity.dslUrl
                            })
                        }

                        // An empty data list counts as success and delivers an empty list.
                        callback.onSuccess(moduleEntities)
                    } else {
                        callback.onError(resp.code, resp.msg)
                    }
                }
            } catch (e: Exception) {
                // Exceptions from building the call, awaiting it or mapping all end here;
                // e.message may be null.
                withContext(Dispatchers.Main) {
                    callback.onError(ERROR_CODE, e.message)
                }
            }
        }
    }

    override fun start() {
        // Only calls cancel on the shared CoroutineSupport; no loading begins here.
        coroutineSupport.cancel()
    }

    override fun requestData(param: RequestParam?, callback: IDataProvider.DataCallback) {
        // Without a context nothing is requested and the callback is never invoked.
        if (context == null) {
            return
        }

        val localCityService = HelloRouter.getService(ILocalCityInfoService::class.java)
        val localCityInfo = localCityService?.getLocalCityInfo(context)
        val requestParam = ModuleDslRequest().apply {
            // Missing local-city info falls back to empty codes, while the origin codes are read
            // from LocationManager as they are.
            cityCode = localCityInfo?.cityCode ?: ""
            adCode = localCityInfo?.adCode ?: ""
            originAdCode = LocationManager.getInstance().adCode
            this.originCityCode = LocationManager.getInstance().cityCode
        }
        loadData(requestParam, callback)
    }
}
