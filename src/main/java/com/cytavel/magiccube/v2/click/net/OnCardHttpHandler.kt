/*
 * Runs an HTTP action fired from a card widget and applies its outcome. A request is keyed by
 * "module:action", and a repeat of a key still running is dropped. The request runs on the IO
 * dispatcher through MagicNetClient and is judged by HttpDataTemplate, and the info listener gets
 * the response on the main thread. On success the handler may merge the response into the widget's
 * data and reload the card, then navigates and shows a toast. Config and info must be attached
 * through withConfig and withInfo before a response arrives, or its result is discarded.
 */
package com.cytavel.magiccube.v2.click.net

import android.view.View
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.parser.widget.BaseWidget
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.click.ILoading
import com.cytavel.magiccube.v2.click.IOnCardHttpListener
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.ext.logDebug
import com.cytavel.magiccube.v2.net.MagicNetClient
import com.cytavel.magiccube.v2.reports.session.SessionResult
import com.cytavel.magiccube.v2.template.HttpDataTemplate
import com.cytavel.magiccube.v2.template.config.HttpTemplateResult
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnCardHttpHandler(
    private val coroutineSupport: CoroutineSupport,
    loading: ILoading,
    magicCard: MagicCard
) : IOnCardHttpListener {

    /**
     * Held weakly so a pending request does not keep the UI alive; once cleared, the response
     * handling stops at the null check inside the coroutine.
     */
    private val loadingRef = WeakReference(loading)

    /**
     * Stays null until withInfo is called, and a null here makes every response be dropped.
     */
    private var infoRef: WeakReference<MagicInfo>? = null

    private var configRef: WeakReference<MagicConfig>? = null

    /**
     * Session snapshot from the last withConfig call; the coroutine compares it with its own copy
     * to decide whether auto-refresh may run.
     */
    private var session: SessionResult? = null

    private val cardRef = WeakReference(magicCard)

    /**
     * 存储正在进行中的请求 key: "$module:$action" value: true
     */
    private val inFlightRequests = ConcurrentHashMap<String, Boolean>()

    /**
     * Calling this again while a request is running replaces the session, which blocks that
     * request's auto-refresh.
     */
    fun withConfig(config: MagicConfig): OnCardHttpHandler {
        configRef = WeakReference(config)
        session = config.sessionResult
        return this
    }

    fun withInfo(info: MagicInfo): OnCardHttpHandler {
        infoRef = WeakReference(info)
        return this
    }

    /**
     * Widget data, scope data and card context are read on the caller's thread before launching,
     * so the coroutine works on these captured references.
     */
    override fun onCardInvokeHttp(baseWidget: BaseWidget<View>, http: HttpTemplateResult) {
        val data: Data? = baseWidget.template?.getData()
        val scopeData: ScopeData? = baseWidget.template?.getScopeData()
        val context: CardContext? = baseWidget.template?.getCardContext()
        val httpModule = http.module
        val httpAction = http.action

        // 1. 检查是否已有进行中的同参请求，避免重复发送
        if (isInFlight(httpModule, httpAction)) {
            // A repeated trigger for a key still in flight is ignored with no loading, toast or
            // report.
            return
        }

        // 2. 标记请求为进行中
        markInFlight(httpModule, httpAction)

        // 3. 显示 loading（如果配置了）
        val loadingMsg = http.showLoading
        // A blank or null message means no loading is shown, yet hideLoading is still called when
        // the request ends.
        if (!loadingMsg.isNullOrBlank()) {
            showLoading(loadingMsg)
        }

        // 4. 创建请求适配器
        val requestAdapter = DefaultRequestAdapter(http)

        coroutineSupport.launch(Dispatchers.IO) {
            val session = session
            try {
                // 5. 发起请求
                val httpResponse = MagicNetClient.requestMap(
                    moduleName = requestAdapter.getModule(),
                    action = requestAdapter.getAction(),
                    params = requestAdapter.getParams() ?: hashMapOf()
                )
                val config = configRef?.get()
                val loading = loadingRef.get()
                val info = infoRef?.get()
                // Returning here skips callbacks, toasts and reports, but the finally block still
                // hides loading and clears the in-flight key.
                if (config == null || loading == null || info == null || cardRef.get() == null) {
                    return@launch
                }

                // 6. 执行成功判断
                val httpDataTemplate = HttpDataTemplate(
                    context, httpResponse,
                    http
                )
                val isSuccess = httpDataTemplate.isSuccessful()

                // 7. 在主线程执行回调
                withContext(Dispatchers.Main) {
                    // onResponse is sent for failed judgements too, before the success branch
                    // runs.
                    infoRef?.get()?.httpListener
                        ?.onResponse(DefaultResponseAdapter(httpDataTemplate, requestAdapter))
                }

                // 8. 请求成功：处理自动刷新和跳转
                if (isSuccess) {
                    if (http.isAutoRefresh) {
                        // Auto-refresh needs the widget data to be a HashMap; otherwise it is
                        // skipped quietly while navigation and the toast still happen.
                        if (data != null && data.data is HashMap<*, *>) {
                            withContext(Dispatchers.Main) {
                                // 用 HttpDataTemplate 的 applyConfig 方法进行处理
                                val applyResult: Boolean = try {
                                    // A throw here is reported and counted as false, so no
                                    // listener call or reload follows.
                                    httpDataTemplate.applyConfig(data, scopeData)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                    session?.reportHttpRequest(
                                        requestAdapter,
                                        DSLParser.ErrorCode.HTTP_INTERACTIVE_FAILED,
                                        "数据同步异常! $e"
                                    )
                                    false
                                }
                                if (applyResult) {
                                    // 此时的data已经处理完成
                                    val httpData: HashMap<String, Any?> =
                                        data.data as HashMap<String, Any?>
                                    // 触发回调
                                    infoRef?.get()?.httpListener?.onDataUpdated(httpData)

                                    // 刷新卡片数据，目前只支持刷新同一个session
                                    if (this@OnCardHttpHandler.session?.isSameSession(session) == true) {
                                        logDebug("开始自动刷新")
                                        // The session id is renewed before the card loads again.
                                        config.sessionResult?.renewSessionId()
                                        // 执行重新动态更新，逻辑由于 url 和 style 的动态更新不一样
                                        if (!config.styleUrl.isNullOrBlank()) {
                                            // styleUrl wins over style; when both are blank, no
                                            // reload happens even though onDataUpdated already
                                            // fired.
                                            cardRef.get()?.loadByUrl(config.styleUrl, httpData, config, true)
                                        } else if (!config.style.isNullOrBlank()) {
                                            cardRef.get()?.loadStyleString(config.style, httpData, config, true)
                                        }
                                    } else {
                                        logDebug("session 发生改变无法自动刷新!")
                                    }
                                }
                            }
                        }
                    }

                    // 请求成功跳转
                    val successLogic = http.config?.hintText
                    // The config's hintText acts as the route opened after success.
                    if (!successLogic.isNullOrBlank()) {
                        MagicCube.instance.config.router?.navigator(successLogic)
                    }

                    showToast(http.config?.successToast)
                    // Returns so the failure handling below is skipped; finally still runs.
                    return@launch
                }

                // 9. 请求失败：处理失败逻辑
                val errorLogic = http.config?.subtitle
                // The config's subtitle acts as the route opened after failure, the same as in the
                // catch block.
                if (!errorLogic.isNullOrBlank()) {
                    MagicCube.instance.config.router?.navigator(errorLogic)
                }

                showToast(http.config?.failToast)

                // 上报请求异常
                session?.reportHttpRequest(
                    requestAdapter,
                    DSLParser.ErrorCode.HTTP_INTERACTIVE_FAILED,
                    "success-judge failed! [code:${httpResponse.getCode()}, msg:${httpResponse.getMsg()}]"
                )
            } catch (e: Throwable) {
                // Catches network errors and anything else thrown in the try, including listener
                // and router calls, then runs the same navigation, toast and report as a failed
                // judgement.
                e.printStackTrace()
                // 请求失败：处理失败逻辑
                val errorLogic = http.config?.subtitle
                if (!errorLogic.isNullOrBlank()) {
                    MagicCube.instance.config.router?.navigator(errorLogic)
                }

                showToast(http.config?.failToast)
                session?.reportHttpRequest(
                    requestAdapter,
                    DSLParser.ErrorCode.HTTP_INTERACTIVE_FAILED,
                    "未知异常: $e"
                )
            } finally {
                // 10. 关闭 loading
                hideLoading()
                // 11. 移除进行中标记
                clearInFlight(httpModule, httpAction)
            }
        }
    }

    /**
     * Switches to main from the IO coroutine; a null message is passed on unchanged.
     */
    private suspend fun showToast(msg: String?) {
        withContext(Dispatchers.Main) {
            runSafely {
                loadingRef.get()?.showToast(msg)
            }
        }
    }

    private suspend fun hideLoading() {
        withContext(Dispatchers.Main) {
            runSafely {
                loadingRef.get()?.hideLoading()
            }
        }
    }

    /**
     * Not suspending: it posts to the card context, so nothing shows if the card is already gone,
     * and it may run after the request has begun.
     */
    private fun showLoading(msg: String) {
        cardRef.get()?.cardContext?.post {
            runSafely {
                loadingRef.get()?.showLoading(msg)
            }
        }
    }

    private fun isInFlight(module: String, action: String): Boolean {
        // For module "user" and action "follow" the key is "user:follow".
        return inFlightRequests.containsKey("$module:$action")
    }

    private fun markInFlight(module: String, action: String) {
        inFlightRequests["$module:$action"] = true
    }

    private fun clearInFlight(module: String, action: String) {
        // Called from the finally block, so the key is freed whichever way the request ends.
        inFlightRequests.remove("$module:$action")
    }
}
