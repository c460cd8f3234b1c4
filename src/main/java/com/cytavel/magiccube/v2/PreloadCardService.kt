/*
 * Preloads card metadata and style JSON so cards can later be read from memory instead of being
 * loaded on demand. preloadMetaData first looks up a cached result under request.encryptedData; if
 * there is none, it loads the card through CardService, wraps the result in WKMetaData and reports
 * it through the callback. An optional timer posted to the main looper races the load, and a
 * shared hasTimeOut flag keeps a late load result from reaching the callback after a timeout has
 * been reported. preloadMetaDataList runs many requests and gathers their responses by index, and
 * preloadToMemory stores the successful ones. enqueuePreload feeds a URL queue that a single IO
 * coroutine drains at a time.
 */
package com.cytavel.magiccube.v2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.cytavel.magiccube.LoadStyleParams
import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.EncryptUtils
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.ext.logError
import com.cytavel.magiccube.v2.ext.logInfo
import com.cytavel.magiccube.v2.js.JSEngineInitializer
import com.cytavel.magiccube.v2.preload.IMetaData
import com.cytavel.magiccube.v2.preload.MetaDataRepository
import com.cytavel.magiccube.v2.preload.WKMetaData
import com.cytavel.magiccube.v2.preload.WKRequest
import com.cytavel.magiccube.v2.preload.WKResponse
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PreloadCardService {

    /**
     * 预加载任务池
     */
    private var preloadRunning = AtomicBoolean(false)
    /**
     * FIFO of style URLs waiting to be preloaded; additions and removals lock on this list.
     */
    private var pendingUrls = LinkedList<String>()

    /**
     * Timeout runnables are posted here, so they always run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Message.obtain with a Runnable sets it as the message callback, and the tag's hashCode
     * becomes the message's what so that removeTimeoutMessages can cancel it later.
     */
    private fun scheduleTimeout(delayMills: Long, runnable: Runnable): String {
        val tag = UUID.randomUUID().toString()
        val msg = Message.obtain(mainHandler, runnable)
        msg.what = tag.hashCode()
        mainHandler.sendMessageDelayed(msg, delayMills)
        return tag
    }

    /**
     * Cancels every pending message on mainHandler whose what equals this tag's hash.
     */
    private fun removeTimeoutMessages(tag: String) {
        mainHandler.removeMessages(tag.hashCode())
    }

    private val metaDataRepository = MetaDataRepository()

    /**
     * Blank keys are ignored, and failed metadata is never cached.
     */
    private fun storeMetaData(url: String?, metaData: IMetaData?) {
        if (url.isNullOrBlank()) {
            return
        }
        if (metaData != null && metaData.isSuccess) {
            metaDataRepository.putMetaData(url, metaData)
        }
    }

    private fun loadMetaData(url: String?): IMetaData? {
        if (url.isNullOrBlank()) {
            return null
        }
        return metaDataRepository.getMetaData(url)
    }

    /**
     * The key comes from encrypting the map's toString with the url; it is null for a blank url, a
     * null or empty map, or an encryption exception.
     */
    private fun buildCacheKey(url: String?, data: Map<String, Any>?): String? {
        if (url.isNullOrBlank() || data == null || data.isEmpty()) return null
        return kotlin.runCatching { EncryptUtils.encrypt(data.toString(), url) }.onFailure { it.printStackTrace() }.getOrNull()
    }

    /**
     * Reads the cached entry and leaves it in the repository.
     */
    fun getMetaData(url: String?, data: Map<String, Any>?): IMetaData? {
        val key = buildCacheKey(url, data)
        if (key.isNullOrBlank()) return null
        return metaDataRepository.getMetaData(key)
    }

    /**
     * Removes the entry and returns it, so each stored result can be taken only once.
     */
    fun getMetaDataFromStore(url: String?, data: Map<String, Any>?): IMetaData? {
        val key = buildCacheKey(url, data)
        if (key.isNullOrBlank()) return null
        return metaDataRepository.removeMetaData(key)
    }

    /**
     * A timeOut of zero or less starts no timer. When a timer does fire, the callback gets
     * TIMEOUT, and any later cache, success or failure path returns without calling back again.
     */
    fun preloadMetaData(request: WKRequest, timeOut: Long, callback: (WKResponse<IMetaData>) -> Unit) {
        var hasTimeOut = false
        var tag: String? = null
        if (timeOut > 0) {
            tag = scheduleTimeout(timeOut) {
                hasTimeOut = true
                val response = WKResponse<IMetaData>().apply {
                    code = DSLParser.ErrorCode.TIMEOUT
                    message = "任务超时"
                    this.request = request
                    data = null
                }
                logError(response.message)
                callback.invoke(response)
            }
        }

        logInfo("开始预加载: ${request.url}")
        // Uses the same key that storeMetaData and preloadToMemory write under, so results stored
        // earlier are reused here.
        val cachedMetaData = loadMetaData(request.encryptedData)

        if (cachedMetaData != null && cachedMetaData.isSuccess) {
            // The timeout runnable has already answered the caller, so this path must not answer a
            // second time.
            if (hasTimeOut) {
                return
            }
            if (!tag.isNullOrBlank()) {
                removeTimeoutMessages(tag)
            }
            logInfo("预加载读缓存成功: ${cachedMetaData.url}")
            val response = WKResponse<IMetaData>()
            response.code = DSLParser.ErrorCode.SUCCESS
            response.request = request
            response.data = cachedMetaData
            callback.invoke(response)
            return
        }

        val service = CardService(null)

        val jsEngineInitializer = JSEngineInitializer()
        // request.data is handed to the JS engine through the initializer before loading.
        jsEngineInitializer.withData(Data(request.data))

        service.loadCard(url = request.url
            , reporter = null, jsEngineInitializer = jsEngineInitializer, onComplete = { styleModel, jsEngine, jsonObj ->
                if (hasTimeOut) {
                    return@loadCard
                }
                if (!tag.isNullOrBlank()) {
                    removeTimeoutMessages(tag)
                }
                val metaData = WKMetaData(request)
                metaData.errorCode = DSLParser.ErrorCode.SUCCESS
                metaData.errorMessage = ""
                metaData.styleModel = styleModel
                metaData.jsEngine = jsEngine
                logInfo("预加载成功: ${styleModel.getStyleUrl()}")
                if (jsonObj != null && jsonObj.isNotEmpty()) {
                    // When the load returns a non-empty JSON object, it replaces the metadata's
                    // data, and null values are dropped.
                    metaData.data.clear()
                    jsonObj.forEach { (key, value) -> if (value != null) metaData.data[key] = value }
                }
                if (request.flag) {
                    // The result is cached here only when request.flag is set; otherwise it is
                    // just returned.
                    storeMetaData(request.encryptedData, metaData)
                }
                val response = WKResponse<IMetaData>()
                response.code = DSLParser.ErrorCode.SUCCESS
                response.request = request
                response.data = metaData
                callback.invoke(response)
            }
            , onFailure = { styleUrl, errorCode, errorMsg ->
                if (hasTimeOut) {
                    return@loadCard
                }
                if (!tag.isNullOrBlank()) {
                    removeTimeoutMessages(tag)
                }
                val response = WKResponse<IMetaData>()
                response.code = errorCode
                response.request = request
                response.message = errorMsg ?: "预加载出现，未知错误"
                response.data = null
                logError("预加载失败[${response?.message}] ${styleUrl} ")
                callback.invoke(response)
            })
    }

    /**
     * The MD5 of the JSON serves both as the style URL and as the StyleManager key. Parse errors
     * from parseViewModel propagate to the caller.
     */
    @Throws(Exception::class)
    fun preloadStyleJson(styleJson: String) {
        val md5 = EncryptUtils.md5(styleJson) ?: ""
        val styleModel = StyleModel().apply {
            this.setStyleString(styleJson)
            this.setStyleUrl(md5)
            this.setLayoutModel(this.parseViewModel())
        }
        StyleManager.putStyleModel(md5, styleModel)
    }

    /**
     * An empty request list answers right away with FAILED and an empty list, and no loads start.
     */
    fun preloadMetaDataList(requests: List<WKRequest>, timeOut: Long, callback: (WKResponse<List<WKResponse<IMetaData>>>) -> Unit) {
        if (requests.isEmpty()) {
            val response = WKResponse<List<WKResponse<IMetaData>>>()
            response.data = ArrayList()
            response.code = DSLParser.ErrorCode.FAILED
            response.message = "批量预加载 meta data 失败，requests 为空"
            logError(response.message)
            callback.invoke(response)
            return
        }

        // Responses are keyed by request index. valueAt walks the keys in ascending order, so
        // results follow request order rather than completion order: answers arriving for 2, then
        // 0, then 1 are still listed as 0, 1, 2.
        val responses = SparseArray<WKResponse<IMetaData>>(requests.size)

        var hasTimeOut = false
        var tag: String? = null
        if (timeOut > 0) {
            tag = scheduleTimeout(timeOut) {
                hasTimeOut = true
                // On timeout, only the responses received so far are returned, still in index
                // order.
                val values = ArrayList<WKResponse<IMetaData>>(responses.size())
                for (i in 0 until responses.size()) {
                    values.add(responses.valueAt(i))
                }
                val response = WKResponse<List<WKResponse<IMetaData>>>().apply {
                    code = DSLParser.ErrorCode.TIMEOUT
                    message = "批量预加载任务超时"
                    data = values
                }
                logError(response.message)
                callback.invoke(response)
            }
        }

        val startTime = System.currentTimeMillis()

        requests.forEachIndexed { index, request ->
            preloadMetaData(request, 0) { response ->
                if (hasTimeOut) {
                    return@preloadMetaData
                }
                responses.put(index, response)
                // Each index is put once, so the size reaches requests.size only when every
                // request has answered; with 3 requests, the third put makes the size 3.
                if (responses.size() == requests.size) {
                    if (!tag.isNullOrBlank()) {
                        removeTimeoutMessages(tag)
                    }
                    logInfo("批量预加载完成! ${System.currentTimeMillis() - startTime}")
                    val values = ArrayList<WKResponse<IMetaData>>(responses.size())
                    for (i in 0 until responses.size()) {
                        values.add(responses.valueAt(i))
                    }
                    val listResponse = WKResponse<List<WKResponse<IMetaData>>>()
                    listResponse.data = values
                    listResponse.code = DSLParser.ErrorCode.SUCCESS
                    callback.invoke(listResponse)
                }
            }
        }
    }

    /**
     * 预加载到内存里面，方便使用时读取
     */
    fun preloadToMemory(requests: List<WKRequest>, callback: ((WKResponse<List<WKResponse<IMetaData>>>) -> Unit)? = null) {
        // A timeout of -1 disables the batch timer, so the callback waits for every request.
        preloadMetaDataList(requests, -1) { response ->
            response?.data?.let {
                for (item in it) {
                    val metaData = item?.data
                    val request = item?.request
                    val url = request?.encryptedData
                    // Only successful items are stored, keyed by encryptedData, so a later
                    // preloadMetaData call for the same request is served from the cache.
                    if (item.isSuccess) storeMetaData(url, metaData)
                }
            }
            callback?.invoke(response)
        }
    }

    /**
     * An empty list returns early and does not start a drain.
     */
    fun enqueuePreload(urls: List<String>) {
        if (urls.isEmpty()) return
        synchronized(pendingUrls) {
            pendingUrls.addAll(urls)
        }
        // Only the caller whose compareAndSet moves the flag from false to true starts a drain;
        // the others just leave their URLs in the queue.
        val running = preloadRunning.compareAndSet(false, true)
        if (running) {
            startPreload()
        }
    }

    private fun startPreload() {
        // Runs on the IO dispatcher and takes URLs from the head of the queue under the lock until
        // the queue is empty or the flag is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            while (pendingUrls.isNotEmpty() &&
                preloadRunning.get()) {
                val next = synchronized(pendingUrls) {
                    pendingUrls.removeFirst()
                }

                // URLs already present in StyleModelCache are skipped without a load.
                if (StyleModelCache.contains(next)) {
                    continue // 已缓存，跳过
                }

                val params = LoadStyleParams(next)
                // Successful loads are not handled here, and failures are only logged.
                StyleManager.loadViewModel(object : StyleManager.IOnLoadViewModelListener {
                    override fun getLoadStyleParams(): LoadStyleParams = params

                    override fun loadCompleted(url: String, style: StyleModel) {

                    }

                    override fun loadFailed(url: String, errorCode: Int, message: String) {
                        logError("$url 缓存失败! errorCode: $errorCode $message")
                    }
                })

            }
            // Clears the flag once the loop ends, so the next enqueuePreload call can start a new
            // drain.
            preloadRunning.compareAndSet(true, false)
        }
    }

    }
