/*
 * Loads a card's style model, builds a JS engine for it and reports the result on the main thread.
 * loadCard first checks StyleModelCache; a valid cached model with a layout goes to
 * applyCachedStyle, otherwise loadStyleData is queued on taskQueue and asks
 * StyleManager.loadViewModel, whose result reaches handleStyleModel. Both paths then branch on the
 * layout's enableJSLifecycle: when it is on, the engine is built inside a MainJSEngine action, and
 * when it is off, it is built on the calling thread. Failures in this path go through
 * onLoadFailed, which drops the url from the cache before calling onFailure. loadStyle is a
 * separate, simpler load that tracks state under the instance lock.
 */
package com.cytavel.magiccube.v2

import com.cytavel.magiccube.LoadStyleParams
import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.ext.logD
import com.cytavel.magiccube.v2.js.IJsEngine
import com.cytavel.magiccube.v2.js.JSEngineInitializer
import com.cytavel.magiccube.v2.js.MainJSEngine
import com.cytavel.magiccube.v2.reports.session.SessionResult

import java.util.HashMap

/**
 * When context is null, every main-thread callback falls back to UIUtils.runOnMainThread.
 */
class CardService(private val context: CardContext?) {

    /**
     * Holds one of the STATE_ constants and is only touched inside synchronized blocks on this
     * instance.
     */
    private var state = STATE_IDLE
    /**
     * Url of the latest loadStyle call, used to cancel an earlier load of a different url.
     */
    private var pendingUrl: String? = null
    /**
     * loadCard and applyCachedStyle both clear this queue before enqueueing their own task.
     */
    private val taskQueue: AsyncTaskQueue = AsyncTaskQueue()

    fun getCachedStyle(url: String): StyleModel? {
        return StyleModelCache.getStyleModelByUrl(url)
    }

    /**
     * An invalid model is rejected with an exception instead of being cached.
     */
    fun cacheStyle(url: String, style: StyleModel) {
        if (style.isValidViewModel()) {
            StyleModelCache.cacheStyleModel(url, style)
        } else {
            throw IllegalStateException("StyleModel 无效!")
        }
    }

    fun loadCard(
        url: String,
        reporter: SessionResult?,
        jsEngineInitializer: JSEngineInitializer,
        onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // Net start is reported before the cache lookup, so a cache hit still reports start and
        // then success in applyCachedStyle.
        reporter?.reportNetStart()
        val cachedStyle = StyleModelCache.getStyleModelByUrl(url)
        val layoutViewModel = cachedStyle?.getLayoutModel()
        // A cached model that is invalid or has no layout falls through to a fresh load; it is not
        // removed from the cache here.
        if (cachedStyle != null && cachedStyle.isValidViewModel() && layoutViewModel != null) {
            applyCachedStyle(cachedStyle, layoutViewModel, url, reporter, jsEngineInitializer, onComplete, onFailure)
            return
        }

        taskQueue.clear()
        // The time is taken when loadCard is called, not when the queued task runs, so loadTime
        // includes the queue wait.
        val currentTime = System.currentTimeMillis()
        taskQueue.enqueue {
            // this is passed because loadStyleData lives in the companion and has no instance of
            // its own.
            loadStyleData(url, currentTime, reporter, this, jsEngineInitializer, onComplete, onFailure)
        }
    }

    fun loadStyle(url: String, onComplete: (styleModel: StyleModel) -> Unit, onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit) {
        synchronized(this) {
            // A cancel happens only for a different, non-blank url that is still loading; a repeat
            // call for the same url simply starts another StyleManager.loadStyle.
            if (state == STATE_LOADING && (!pendingUrl.isNullOrBlank() && pendingUrl != url)) {
                StyleManager.cancelLoad(pendingUrl ?: "")
            }
            pendingUrl = url
            state = STATE_LOADING
        }
        StyleManager.loadStyle(url, object :
            StyleManager.LoadStyleListener {
            override fun onComplete(url: String, style: StyleModel) {
                // Success sets state and calls onComplete on whatever thread the listener uses,
                // unlike failure, which is posted to the main thread.
                style.styleUrl = url
                synchronized(this@CardService) {
                    state = STATE_LOADED
                }
                onComplete.invoke(style)
            }

            override fun loadFailure(url: String, errorCode: Int) {
                // State becomes STATE_FAILED only when the posted block runs, and errorMsg is
                // always an empty string here.
                context?.runOnMainThread {
                    synchronized(this@CardService) {
                        state = STATE_FAILED
                    }
                    onFailure(url, errorCode, "")
                } ?: UIUtils.runOnMainThread {
                    synchronized(this@CardService) {
                        state = STATE_FAILED
                    }
                    onFailure(url, errorCode, "")
                }
            }
        })
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_LOADED = 2
        private const val STATE_FAILED = -1

        /**
         * Builds the load parameters once and hands them to StyleManager; the listener returns
         * that same object every time getLoadStyleParams is called.
         */
        private fun loadStyleData(
            url: String,
            currentTime: Long,
            reporter: SessionResult?,
            service: CardService,
            jsEngineInitializer: JSEngineInitializer,
            onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
            onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
        ) {
            val loadStyleParams = LoadStyleParams(url).also {
                it.loadTime = currentTime
                it.sessionResult = reporter
            }
            StyleManager.loadViewModel(object : StyleManager.IOnLoadViewModelListener {
                override fun getLoadStyleParams(): LoadStyleParams {
                    return loadStyleParams
                }

                override fun loadCompleted(url: String, style: StyleModel) {
                    logD("loadCompleted Thread [${Thread.currentThread().name}]")
                    // handleStyleModel runs on the listener's thread, which is why the thread name
                    // is logged.
                    service.handleStyleModel(reporter, url, jsEngineInitializer, style, onComplete, onFailure)
                }

                override fun loadFailed(url: String, errorCode: Int, message: String) {
                    service.onLoadFailed(url, errorCode, message, onFailure)
                }
            })
        }

        /**
         * Runs inside a MainJSEngine action, builds the engine with build(true) and passes on only
         * the global data the JS produced that differs from the initializer's data.
         */
        private fun handleEnableLifecycle(
            reporter: SessionResult?,
            jsEngineInitializer: JSEngineInitializer,
            service: CardService,
            url: String,
            onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit,
            onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
            styleModel: StyleModel
        ) {
            reporter?.reportJsStart()
            try {
                val jsEngine = jsEngineInitializer.build(true)
                var newData: HashMap<String, Any?>? = jsEngine.globalData
                reporter?.reportJsLoaded()
                // If the comparison throws, newData keeps the engine's globalData and onComplete
                // is still called; for example, an empty globalData becomes null, and a map equal
                // to the initializer's map also becomes null.
                try {
                    // Only hand over data that differs from what the initializer already holds
                    if (newData.isNullOrEmpty() || newData == jsEngineInitializer.data?.getMap()) {
                        newData = null
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                service.context?.runOnMainThread {
                    onComplete(styleModel, jsEngine, newData)
                } ?: UIUtils.runOnMainThread {
                    onComplete(styleModel, jsEngine, newData)
                }
            } catch (e: Throwable) {
                // A throw from build, or from anything after it, is reported as
                // PARSER_ENGINE_CREATE with the exception's text, which also removes the url from
                // the cache.
                e.printStackTrace()
                val errCode = DSLParser.ErrorCode.PARSER_ENGINE_CREATE
                val errMsg = e.toString()
                reporter?.reportJsFailed(errCode, errMsg)
                service.onLoadFailed(url, errCode, errMsg, onFailure)
            }
        }
    }

    /**
     * Serves a cached model; isFromCache is set on the cached object itself, so later readers of
     * the cache see it as true too.
     */
    private fun applyCachedStyle(
        cachedStyle: StyleModel,
        layoutViewModel: LayoutViewModel,
        url: String,
        reporter: SessionResult?,
        jsEngineInitializer: JSEngineInitializer,
        onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        cachedStyle.isFromCache = true
        // Net success is reported even though no network request was made.
        reporter?.reportNetSucceeded()
        // The script name must be set before either branch builds the engine.
        jsEngineInitializer.withScriptName(layoutViewModel.getLogic())
        if (!layoutViewModel.enableJSLifecycle()) {
            handleDisableLifecycle(cachedStyle, url, reporter, jsEngineInitializer, onComplete, onFailure)
        } else {
            // The lifecycle-enabled path hops twice, first through taskQueue and then onto
            // MainJSEngine, while the disabled path builds synchronously on the caller's thread.
            taskQueue.clear()
            taskQueue.enqueue {
                enqueueEnableLifecycle(cachedStyle, url, reporter, jsEngineInitializer, onComplete, onFailure)
            }
        }
    }

    /**
     * Entry point after a fresh load; unlike the cached path, the enabled branch here goes
     * straight to MainJSEngine without taskQueue.
     */
    private fun handleStyleModel(
        reporter: SessionResult?,
        url: String,
        jsEngineInitializer: JSEngineInitializer,
        styleModel: StyleModel,
        onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        val layoutModel = styleModel.getLayoutModel()
        if (layoutModel == null) {
            // A model without a layout fails with PARSER_LAYOUT_NULL and an empty message.
            onLoadFailed(url, DSLParser.ErrorCode.PARSER_LAYOUT_NULL, "", onFailure)
            return
        }

        jsEngineInitializer.withScriptName(layoutModel.getLogic())

        if (layoutModel.enableJSLifecycle()) {
            enqueueEnableLifecycle(styleModel, url, reporter, jsEngineInitializer, onComplete, onFailure)
        } else {
            handleDisableLifecycle(styleModel, url, reporter, jsEngineInitializer, onComplete, onFailure)
        }
    }

    private fun enqueueEnableLifecycle(
        styleModel: StyleModel,
        url: String,
        reporter: SessionResult?,
        jsEngineInitializer: JSEngineInitializer,
        onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // 当前生命周期允许JS参与时，在MainJSEngine中处理。
        MainJSEngine.submitAction {
            // this is the CardService, passed because handleEnableLifecycle is a companion
            // function.
            handleEnableLifecycle(
                reporter,
                jsEngineInitializer,
                this,
                url,
                onFailure,
                onComplete,
                styleModel
            )
        }
    }

    /**
     * Builds the engine with build(false); on success onComplete always receives null data.
     */
    private fun handleDisableLifecycle(
        styleModel: StyleModel,
        url: String,
        reporter: SessionResult?,
        jsEngineInitializer: JSEngineInitializer,
        onComplete: (StyleModel, IJsEngine, Map<String, Any?>?) -> Unit,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // 当前生命周期不允许JS参与，在Main线程回调。
        var error: Throwable? = null
        var jsEngine: IJsEngine? = null
        try {
            jsEngine = jsEngineInitializer.build(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            error = e
        }

        if (jsEngine != null) {
            context?.runOnMainThread {
                onComplete(styleModel, jsEngine, null)
            } ?: UIUtils.runOnMainThread {
                onComplete(styleModel, jsEngine, null)
            }
            return
        }

        // If build returned null without throwing, error is null and the message falls back to an
        // empty string.
        onLoadFailed(url, DSLParser.ErrorCode.PARSER_ENGINE_CREATE, error?.toString() ?: "", onFailure)
    }

    /**
     * Cache removal and onFailure both run inside the posted main-thread block, so the url stays
     * cached until that block runs; a null message is passed on as an empty string.
     */
    private fun onLoadFailed(
        url: String,
        errorCode: Int,
        message: String?,
        onFailure: (url: String, errorCode: Int, errorMsg: String?) -> Unit
    ) {
        context?.runOnMainThread {
            StyleModelCache.removeCache(url)
            onFailure(url, errorCode, message ?: "")
        } ?: UIUtils.runOnMainThread {
            StyleModelCache.removeCache(url)
            onFailure(url, errorCode, message ?: "")
        }

    }

}
