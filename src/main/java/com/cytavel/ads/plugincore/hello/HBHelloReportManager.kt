/*
 * Batches ad exposure report tasks in memory and sends them to the exposure report endpoint.
 * report() merges tasks stored on disk on its first call, appends the new task, and flushes a copy
 * of the pending list when the report is real-time or five tasks are waiting. request() sends the
 * batch on a coroutine and re-queues failed tasks for a later flush, with at most three retries
 * each. ondestroy() writes whatever is still pending to the disk cache.
 */
package com.cytavel.ads.plugincore.hello

import com.cytavel.ads.base.http.request.info.CreativeCallBackInfos
import com.cytavel.ads.base.http.request.info.ImpCallBackInfos
import com.cytavel.ads.base.http.request.info.ReportTask
import com.cytavel.ads.base.viewmodel.execute
import com.cytavel.ads.dataservice.datafetcher.api.ServiceFactory
import com.cytavel.ads.dataservice.datafetcher.request.ReportRequest
import com.cytavel.ads.ext.logd
import com.cytavel.ads.utils.ACache
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import kotlinx.coroutines.launch

/****
 * 上报
 */
object HBHelloReportManager{

    private const val CACHE_FILE_NAME = "easyBikeAdCache"
    private const val AD_CACHE_KEY = "hello_ad_cache"

    /**
     * Set on the first readCache call, so its null state also marks that stored tasks have not
     * been loaded yet.
     */
    private var aCache:ACache? = null

    private val coroutineSupport by lazy { CoroutineSupport() }

    /**
     * Pending tasks, shared by report(), the retry paths inside request()'s coroutine, and
     * ondestroy().
     */
    internal val reportTaskList=arrayListOf<ReportTask>()


    /***
     * 读取持久化数据
     */
    private fun readCache():MutableList<ReportTask>? {
        // Only the first call reads the disk cache; later calls return null, so stored tasks are
        // merged only once.
        if (aCache == null){
            aCache = ACache.get(AdsUtil.app, CACHE_FILE_NAME)
            return JsonUtils.getObjectListFromStr(aCache?.getAsString(AD_CACHE_KEY),ReportTask::class.java)
        }
        return null
    }

    /****
     * 请求接口
     */
    private fun request(waitTaskList:List<ReportTask>) {
        // Each task becomes its own entry with a one-element creative list, so two tasks with the
        // same impId are sent as two entries.
        val list= mutableListOf<ImpCallBackInfos>()
        waitTaskList.forEach {
            val impCallBackInfos = ImpCallBackInfos()
            impCallBackInfos.impId = it.impId
            impCallBackInfos.creativeCallBackInfos = arrayListOf(it.callBackInfos)
            list.add(impCallBackInfos)
        }
        coroutineSupport.launch {
            try {
                ServiceFactory.apiService
                        .reportExposure(ReportRequest(list)).execute({
                        logd("上报成功")
                    },{code,message->
                        logd("code---:${code},message----:${message}")
                        waitTaskList.forEach {
                            // A new task that keeps failing goes through counts 1, 2 and 3 and is
                            // dropped on its fourth failure. Re-queued tasks wait for the next
                            // flush from report().
                            if (it.retryCount < 3) {
                                it.retryCount = it.retryCount + 1
                                reportTaskList.add(it)
                            }
                        }
                    })

            }catch (e:Throwable){
                e.printStackTrace()
                logd("${e.message?:"点击上报失败"}")
                // Applies the same retry limit when the call throws instead of returning an error
                // code.
                waitTaskList.forEach {
                    if (it.retryCount < 3) {
                        it.retryCount = it.retryCount + 1
                        reportTaskList.add(it)
                    }
                }
            }
        }
    }


    /***
     * 持久化 存入list
     *
     * 释放操作时保存
     */
    private fun saveCache(list:MutableList<ReportTask>){
        // Nothing is written unless report() has run at least once, because aCache is only created
        // inside readCache.
        aCache?.put(AD_CACHE_KEY, JsonUtils.toJson(list))
    }

    fun ondestroy(){
        saveCache(reportTaskList)
    }


    /***
     * 保存数据
     * @param isRealTime 是否实时上报
     *
     * 首次上报在缓存里面去数据缓存
     */
    fun report(impId:String?,creativeInfos:CreativeCallBackInfos,isRealTime:Boolean){
        readCache()?.apply {
            if (isNotEmpty()){
                reportTaskList.addAll(this)
            }
        }
        reportTaskList.add(ReportTask(impId, 0, creativeInfos))
        // With four tasks pending, a fifth non-real-time report brings the size to 5 and flushes
        // all five.
        if (isRealTime || reportTaskList.size>=5){
            // Sends a copy, so reports added later and failed tasks put back on the list do not
            // change the batch being sent.
            val temp = arrayListOf<ReportTask>()
            temp.addAll(reportTaskList)
            //清空list
            reportTaskList.clear()
            request(temp)
        }
    }
}
