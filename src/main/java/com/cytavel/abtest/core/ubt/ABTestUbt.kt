/*
 * Sends A/B test exposure events through HiUBT. reportUbt routes each experiment: when isMetrics
 * is true or null, it sends the exposure parameters at once. Otherwise, on a shared IO thread, it
 * appends an exception entry to ExceptionInfoStorage, and once the cache reaches 100 entries or
 * its newest entry fails AbTestUtils.isSameDay, it sends the whole cache as one abnormal event and
 * starts over. addWaitUBTTrackList queues experiments that uploadWaitUBTTrackList later replays
 * through reportUbt. Until initExceptionInfoStorage runs, the storage is null and exception
 * entries are dropped without error.
 */
package com.cytavel.abtest.core.ubt

import com.cytavel.abtest.core.bean.AbExceptionInfo
import com.cytavel.abtest.core.bean.AbWaitTrackExperimentInfo
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.storage.ExceptionInfoJsonParser
import com.cytavel.abtest.core.storage.ExceptionInfoStorage
import com.cytavel.abtest.core.utils.AbTestUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.thread.pool.HelloIOThreadExecutor
import java.util.concurrent.CopyOnWriteArrayList

object ABTestUbt {

    // UBT 允许的重复 Key，如果和默认重复 key 一样，直接往 galileo_conflict_metrics 这个 key 去透传
    private val abtestUbtDefaultKeys = arrayListOf(
        "experiment_id",
        "version_id",
        "ab_stage",
        "split_key",
        "ab_cache_expire_time",
        "ab_error_code",
        "galileo_isSync",
        "galileo_retain_one",
        "galileo_retain_two",
        "galileo_retain_three",
        "galileo_retain_four",
        "galileo_retain_five",
        "galileo_conflict_metrics"
    )
    // 应用版本号
    private var appVersion: String? = null
    /**
     * Volatile because executor threads read the storage while initExceptionInfoStorage may set it
     * from another thread.
     */
    @Volatile
    private var exceptionInfoStorage: ExceptionInfoStorage? = null
    // 等待发送 UBT 的实验集合
    private val waitTrackExperimentList: CopyOnWriteArrayList<AbWaitTrackExperimentInfo> by lazy {
        CopyOnWriteArrayList()
    }

    /**
     * 最大限制 100 条
     */
    private const val KEY_EXCEPTION_MAX_SIZE = 100

    /**
     * Queued items are not sent until uploadWaitUBTTrackList runs.
     */
    fun addWaitUBTTrackList(waitTrackExperimentInfo: AbWaitTrackExperimentInfo) {
        waitTrackExperimentList.add(waitTrackExperimentInfo)
    }

    /**
     * 上报埋点之前初始化缓存类，用于缓存实验未命中的情况
     *
     * @param appVersion 应用版本号
     * @param env 环境
     */
    fun initExceptionInfoStorage(appVersion: String?, env: String) {
        // appVersion is replaced on every call, but the storage is created only once, so an env
        // passed in a later call has no effect.
        this.appVersion = appVersion
        if (exceptionInfoStorage == null) {
            exceptionInfoStorage = ExceptionInfoStorage(env)
        }
    }

    /**
     *
     * 上报 UBT
     * 如果 experiment.isMetrics 为 true 或为空
     * 则直接上报实验结果
     *
     * 如果 experiment.isMetrics 为 false
     * 则缓存 “异常” 实验信息，满足条件时批量上报
     *
     * @param experiment a/b 实验
     * @param customMetrics 如果没有参数，传 null
     */
    fun reportUbt(experiment: Experiment?, customMetrics: Map<String, String>?) {
        if (experiment == null) {
            return
        }
        // isMetrics is nullable and null counts as enabled; only an explicit false takes the
        // cached exception path.
        if (experiment.isMetrics == true || experiment.isMetrics == null) {
            // ====================正常路径===================
            reportNormalUbt(experiment, customMetrics)
        } else {
            // 记录异常 abtest 的埋点信息
            HelloIOThreadExecutor.getSharedLazy().execute {
                try {
                    val list: List<AbExceptionInfo>
                    //缓存文件内容为空
                    val readCacheList = exceptionInfoStorage?.getCache()
                    // With no cache, or no storage yet, the entry is only stored, and nothing is
                    // sent for the first exception of a batch.
                    if (readCacheList.isNullOrEmpty()) {
                        // 缓存异常实验信息
                        exceptionInfoStorage?.addInfo(getNewAbExceptionInfo(experiment.experimentId))
                        return@execute
                    }
                    // The newest cached entry decides the day check, and the size is counted
                    // before this experiment is added. So with 99 entries this call stores the
                    // 100th, and the next non-metric call sends all 100.
                    if (!enoughReportConditions(readCacheList.last().currentTime, readCacheList.size)) {
                        // 缓存异常实验信息
                        exceptionInfoStorage?.addInfo(getNewAbExceptionInfo(experiment.experimentId))
                        return@execute
                    }
                    list = readCacheList
                    // ====================异常上报===================
                    reportExceptionUbt(list)
                    // 重新计数
                    exceptionInfoStorage?.clearCache()
                    // 收集信息
                    exceptionInfoStorage?.addInfo(getNewAbExceptionInfo(experiment.experimentId))
                } catch (e: Exception) {
                    // Failures inside the task are reported as a custom event carrying the
                    // exception message instead of escaping on the executor thread.
                    HiUBT.getInstance().trackEvent(
                        CustomUbtEvent(
                            "reportUbt: ${e.message}",
                            "ab_exception_info"
                        )
                    )
                }
            }
        }
    }

    /**
     * 上报未开启的异常实验 UBT
     */
    private fun trackExceptionAbtest(params: HashMap<String, String?>) {
        // Abnormal batches use their own event name and the "market" category, separate from the
        // normal exposures that trackAbtest sends.
        val ubtEvent = BasePointUbtEvent("triggerExpose_galileo_ab_abnormal", "market")
        ubtEvent.putAllBusinessInfo(params)
        trackEvent(ubtEvent)
    }

    /**
     * 上报实验结果
     *
     * @param params 使用的参数是：HashMap<String, String?>
     */
    fun trackAbtest(params: HashMap<String, String?>) {
        val ubtEvent = BasePointUbtEvent("triggerExpose_galileo_ab", "platform")
        ubtEvent.putAllBusinessInfo(params)
        trackEvent(ubtEvent)
    }

    fun trackAbtest(vararg params: Pair<String, String>) {
        val ubtEvent = BasePointUbtEvent("triggerExpose_galileo_ab", "platform")
        // toHashMap would skip any pair with a null value and stores every other value through
        // toString.
        ubtEvent.putAllBusinessInfo(toHashMap(params))
        trackEvent(ubtEvent)
    }

    private fun trackEvent(ubtEvent: BasePointUbtEvent) {
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    /**
     * 上报等待上报 ubt 的实验
     * 后台线程上报
     */
    fun uploadWaitUBTTrackList() {
        if (waitTrackExperimentList.isEmpty()) {
            return
        }
        // The replay runs on the IO executor, and each non-metric item then posts a further task
        // of its own through reportUbt.
        HelloIOThreadExecutor.getSharedLazy().execute {
            try {
                // The copy-on-write iterator sees only the items present when it is created.
                val removeEvent = waitTrackExperimentList.iterator()
                while (removeEvent.hasNext()) {
                    val item = removeEvent.next()
                    reportUbt(
                        item.experiment,
                        item.customMetrics,
                    )
                }
                waitTrackExperimentList.clear()
            } catch (e: Exception) {
                HiUBT.getInstance().trackEvent(
                    CustomUbtEvent(
                        "updateWaitUbtList: ${e.message}",
                        "ab_exception_info"
                    )
                )
                e.printStackTrace()
            }
        }
    }

    // ========================= UBT上报 =========================

    private fun reportNormalUbt(experiment: Experiment?, customMetrics: Map<String, String>?) {
        experiment?.let {
            try {
                val params = hashMapOf<String, String?>()
                params["ab_stage"] = experiment.stageId.toString()
                params["experiment_id"] = experiment.experimentId
                params["version_id"] = experiment.versionId
                params["split_key"] = experiment.splitKey
                // A null error code or cache expiry is sent as an empty string rather than left
                // out.
                params["ab_error_code"] = experiment.ubtResultType ?: ""
                params["ab_cache_expire_time"] = experiment.cacheExpireTime ?: ""
                // galileo_isSync is "0" only for an explicit false; true and null both send "1".
                params["galileo_isSync"] = if (experiment.isSync == false) "0" else "1"
                if (!customMetrics.isNullOrEmpty()) {
                    val conflictMap = HashMap<String, String>()
                    val noConflictMap = HashMap<String, String>()
                    // Example: customMetrics {page=home, version_id=x} adds page=home as its own
                    // parameter. It sends version_id as the JSON of {version_id=x} under
                    // galileo_conflict_metrics, so the experiment's own version_id is not
                    // overwritten.
                    customMetrics.forEach { metric ->
                        if (checkKeyConflict(metric.key)) {
                            // default keys 包含的指标，去 galileo_conflict_metrics 透传
                            conflictMap[metric.key] = metric.value
                        } else {
                            noConflictMap[metric.key] = metric.value
                        }
                    }
                    // 外部透传 abtest 属性
                    if (noConflictMap.isNotEmpty()) {
                        params.putAll(noConflictMap)
                    }
                    // 外部透传 abtest 属性冲突 json
                    if (conflictMap.isNotEmpty()) {
                        params["galileo_conflict_metrics"] = JsonUtils.objectToJson(conflictMap)
                    }
                }

                trackAbtest(
                    params
                )
            } catch (e: Exception) {
                HiUBT.getInstance().trackEvent(
                    CustomUbtEvent(
                        "reportNormalUbt: ${e.message}",
                        "ab_exception_info"
                    )
                )
            }
        }
    }

    private fun reportExceptionUbt(exceptionInfoList: List<AbExceptionInfo>?) {
        if (exceptionInfoList == null) {
            return
        }
        try {
            val params = hashMapOf<String, String?>()
            // The whole list goes out as one JSON string in a single "experiments" parameter, so a
            // batch is one event whatever its size.
            params["experiments"] = ExceptionInfoJsonParser.toJsonNoTime(exceptionInfoList)
            trackExceptionAbtest(params)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(
                CustomUbtEvent(
                    "reportExceptionUbt: ${e.message}",
                    "ab_exception_info"
                )
            )
        }
    }

    // ========================= Private Fun =========================

    /**
     * 检查 key 是否存在
     */
    private fun checkKeyConflict(key: String): Boolean {
        // Exact, case-sensitive match against the default key list.
        return abtestUbtDefaultKeys.any { it == key }
    }

    /**
     * 是否满足异常上报的条件：一天一报 或 超过 100 条
     * @param lastCurrentTime 缓存最后一条的时间
     * @param size 缓存集合的大小
     */
    private fun enoughReportConditions(lastCurrentTime: Long?, size: Int): Boolean {
        // A null time is passed to the day check as 0.
        if (!AbTestUtils.isSameDay(lastCurrentTime ?: 0)) {
            // 日期跨天了
            return true
        }
        // 条目超过 100 条
        return size >= KEY_EXCEPTION_MAX_SIZE
    }

    // 生成新的 AbExceptionInfo
    private fun getNewAbExceptionInfo(experimentId: String): AbExceptionInfo {
        // The entry is stamped with the current wall-clock time, which later drives the same-day
        // check. appVersion is null if initExceptionInfoStorage has not run.
        return AbExceptionInfo(experimentId, System.currentTimeMillis(), appVersion)
    }

    // Pair 数组转为 HashMap，跳过值为空的条目
    private fun toHashMap(params: Array<out Pair<String, Any?>>): HashMap<String, String> {
        // When two pairs share a key, the last pair's value wins.
        val map = HashMap<String, String>()
        for (pair in params) {
            val second = pair.second
            if (second != null) {
                map[pair.first] = second.toString()
            }
        }
        return map
    }
}
