package com.cytavel.userbundle.business.traveldata.view.calendar

import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.service.api.ComposeRequest
import com.cytavel.library.lego.service.api.LegoDataService
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 日历页的出行数据请求：一页一次，与总计视图同一接口
 */
object CalendarDataLoader {

    interface Callback {
        fun onLoaded(modules: List<ModuleEntity>)
    }

    private val coroutineSupport: CoroutineSupport by lazy { CoroutineSupport() }

    /**
     * Asks the page's module (pageKey) for detailTab (WEEK, MONTH or YEAR) at queryDate
     * (yyyyMMdd); a successful answer goes to the callback on the main thread, a failure leaves
     * the page without data.
     */
    @JvmStatic
    fun load(pageKey: String, detailTab: String, queryDate: String, callback: Callback) {
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val composeRequest = ComposeRequest("TRAVEL_DATA_V2")
                composeRequest.uid = DBAccessor.getInstance().userAccessor.loginInfo
                composeRequest.moduleKey = arrayOf(pageKey)
                composeRequest.params = hashMapOf<String, Any?>("detailTab" to detailTab, "queryDate" to queryDate)
                val service = UserNetClient.instance.createPlatformService(LegoDataService::class.java)
                val data = service.fetchModulesV2(composeRequest).await()
                withContext(Dispatchers.Main) {
                    if (data.isSuccess) {
                        data.data?.let { callback.onLoaded(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
