/*
 * Hosts a dynamically described card inside a weakly held ViewGroup. It loads a style from a URL,
 * an inline style string or preloaded metadata, builds a VNode tree from the style's layout model
 * and data, renders it into the view group, and reports progress to the session reporter and the
 * load-state listener. Each entry point either stops early, when the current style URL and data
 * already match the rendered tree, or records the session config and later posts handleStyleLoaded
 * through cardContext. Posted callbacks drop themselves if the view or its context is gone, or if
 * a newer load has assigned a different session. A changed style URL discards the old tree and
 * builds a new one; an unchanged URL keeps the tree and only rebinds data.
 */
package com.cytavel.magiccube.v2

import android.content.Context
import android.view.ViewGroup
import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.EncryptUtils
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.ext.d
import com.cytavel.magiccube.v2.js.IJsEngine
import com.cytavel.magiccube.v2.js.JSEngineInitializer
import com.cytavel.magiccube.v2.node.IVNodeEngine
import com.cytavel.magiccube.v2.node.VNode
import com.cytavel.magiccube.v2.node.VNodeParserV2
import com.cytavel.magiccube.v2.preload.IMetaData
import com.cytavel.magiccube.widget.IOnWidgetAttachToWindowChanged
import com.cytavel.magiccube.widget.IWidgetAttachToWindow
import java.lang.ref.WeakReference

/**
 * 魔方卡片
 */
class MagicCard(view: ViewGroup) {

    // scheduleClear方法不能清理viewRef
    private val viewRef = WeakReference(view)
    /**
     * One engine per card. handleStyleLoaded re-inits it with cardContext before every layout, and
     * it provides createNode, bindNode and the renderer.
     */
    private val nodeEngine = VNodeParserV2.createParser()
    /**
     * Shared card state: style, config, JS engine, session config and mode. The same node engine
     * is attached so the renderer and nodes can reach it.
     */
    val cardContext = CardContext().also {
        it.vNodeEngine = nodeEngine
    }

    /**
     * Loads styles by URL and keeps a style cache. loadByUrl uses it for loading and
     * loadStyleString for caching.
     */
    private val cardService = CardService(cardContext)

    /**
     * Root of the currently rendered tree. Null means the next layout builds a new tree and widget
     * instead of rebinding data. It is set only after a render succeeds and is cleared on a style
     * URL change or by the posted clear.
     */
    private var rootNode: VNode? = null

    private var loadStateListener: OnLoadStateListener? = null

    /**
     * 获取Context
     * 视图已被回收时返回null
     */
    fun getContext(): Context? {
        return viewRef?.get()?.context
    }

    private fun notifyLoadFailed(code: Int, msg: String?) {
        loadStateListener?.onLoadFailed(DSLParser.ErrorCode.INTERNAL_ERROR, msg)
    }

    /**
     * The failure is posted so it is ordered with other posted work. The listener is skipped when
     * the view is collected, its context is not alive, or the card's recorded session differs from
     * this load's session.
     */
    private fun postLoadFailed(code: Int, msg: String?, magicConfig: MagicConfig) {
        cardContext.post {
            viewRef?.get() ?: return@post
            if (UIUtils.isContextAlive(getContext()) == false) return@post // 被拆除了
            // session 对比
            val prevSession = cardContext.sessionConfig?.getSessionResult()
            val curSession = magicConfig.getSessionResult()
            // Example: a load starts with session S1, then the card is reused and a new load
            // assigns S2; when the first load's failure arrives, S2 and S1 differ and it is
            // dropped. If either session result is null, nothing is compared and the failure is
            // delivered.
            if (prevSession != null && curSession != null && !curSession.isSameSession(prevSession)) {
                "onStyleLoadFailedV2 >> 被复用(sessionId 发生改变)".d()
                return@post
            }

            loadStateListener?.onLoadFailed(code, msg)
        }
    }

    /**
     * Stores the engine and config on cardContext before layout, so the renderer and later
     * refreshData calls see them. Every posted style load ends here.
     */
    private fun handleStyleLoaded(
        styleModel: StyleModel,
        magicConfig: MagicConfig,
        jsEngine: IJsEngine,
        data: Data,
        renderReason: Int,
    ) {
        cardContext.jsEngine = jsEngine
        cardContext.config = magicConfig

        // 解析
        magicConfig.getSessionResult()?.reportParseStart()
        // 上次的样式链接与当前不匹配时，销毁上次的视图引用
        val prevStyleUrl = cardContext.style?.styleUrl
        if (prevStyleUrl != styleModel.styleUrl) {
            // cleared now (this runs on the main thread): a posted clear would run after this
            // style is laid out and drop its node and style
            rootNode?.pause()
            rootNode = null
            cardContext.clearStyle()
        }

        // A style with no layout model cannot be rendered. It is reported to the listener as
        // INVALID_PARSER with an empty message, and no session failure is reported here.
        val viewModel = styleModel.layoutModel
        if (viewModel != null) {
            nodeEngine.init(cardContext)
            applyLayout(styleModel, viewModel, magicConfig, data, renderReason)
        } else {
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.INVALID_PARSER,
                msg = ""
            )
        }
    }

    private fun postStyleLoaded(
        style: StyleModel,
        jsEngine: IJsEngine,
        magicConfig: MagicConfig,
        data: Data,
        renderReason: Int,
    ) {
        // Applies the same session and liveness guards as postLoadFailed before touching any card
        // state.
        cardContext.post {
            // session 对比
            val prevSession = cardContext.sessionConfig?.getSessionResult()
            val curSession = magicConfig.getSessionResult()
            if (prevSession != null && curSession != null && !curSession.isSameSession(prevSession)) {
                // sessionId 发生改变
                "onStyleLoadCompleteV2 >> 被复用(sessionId 发生改变)".d()
                return@post
            }

            viewRef?.get() ?: return@post
            if (UIUtils.isContextAlive(getContext()) == false) return@post
            handleStyleLoaded(style, magicConfig, jsEngine, data, renderReason)
        }
    }

    private fun applyLayout(
        styleModel: StyleModel,
        viewModel: LayoutViewModel,
        magicConfig: MagicConfig,
        data: Data,
        renderReason: Int,
    ) {
        magicConfig.getSessionResult()?.reportParseNodeStart()
        // With no tree yet, a full build and attach follows; otherwise data is bound onto the
        // existing tree and it is re-rendered in place.
        if (rootNode == null) {
            buildNode(styleModel, viewModel, magicConfig, data, renderReason)
        } else {
            // rootNode is a mutable property, so it is re-read with an elvis instead of being
            // smart-cast.
            applyData(rootNode ?: return, styleModel, magicConfig, data, renderReason)
        }
    }

    /**
     * Full render: produce a widget for the node, replace the view group's children with its view,
     * then commit rootNode and the style. If rendering or attaching throws, the error is reported
     * as INTERNAL_ERROR and rootNode and the style are not updated.
     */
    private fun createRender(styleModel: StyleModel, node: VNode, magicConfig: MagicConfig, renderReason: Int) {
        val viewGroup = viewRef.get() ?: return
        try {
            magicConfig.getSessionResult()?.reportParseViewStart()
            val render = nodeEngine.render
                .withConfig(magicConfig)
                .withCardContext(cardContext)
            val widget = render.renderWidget(viewGroup.context, node)
            magicConfig.getSessionResult()?.reportParseViewDone()
            // Old children are removed only after renderWidget succeeds, so a render failure
            // leaves the previous view showing.
            viewGroup.removeAllViews()
            val widgetView = widget.view
            when (widgetView) {
                is IWidgetAttachToWindow -> {
                    widgetView.setWidgetAttachToWindowChanged(object : IOnWidgetAttachToWindowChanged {
                        override fun onAttachedToWindow() {
                            // 重新画
                            node.detachAll()
                            node.nodeContext?.refreshAll()
                        }

                        override fun onDetachedFromWindow() {
                            node.stop()
                        }

                        override fun onVisibilityChanged(isVisibility: Boolean) {
                            node.dispatchVisibility(isVisibility)
                        }
                    })
                    viewGroup.addView(widget.view)
                }
                else -> viewGroup.addView(widgetView)
            }
            rootNode = node
            cardContext.assignStyle(styleModel)
            loadStateListener?.onLoadSuccess()
            // onCreated fires only when the layout enables the JS lifecycle and this is a first
            // load; a REASON_SECOND render never triggers it.
            val enableJs = styleModel.layoutModel?.enableJSLifecycle() == true
            if (enableJs && renderReason == REASON_FIRST) {
                cardContext.jsEngine?.callOnCreated()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            magicConfig.getSessionResult()?.reportParseViewFailed(
                failCode = DSLParser.ErrorCode.INTERNAL_ERROR,
                failDesc = t.toString()
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.INTERNAL_ERROR,
                msg = t.toString()
            )
        }
    }

    /**
     * Rebind path: bind the new data to the existing tree, then re-render it into the widgets
     * already in the view group.
     */
    private fun applyData(node: VNode, styleModel: StyleModel, magicConfig: MagicConfig, data: Data, renderReason: Int) {
        var success = false
        try {
            nodeEngine.bindNode(node, data)
            magicConfig.getSessionResult()?.reportParseNodeDone()
            success = true
        } catch (t: Throwable) {
            t.printStackTrace()
            magicConfig.getSessionResult()?.reportParseNodeFailed(
                failCode = DSLParser.ErrorCode.BIND_NODE_ERROR,
                failDesc = t.toString()
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.BIND_NODE_ERROR,
                msg = t.toString()
            )
        }
        // A bind failure has already been reported. Skipping the render leaves mode, style and
        // rootNode as they were after the last successful render.
        if (!success) return
        cardContext.mode = renderReason
        renderInPlace(styleModel, node, magicConfig, renderReason)
    }

    /**
     * Builds a new tree from the layout model and data. A null node and a thrown error are both
     * reported as BIND_NODE_ERROR, with the error text or an empty message.
     */
    private fun buildNode(
        styleModel: StyleModel,
        viewModel: LayoutViewModel,
        magicConfig: MagicConfig,
        data: Data,
        renderReason: Int,
    ) {
        var err: Throwable? = null
        val node = try {
            nodeEngine.createNode(viewModel, data)
        } catch (t: Throwable) {
            t.printStackTrace()
            err = t
            null
        }
        if (node == null) {
            val msg = err?.toString() ?: ""
            magicConfig.getSessionResult()?.reportParseNodeFailed(
                failCode = DSLParser.ErrorCode.BIND_NODE_ERROR,
                failDesc = msg
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.BIND_NODE_ERROR,
                msg = msg
            )
            return
        }
        magicConfig.getSessionResult()?.reportParseNodeDone()
        cardContext.mode = renderReason
        createRender(styleModel, node, magicConfig, renderReason)
    }

    /**
     * The widget returned by renderWidget is not added; the view group keeps the views attached
     * earlier by createRender.
     */
    private fun renderInPlace(styleModel: StyleModel, node: VNode, magicConfig: MagicConfig, renderReason: Int) {
        val viewGroup = viewRef.get() ?: return
        try {
            magicConfig.getSessionResult()?.reportParseViewStart()
            val render = nodeEngine.render
                .withConfig(magicConfig)
                .withCardContext(cardContext)
            render.renderWidget(viewGroup.context, node)
            magicConfig.getSessionResult()?.reportParseViewDone()
            cardContext.assignStyle(styleModel)
            rootNode = node
            loadStateListener?.onLoadSuccess()
            // Uses the same condition as onCreated in createRender, but calls onUpdated.
            if (styleModel.layoutModel?.enableJSLifecycle() == true && renderReason == REASON_FIRST) {
                cardContext.jsEngine?.callOnUpdated()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            magicConfig.getSessionResult()?.reportParseViewFailed(
                failCode = DSLParser.ErrorCode.INTERNAL_ERROR,
                failDesc = t.toString()
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.INTERNAL_ERROR,
                msg = t.toString()
            )
        }
    }

    /**
     * Searches only the current tree. Returns null before the first successful render and after
     * the posted clear has run.
     */
    fun findNode(nodeId: String): VNode? {
        return rootNode?.findNodeById(nodeId)
    }

    /**
     * Holds a single listener; a later call replaces the earlier one. Callbacks come either
     * synchronously from the load methods or from posted work.
     */
    fun setLoadStateListener(listener: OnLoadStateListener) {
        this.loadStateListener = listener
    }

    /**
     * 与 loadByUrl 区别
     * 可以直接setStyle的形式渲染(不需要网络请求)
     */
    fun loadMetaData(
        metaData: IMetaData,
        magicConfig: MagicConfig,
    ) {
        val url = metaData.url
        val data = metaData.data
        val styleModel = metaData.styleModel
        val jsEngine = metaData.jsEngine
        // Falls back to a network load when the preload failed or lacks a valid style or JS
        // engine; the fallback never forces a parse.
        if (!metaData.isSuccess || styleModel == null || !styleModel.isValidViewModel || jsEngine == null) {
            loadByUrl(
                url = url,
                data = data,
                magicConfig = magicConfig,
            )
            return
        }
        magicConfig.getSessionResult()?.reportLoadStart()
        val magicData = Data(data)
        // 对比
        val preModel = cardContext.style
        val oldNode = rootNode
        // Reuse check: the current style is valid, has the same URL and a layout, and the rendered
        // tree holds an equal data map. Then nothing is re-rendered; the session is closed and
        // success is reported synchronously.
        if (preModel?.isValidViewModel == true
            && preModel.styleUrl == url
            && preModel.layoutModel != null
            && oldNode?.getData()?.data == magicData.data
        ) {
            // 认为是同一个
            magicConfig.getSessionResult()?.reportLoadFinished()// 网络已完成
            magicConfig.getSessionResult()?.reportParseStart()
            magicConfig.getSessionResult()?.reportSessionClosed()
            loadStateListener?.onLoadSuccess()
        } else {
            magicConfig.getSessionResult()?.reportLoadSucceeded() // 网络已完成
            // init
            JSEngineInitializer.bindCardBridges(
                jsEngine = jsEngine,
                magicConfig = magicConfig,
                magicCard = this,
            )
            // Recorded before posting, so callbacks posted by older loads see a different session
            // and drop themselves.
            cardContext.assignSessionConfig(magicConfig)
            // load
            postStyleLoaded(
                style = styleModel,
                jsEngine = jsEngine,
                magicConfig = magicConfig,
                data = magicData,
                renderReason = REASON_FIRST,
            )
        }
    }

    /**
     * 仅刷新数据
     */
    fun refreshData(url: String, data: Map<String, Any?>) {
        // Requires an applied style, config and JS engine, and a URL equal to the current style's.
        // Otherwise the call does nothing and no listener is notified.
        val preStyleModel = cardContext.style ?: return
        val magicConfig = cardContext.config ?: return
        val jsEngine = cardContext.jsEngine ?: return
        if (url != preStyleModel.styleUrl) return
        // Data wraps a HashMap directly; any other map type is first copied into a new HashMap.
        val magicData = if (data is HashMap) Data(data) else Data(HashMap<String, Any?>(data))
        if (preStyleModel.isValidViewModel) {
            // No fetch happens, so the network phase is reported as starting and finishing at
            // once. REASON_SECOND means neither onCreated nor onUpdated is called for this
            // refresh.
            magicConfig.getSessionResult()?.renewSessionId()// sessionId 刷新
            magicConfig.getSessionResult()?.reportLoadStart() // 网络开始
            magicConfig.getSessionResult()?.reportLoadFinished() // 网络完成
            postStyleLoaded(
                style = preStyleModel,
                jsEngine = jsEngine,
                magicConfig = magicConfig,
                data = magicData,
                renderReason = REASON_SECOND,
            )
        }
    }

    fun loadByUrl(
        url: String?,
        data: Map<String, Any?>?,
        magicConfig: MagicConfig,
        forceParse: Boolean = false,
    ) {
        // 合法校验
        if (url.isNullOrBlank()) {
            // A null or blank URL, or null data, fails synchronously on both the reporter and the
            // listener, without posting and without recording a session.
            magicConfig.getSessionResult()?.reportLoadFailed(
                failCode = DSLParser.ErrorCode.INVALID_URL,
                failDesc = "invalid_url"
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.INVALID_URL,
                msg = "invalid_url"
            )
            return
        }
        if (data == null) {
            magicConfig.getSessionResult()?.reportLoadFailed(
                failCode = DSLParser.ErrorCode.INVALID_DATA,
                failDesc = "invalid_data"
            )
            loadStateListener?.onLoadFailed(
                code = DSLParser.ErrorCode.INVALID_DATA,
                msg = "invalid_data"
            )
            return
        }
        magicConfig.getSessionResult()?.reportLoadStart()
        val dataSource = if (data is HashMap) Data(data) else Data(HashMap<String, Any?>(data))
        // 是否复用
        val preStyleModel = cardContext.style
        val oldNode = rootNode
        // forceParse skips the reuse check and forces a fetch. The following layout still rebinds
        // onto the existing tree if the style URL is unchanged.
        if (forceParse == false
            && preStyleModel?.isValidViewModel == true
            && preStyleModel.styleUrl == url
            && preStyleModel.layoutModel != null
            && oldNode?.getData()?.data == dataSource.data
        ) {
            // 认为是同一个
            magicConfig.getSessionResult()?.reportLoadFinished() // 网络已完成
            magicConfig.getSessionResult()?.reportParseStart()
            magicConfig.getSessionResult()?.reportSessionClosed()
            loadStateListener?.onLoadSuccess()
        } else {
            // Recorded before the fetch, so results from an earlier fetch that arrive later are
            // dropped by the posted session check.
            cardContext.assignSessionConfig(magicConfig)
            // init
            val initializer = JSEngineInitializer()
                .withMagicCard(magicCard = this)
                .withMagicConfig(magicConfig = magicConfig)
                .withData(dataSource)
            // load
            cardService.loadCard(
                url = url,
                reporter = magicConfig.getSessionResult(),
                jsEngineInitializer = initializer,
                onComplete = { styleModel, jsEngine, newData ->
                    if (newData.isNullOrEmpty() == false) {
                        // Non-empty data returned with the style is written into dataSource
                        // through replaceAll and passed to the HTTP listener; null or empty data
                        // keeps the caller's map.
                        dataSource.replaceAll(newData)
                        magicConfig.getMagicInfo()?.getHttpListener()
                            ?.onDataUpdated(dataSource.getMap())
                    }
                    postStyleLoaded(
                        style = styleModel,
                        jsEngine = jsEngine,
                        magicConfig = magicConfig,
                        data = dataSource,
                        renderReason = REASON_FIRST,
                    )
                },
                onFailure = { _, errorCode, msg ->
                    "handleStyleLoadFailure >> $url : $errorCode : $msg".d()
                    magicConfig.getSessionResult()?.reportNetFailed(errorCode, msg) // 网络失败
                    postLoadFailed(
                        code = errorCode,
                        msg = msg,
                        magicConfig = magicConfig,
                    )
                },
            )
        }
    }

    /**
     * Renders an inline style string. Its MD5 becomes the style's URL, the model is registered
     * under that key in StyleManager and in cardService's cache, and loading then goes through
     * loadByUrl with the key as its URL.
     */
    fun loadStyleString(
        styleString: String?,
        data: Map<String, Any?>?,
        magicConfig: MagicConfig,
        forceParse: Boolean = false,
    ) {
        val styleUrl = EncryptUtils.md5(styleString) ?: ""
        var styleModel: StyleModel? = cardService.getCachedStyle(styleUrl)
        // A cached model is reused only if it is valid and carries the same key. Otherwise the
        // string is parsed into a new model, which is cached and loaded even if the parse result
        // is invalid.
        if (styleModel == null || !styleModel.isValidViewModel || styleModel.styleUrl != styleUrl) {
            styleModel = StyleModel()
            styleModel.styleString = styleString
            styleModel.styleUrl = styleUrl
            styleModel.layoutModel = styleModel.parseViewModel()
        }
        StyleManager.putStyleModel(styleUrl, styleModel)
        cardService.cacheStyle(styleUrl, styleModel)
        loadByUrl(
            url = styleUrl,
            data = data,
            magicConfig = magicConfig,
            forceParse = forceParse,
        )
    }

    fun onResume() {

    }

    fun onPause() {

    }

    /**
     * Dropping pending callbacks first stops in-flight style loads and failures from being applied
     * after destroy.
     */
    fun destroy() {
        // pending callbacks are dropped first, so the clear posted next still runs
        cardContext.clearCallbacks()
        scheduleClear()
    }

    private fun scheduleClear() {
        // The tree is paused and released together with the style; a later load then starts from
        // an empty card.
        cardContext.post {
            rootNode?.pause()
            rootNode = null
            cardContext.clearStyle()
        }
    }
}
