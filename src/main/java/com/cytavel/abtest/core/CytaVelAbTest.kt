/*
 * Provides a process-wide A/B test client that keeps experiment assignments in local storage,
 * refreshes them from the server and hands results to callers. Initialization stores the config,
 * creates the storage and SDK, and sets the ready flag. It then flushes queued UBT reports and
 * starts a full background sync. The synchronous cache read works even before initialization: it
 * creates storage lazily and queues its reports. The async read needs initialization first. It
 * races a single-experiment request against a timeout, falling back to cached or default values.
 * Sync and request failures go back to the server as feedback records built from the shared
 * deviceId, appVersion and user info.
 */
package com.cytavel.abtest.core

import android.content.Context
import com.talrelia.cknetworking.logger.Logger
import com.cytavel.abtest.core.bean.AbFeedbackRequest
import com.cytavel.abtest.core.bean.AbRequest
import com.cytavel.abtest.core.bean.AbTestErrorInfo
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.abtest.core.bean.AbTestResultSingleRequest
import com.cytavel.abtest.core.bean.AbWaitTrackExperimentInfo
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.bean.SplitKeyTypeEnum
import com.cytavel.abtest.core.config.HelloABTestConfig
import com.cytavel.abtest.core.config.InitDataHolder
import com.cytavel.abtest.core.net.ExperimentSyncer
import com.cytavel.abtest.core.net.RequestTimer
import com.cytavel.abtest.core.storage.ExperimentStorage
import com.cytavel.abtest.core.ubt.ABTestUbt
import com.cytavel.abtest.core.utils.AbTestUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * AB测试
 *
 * */
class CytaVelAbTest {

    /**
     * Holds the single shared instance and the defaults used by both read paths.
     */
    companion object {

        /**
         * 获取对象
         *
         * 所有Application中初始化全部方法均应使用此对象获取HelloBikeAbTest类型对象
         * */
        @JvmStatic
        val defaultInstance = CytaVelAbTest()

        @JvmStatic
        fun getInstance(): CytaVelAbTest = defaultInstance

        /**
         * 初始化
         *
         * @param context
         * @param config 统一配置类,详见[HelloABTestConfig]
         * */
        @JvmStatic
        fun init(context: Context, config: HelloABTestConfig) {
            // The config is stored before initialize runs, because every request and feedback
            // record reads user id and guid from InitDataHolder.
            InitDataHolder.config = config
            // A config without env yields an empty env, which is then passed to storage and the
            // SDK.
            defaultInstance.initialize(context, InitDataHolder.config?.env ?: "")
        }

        @Deprecated("请使用下面有config参数的init方法,此方法已不兼容")
        @JvmStatic
        fun init(application: Context, isDebug: Boolean?, env: String) {
            // This path leaves InitDataHolder.config untouched and ignores isDebug, so user info
            // comes from whatever config is already held, possibly null.
            defaultInstance.initialize(application, env)
        }

        /**
         * Milliseconds, used as the default timeout of getAbTestResult.
         */
        const val DEFAULT_TIMEOUT = 400

        const val DEFAULT_SYNC_DELAY = 5000L

        /**
         * Marks experiments synthesized from caller defaults, as opposed to server-assigned ones.
         */
        const val DEFAULT_EXPERIMENT_TYPE = "8"

        const val DEFAULT_EXPERIMENT_STATUS = "8"

        /**
         * Sent as failType when a single-experiment request times out.
         */
        const val ERROR_PAGE_CODE = "10041"

    }

    /**
     * Set only in initialize; setUserSplitKey dereferences it with !!, relying on the ready check
     * before it.
     */
    private var appContext: Context? = null

    /**
     * Filled from getOrCreateSsid during initialization and sent as ssId in every request and
     * feedback record.
     */
    private var deviceId: String? = null

    /**
     * Becomes true only at the end of initialize, after storage and SDK exist. It gates resync,
     * the async read, direct UBT reporting and split-key clearing.
     */
    @Volatile
    private var ready = false

    private var appVersion: String? = null

    /**
     * Set before any setup work so that a repeated init call returns at once.
     */
    @Volatile
    private var initialized = false

    /**
     * May already have been created by getABTestCacheResultWithId before init, which is why
     * initialize only fills it when null.
     */
    @Volatile
    private var storage: ExperimentStorage? = null

    private var env: String = ""
    /**
     * Null until initialization, so sendFeedback and the sync calls made through it do nothing
     * before then.
     */
    private var galileoSdk: GalileoAbSDK? = null

    /**
     * Passed to markFirstLoad to track per-experiment first loads; the copy-on-write list lets
     * callers on different threads share it.
     */
    private val pendingIds = CopyOnWriteArrayList<String>()

    private val logTag = "abtest"

    private fun initialize(context: Context, env: String) {
        if (initialized) return
        Logger.d(logTag, "CytaVelAbTest init")
        // Flagged before the heavy work, so a second call during setup also returns early.
        initialized = true
        val applicationContext = context.applicationContext
        appContext = applicationContext
        this.env = env
        appVersion = AbTestUtils.getAppVersionName(applicationContext)
        deviceId = AbTestUtils.getOrCreateSsid(appContext!!)
        // Keeps a storage instance created earlier by a cache read instead of replacing it.
        if (storage == null) {
            storage = ExperimentStorage(appContext!!, env)
        }
        galileoSdk = GalileoAbSDK(env)
        // Published only after storage and galileoSdk are assigned, so any caller that sees ready
        // also sees both.
        ready = true
        ABTestUbt.initExceptionInfoStorage(appVersion, env)
        // Sends UBT reports that cache reads queued while ready was false.
        ABTestUbt.uploadWaitUBTTrackList()
        syncAbTestsWithServer()
    }

    /**
     * Builds a failure record from the shared identity fields, using the current time as its
     * timestamp. It posts the record on the IO dispatcher so the caller never waits on the
     * network.
     */
    private fun sendFeedback(experimentId: String?, errorCode: String?, errorDetail: String?) {
        val experimentIdValue = experimentId.orEmpty()
        val buildUserId = InitDataHolder.config?.userInfo?.getUserId()
        val buildGuid = InitDataHolder.config?.userInfo?.getUserGuid()
        val requestId = System.currentTimeMillis()
        // For the global sync failure experimentId is null, while experimentIdValue sends an empty
        // string instead.
        val resultEventName = AbTestUtils.getResultEventName(experimentId)
        val feedbackParams = AbFeedbackRequest(
            experimentId = experimentIdValue,
            userNewId = buildUserId,
            userGuid = buildGuid,
            ssId = deviceId,
            appVersion = appVersion,
            timestamp = requestId,
            failType = errorCode,
            traceInfo = errorDetail,
            failAction = resultEventName
        )
        GlobalScope.launch(Dispatchers.IO) {
            galileoSdk?.feedbackAbTestResult(feedbackParams)
        }
    }

    /**
     * Does nothing before initialization, so it cannot run against a null SDK or storage.
     */
    fun resyncAbTests() {
        if (!ready) return
        syncAbTestsWithServer()
    }

    private fun syncAbTestsWithServer() {
        // The timer's action sends the config versions of all cached experiments and returns a
        // ResultInfo describing the outcome.
        val timer = RequestTimer(action = {
            val oldVersions = storage?.getConfigVersions()
            val buildUserNewId = InitDataHolder.config?.userInfo?.getUserId()
            val buildUserGuid = InitDataHolder.config?.userInfo?.getUserGuid()
            val requestId = System.currentTimeMillis()
            val requestParams = AbRequest(
                experimentConfigVersion = oldVersions,
                userNewId = buildUserNewId,
                userGuid = buildUserGuid,
                ssId = deviceId,
                appVersion = appVersion,
                timestamp = requestId
            )
            requestParams.isNewLoad = storage?.let { !it.hasDataFile() } ?: false
            val remote = galileoSdk?.fetchAbTestResult(requestParams)
            if (remote?.isSuccess() == true) {
                val data = remote.getData()
                // A successful response with no experiments is treated as a failure with error
                // code "15".
                if (data.isNullOrEmpty()) {
                    val error = AbTestErrorInfo("15")
                    RequestTimer.ResultInfo().apply {
                        isSuccess = false
                        message = error.code
                        detail = error.message
                        return@RequestTimer this
                    }
                } else {
                    val start = System.currentTimeMillis()
                    Logger.d(logTag, "ab result = ${data.size}")
                    try {
                        // Storage exceptions are swallowed, so a failed write still reports
                        // success and no feedback is sent.
                        storage?.saveExperiments(data as ArrayList<Experiment>)
                    } catch (ignored: Exception) {
                    }
                    val elapsed = System.currentTimeMillis() - start
                    Logger.d(logTag, "ab result = ${data.size}, end = $elapsed")
                    RequestTimer.ResultInfo().apply {
                        isSuccess = true
                        return@RequestTimer this
                    }
                }
            } else {
                RequestTimer.ResultInfo().apply {
                    isSuccess = false
                    // If remote is null (SDK missing), both message and detail become empty
                    // strings.
                    message = remote?.getCode()?.toString().orEmpty()
                    detail = remote?.getMsg().orEmpty()
                    return@RequestTimer this
                }
            }
        })
        // Any null or failed result produces one feedback record without an experiment id.
        timer.setOnResultCallback {
            if (it == null || !it.isSuccess) {
                sendFeedback(null, it?.message.orEmpty(), it?.detail.orEmpty())
            }
        }
        timer.start()
    }


    /**
     * Returns synchronously from cache and never touches the network. On a miss it returns the
     * caller default with type 2 and saves that default, so later reads see type 1 once the save
     * lands. Works before init by creating storage with the given env.
     */
    fun getABTestCacheResultWithId(
        context: Context,
        env: String,
        experimentId: String,
        defaultVersionID: String,
        defaultArgs: Map<String, String>? = null,
        customMetrics: Map<String, String>? = null
    ): AbTestResult {
        // Invalid parameters return the validation result directly, with no storage access and no
        // UBT report.
        val paramError =
            AbTestDataTransfer.validateParams(experimentId, defaultVersionID, defaultArgs)
        if (paramError != null) {
            return paramError
        }
        if (storage == null) {
            // env is overwritten only when this call is the one creating storage; otherwise the
            // argument is ignored.
            this.env = env
            storage = ExperimentStorage(context.applicationContext, env)
        }
        val store = this.storage!!
        val cacheExperiment = store.getExperiments()[experimentId]
        val abResultInfo: AbTestResult
        val fallbackExperiment: Experiment
        if (cacheExperiment == null) {
            abResultInfo = AbTestResult(experimentId, defaultVersionID, defaultArgs, 2)
            fallbackExperiment = Experiment(
                experimentId = experimentId,
                versionId = defaultVersionID,
                versionArgs = defaultArgs?.toMutableMap(),
                ubtResultType = DEFAULT_EXPERIMENT_TYPE
            )
            AbTestDataTransfer.saveExperimentAsync(fallbackExperiment, storage)
        } else {
            abResultInfo = AbTestResult(
                experimentId = experimentId,
                versionID = cacheExperiment.versionId,
                versionArgs = cacheExperiment.versionArgs,
                type = 1
            )
            fallbackExperiment = cacheExperiment
        }
        // Before initialization the report is queued, and initialize sends it later through
        // uploadWaitUBTTrackList.
        if (ready) {
            ABTestUbt.reportUbt(fallbackExperiment, customMetrics)
        } else {
            ABTestUbt.addWaitUBTTrackList(
                AbWaitTrackExperimentInfo(
                    fallbackExperiment,
                    customMetrics
                )
            )
        }
        return abResultInfo
    }

    /**
     * Uses the stored env, which is an empty string until initialization or an earlier cache read
     * sets it.
     */
    fun getABTestCacheResultWithId(
        context: Context,
        experimentId: String,
        defaultVersionID: String,
        defaultArgs: Map<String, String>? = null,
        customMetrics: Map<String, String>? = null
    ) = getABTestCacheResultWithId(
        context,
        env,
        experimentId,
        defaultVersionID,
        defaultArgs,
        customMetrics
    )

    /**
     * 获取ab测试
     *
     * @param extraArgs 扩展参数
     * @param customMetrics 上报ubt事件时使用
     * @param callback 结果回调 成功或失败都会回调
     * @param defaultArgs 默认版本/实验参数
     * */
    fun getAbTestResult(
        experimentId: String,
        defaultVersionID: String,
        timeout: Long = DEFAULT_TIMEOUT.toLong(),
        defaultArgs: Map<String, String>? = null,
        extraArgs: Map<String, String>? = null,
        customMetrics: Map<String, String>? = null,
        callback: ((AbTestResult) -> Unit)
    ) {
        val paramError =
            AbTestDataTransfer.validateParams(experimentId, defaultVersionID, defaultArgs)
        if (paramError != null) {
            callback.invoke(paramError)
            return
        }
        val store = this.storage
        // Unlike the cache read, this path refuses to work before init and answers with the
        // default plus error "14".
        if (!ready || store == null) {
            callback.invoke(
                AbTestResult(experimentId, defaultVersionID, defaultArgs, 2, AbTestErrorInfo("14"))
            )
            return
        }
        // firstLoad is computed per experiment id against pendingIds, and it affects both the
        // expiry check and the request's isNewLoad.
        val firstLoad = AbTestDataTransfer.markFirstLoad(experimentId, pendingIds)
        val cacheExperiment = store.getExperiments()[experimentId]
        val realTimeout = AbTestUtils.resolveTimeout(timeout, cacheExperiment)
        // A resolved timeout of 0 skips the network: the default comes back with type 2 and is
        // stored as a default experiment.
        if (realTimeout == 0L) {
            callback.invoke(AbTestResult(experimentId, defaultVersionID, defaultArgs, 2))

            val defaultExperiment = Experiment(
                experimentId,
                versionId = defaultVersionID,
                timeout = realTimeout,
                versionArgs = defaultArgs?.toMutableMap(),
                ubtResultType = DEFAULT_EXPERIMENT_TYPE
            )
            AbTestDataTransfer.saveExperimentAsync(defaultExperiment, storage)
            return
        }
        // A cached, unexpired experiment is served immediately with type 1 and reported.
        if (cacheExperiment != null && !cacheExperiment.isExperimentExpire(firstLoad)) {
            callback.invoke(
                AbTestResult(
                    experimentId,
                    cacheExperiment.versionId,
                    cacheExperiment.versionArgs,
                    1
                )
            )
            ABTestUbt.reportUbt(cacheExperiment, customMetrics)
            return
        }
        // An expired cache entry is still served when isSync is explicitly false; a null isSync
        // does not match and falls through to the network.
        if (cacheExperiment != null && cacheExperiment.isSync == false) {
            callback.invoke(
                AbTestResult(
                    experimentId,
                    cacheExperiment.versionId,
                    cacheExperiment.versionArgs,
                    1
                )
            )
            ABTestUbt.reportUbt(cacheExperiment, customMetrics)
            return
        }
        // A new syncer is built per call, carrying the current identity fields.
        val syncer = ExperimentSyncer(
            sdk = galileoSdk,
            ssid = deviceId,
            userNewId = InitDataHolder.config?.userInfo?.getUserId(),
            userGuid = InitDataHolder.config?.userInfo?.getUserGuid(),
            appVersion = appVersion
        )
        // If the timeout fires, the cached values are returned when present, otherwise the
        // default, always with error "13" and a feedback record.
        syncer.scheduleTimeout(realTimeout) {
            if (cacheExperiment == null) {
                callback.invoke(
                    AbTestResult(
                        experimentId,
                        defaultVersionID,
                        defaultArgs,
                        2,
                        AbTestErrorInfo("13")
                    )
                )

                // Only the default path stores a new experiment; a cached one is left as it is.
                val defaultExperiment = Experiment(
                    experimentId,
                    versionId = defaultVersionID,
                    timeout = realTimeout,
                    versionArgs = defaultArgs?.toMutableMap(),
                    ubtResultType = DEFAULT_EXPERIMENT_TYPE
                )
                AbTestDataTransfer.saveExperimentAsync(defaultExperiment, storage)
            } else {
                callback.invoke(
                    AbTestResult(
                        experimentId,
                        cacheExperiment.versionId,
                        cacheExperiment.versionArgs,
                        1,
                        AbTestErrorInfo("13")
                    )
                )
                ABTestUbt.reportUbt(cacheExperiment, customMetrics)
            }

            sendFeedback(experimentId, ERROR_PAGE_CODE, "")
        }
        // With nothing cached the request carries cacheTime 0 and empty version strings.
        syncer.startRequest(
            AbTestResultSingleRequest(
                experimentId = experimentId,
                cacheTime = cacheExperiment?.localCacheTime ?: 0,
                cacheVersion = cacheExperiment?.versionId ?: "",
                customVariable = extraArgs?.toMutableMap(),
                defaultArgs = defaultArgs?.toMutableMap(),
                isNewLoad = firstLoad,
                configVersion = cacheExperiment?.configVersion ?: ""
            ),
            object : ExperimentSyncer.ISingleResultRequestListener {
                override fun onSuccess(experiment: Experiment?, isLastResponse: Boolean) {
                    val errorMsg = AbTestErrorInfo("15").message.orEmpty()
                    // A null experiment falls back to the cache. Feedback "15" is sent only for a
                    // response that is not the last.
                    val finalExperiment = if (experiment == null) {
                        if (!isLastResponse) {

                            sendFeedback(experimentId, "15", errorMsg)
                        }
                        cacheExperiment
                    } else {
                        // The result type is derived by comparing the server experiment with the
                        // cache entry and the default version.
                        experiment.ubtResultType = AbTestDataTransfer.resolveResultType(
                            experiment,
                            cacheExperiment,
                            defaultVersionID
                        )
                        experiment
                    }

                    // With neither server nor cache data, notifyResult receives code 15 and may
                    // call back only when isLastResponse is true.
                    if (finalExperiment == null) {

                        // The string parses to 15, so the fallback 0 below is never taken.
                        val errorCode = "15".toIntOrNull()
                        AbTestDataTransfer.notifyResult(
                            experimentStorage = storage,
                            canNotify = isLastResponse,
                            callback = callback,
                            experimentId = experimentId,
                            defaultVersionID = defaultVersionID,
                            defaultParams = defaultArgs,
                            startTimeStamp = realTimeout,
                            code = errorCode ?: 0,
                            errMsg = errorMsg
                        )
                    } else {
                        // The callback with type 0, the UBT report and the save all run only when
                        // isLastResponse is false.
                        if (!isLastResponse) {
                            callback.invoke(
                                AbTestResult(
                                    finalExperiment.experimentId,
                                    finalExperiment.versionId,
                                    finalExperiment.versionArgs,
                                    0
                                )
                            )
                            ABTestUbt.reportUbt(finalExperiment, customMetrics)
                            AbTestDataTransfer.saveExperimentAsync(finalExperiment, storage)
                        }
                    }
                }

                // notifyResult decides from isLastResponse whether to call back, but a feedback
                // record is sent on every error.
                override fun onError(code: Int, detail: String, isLastResponse: Boolean) {
                    AbTestDataTransfer.notifyResult(
                        experimentStorage = storage,
                        canNotify = isLastResponse,
                        callback = callback,
                        experimentId = experimentId,
                        defaultVersionID = defaultVersionID,
                        defaultParams = defaultArgs,
                        startTimeStamp = realTimeout,
                        code = code,
                        errMsg = detail
                    )

                    sendFeedback(experimentId, code.toString(), detail.orEmpty())
                }
            }
        )

    }

    /**
     * 获取ab测试
     *
     * @param timeout 超时时间 单位毫秒(ms)
     * @param callback 结果回调 成功或失败都会回调
     * */
    fun getAbTestResult(
        experimentId: String,
        defaultVersionID: String,
        timeout: Long,
        callback: ((AbTestResult) -> Unit)
    ) = getAbTestResult(experimentId, defaultVersionID, timeout, null, null, null, callback)

    /**
     * 获取ab测试，超时时间400ms
     *
     * @param callback 结果回调 成功或失败都会回调
     * */
    fun getAbTestResult(
        experimentId: String,
        defaultVersionID: String,
        callback: ((AbTestResult) -> Unit)
    ) = getAbTestResult(
        experimentId,
        defaultVersionID,
        DEFAULT_TIMEOUT.toLong(),
        null,
        null,
        null,
        callback
    )


    /**
     * 清除用户分流实验
     * */
    fun setUserSplitKey() {
        // Does nothing before initialization; after it, cached experiments whose split key type is
        // USER are removed, creating storage first if needed.
        if (!ready) return
        if (storage == null) {
            storage = ExperimentStorage(appContext!!, env)
        }
        storage?.removeBySplitKeyType(SplitKeyTypeEnum.USER.splitKeyTypeCode)
    }
}
