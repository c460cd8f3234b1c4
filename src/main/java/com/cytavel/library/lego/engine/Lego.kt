/*
 * Builds and drives a card-based page on a LegoRecyclerView: the Builder assembles a layout
 * config, a layered card provider chain and a CardManager, then Lego feeds module lists into that
 * manager. start() first composes any caller-supplied modules, then optionally cache data, then
 * requests network data through the IDataProvider. Every source goes through compose(), which
 * appends a footer module when the footer is shown, stamps the page key and hands the list to
 * CardManager. A network success with modules sets hasData, so a later asynchronous cache result
 * is dropped, and it also saves the modules and layout cache. Lego also acts as the
 * IRequestCommand that refreshes a single card.
 */
package com.cytavel.library.lego.engine

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.CardManager
import com.cytavel.library.lego.core.IFooterHolder
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.IDataProviderExtension
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.library.lego.engine.support.cache.ModuleCacheManager
import com.cytavel.library.lego.helper.DynamicCard
import com.cytavel.library.lego.helper.DynamicLinearCard
import com.cytavel.library.lego.helper.FooterCard
import com.cytavel.library.lego.helper.MagicDslCard
import com.cytavel.library.lego.helper.grid.DefaultGridCard
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.IRequestCommand
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.protocol.LegoDataSource.CACHE_DATA_SOURCE
import com.cytavel.library.lego.protocol.LegoDataSource.FILL_DATA_SOURCE
import com.cytavel.library.lego.protocol.LegoDataSource.NET_DATA_SOURCE
import com.cytavel.library.lego.provider.cardprovider.CardProvider
import com.cytavel.library.lego.provider.cardprovider.PrimaryCardProvider
import com.cytavel.library.lego.provider.cardprovider.TailCardProvider
import com.cytavel.library.lego.support.ExtensionManager
import com.cytavel.library.lego.support.Performance
import com.cytavel.library.lego.support.expose.ValidExposeStrategy
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.logTagged

/**
 * Private constructor: instances come only from Builder.build(), which assigns dataProvider
 * afterwards through the private setter.
 */
class Lego private constructor(
        manager: CardManager,
        private var cacheConfig: CacheConfig,
        private var performance: Performance,
        private var cacheManager: ModuleCacheManager,
        private var pageKey: String = "") : IRequestCommand {

    /**
     * Null until build() assigns it; while null, fetchData(), execute(), putExtra() and
     * putExtras() do nothing.
     */
    var dataProvider: IDataProvider? = null
        private set
    /**
     * Set only when a network response carries at least one module; the asynchronous cache
     * callback reads it to skip cache rendering.
     */
    private var hasData = false
    var cardManager: CardManager

    private fun trackError(code: Int, msg: String?) {
        LegoTrackHelper.trackPlatformEvent(
                "",
                hashMapOf(
                        "code" to code.toString(),
                        "msg" to (msg ?: "")
                )
        )
    }

    init {
        cardManager = manager
    }

    /**
     * beforeCompose is called before the empty check, so extensions see every attempt, including
     * null or empty lists that are then ignored. The completion lambda rebuilds the adapter list
     * only when CardManager reports a change, keeping module order: modules A with 2 adapters and
     * B with 1 adapter give a list of 3, A's first.
     */
    private fun compose(modules: List<ModuleEntity>? = null,
                        legoDataSource: LegoDataSource,
                        backgroundFetch: Boolean = true) {
        cardManager.extensionCallBack?.beforeCompose(modules, legoDataSource)
        if (modules.isNullOrEmpty()) {
            return
        }
        performance.markComposeDataStart()
        //自动处理页脚
        val footerConfig = cardManager.recyclerView
        // The "_footer" key is matched by the tail provider in createProviderWithTail, which maps
        // it to FooterCard; the plus operator builds a new list, so the caller's list is left as
        // it was.
        val modules = if (footerConfig.isFooterShow()) modules + ModuleEntity("_footer") else modules
        //更新数据
        modules.forEach {
            // Every module, the footer included, carries the page key before it reaches
            // CardManager.
            it.pageKey = pageKey
        }
        cardManager.setDataSource(legoDataSource, backgroundFetch)
        cardManager.updateModules(modules, legoDataSource, backgroundFetch) { hasUpdate ->
            if (hasUpdate) {
                val newOrderedAdapters = ArrayList<LayoutViewAdapter>()
                cardManager.forEachModule { entry ->
                    newOrderedAdapters.addAll(entry.value.getAdapters())
                }
                logTagged("legoPoor", "")
                cardManager.hasModuleListChanged(newOrderedAdapters)
            }
            performance.markCreateViewStart()
        }
        // Marked once updateModules returns; the create-view mark is set inside the callback
        // instead.
        performance.markDataDispatchFinish()
    }

    /**
     * Preloaded data takes priority: a non-empty preload list is rendered and the module cache is
     * not read at all. Otherwise cacheConfig.loadCacheAsync chooses between a callback-based read
     * and a blocking read.
     */
    private fun loadFromCache() {
        val cacheData = cacheConfig.preLoadDataService?.getPreloadData(pageKey)
        if (!cacheData.isNullOrEmpty()) {
            compose(cacheData, CACHE_DATA_SOURCE)//预加载的数据，立即渲染
            return
        }

        val asyncLoad = cacheConfig.loadCacheAsync
        if (asyncLoad) {
            cacheManager.loadFromCache {
                // Network data may arrive before the cache does; returning here keeps cache
                // content from replacing it.
                if (hasData) return@loadFromCache//如果有来自网络数据, 则直接跳过缓存数据填充
                compose(it, CACHE_DATA_SOURCE)
            }
        } else {
            // This read blocks the calling thread, and start() issues fetchData only after it
            // returns.
            compose(cacheManager.loadCacheSync(), CACHE_DATA_SOURCE)
        }
    }

    /**
     * Forwards only when the provider implements IDataProviderExtension; otherwise the value is
     * dropped. Returns this for chaining.
     */
    fun putExtra(key: String, value: Any?): Lego {
        (dataProvider as? IDataProviderExtension)?.putExtra(key, value)
        return this
    }

    @Deprecated("不再建议走此方法, 请调用基于2个start()方法. 回调在 [Builder] 中设置")
    fun start(modules: MutableList<ModuleEntity>? = null,
              callback: LegoCallback? = null,
              back: ExtensionCallBack? = null,
              fillDataSource: LegoDataSource = FILL_DATA_SOURCE): Lego {
        // Both callbacks are stored before delegating, so they are in place for the first compose
        // in the other start().
        performance.callback = callback
        cardManager.extensionCallBack = back
        return start(modules, fillDataSource)
    }

    /**
     * Order: register this as the request command and clear() as the destroy hook, render the
     * caller's modules, read the cache if fromCacheAcquired is set, then request the network. Null
     * or empty modules are ignored by compose, so startDefault renders nothing until cache or
     * network data arrives.
     */
    fun start(modules: MutableList<ModuleEntity>? = null,
              fillDataSource: LegoDataSource = FILL_DATA_SOURCE): Lego {
        cardManager.requestCommand = this
        cardManager.setDestroyCallback { clear() }
        compose(modules, FILL_DATA_SOURCE)
        if (cacheConfig.fromCacheAcquired) {
            loadFromCache()
        }
        fetchData()
        return this
    }

    fun startDefault(): Lego {
        return start(null, FILL_DATA_SOURCE)
    }

    fun putExtras(map: Map<String, Any?>?): Lego {
        (dataProvider as? IDataProviderExtension)?.putExtras(map)
        return this
    }

    fun observeEvents(observer: Observer<ActionEvent>) {
        cardManager.addEventObserver(observer)
    }

    /**
     * Requests only this card's key and passes it the data of the returned module with the same
     * key; if none matches, the card receives null. Errors are ignored and the card keeps its
     * current data.
     */
    override fun execute(card: ICard) {
        dataProvider?.requestData(
                RequestParam(pageKey, arrayOf(card.key)),
                object : IDataProvider.DataCallback {
                    override fun onSuccess(modules: List<ModuleEntity>) {
                        card.onDataRefresh(
                                modules.firstOrNull { it.moduleKey == card.key }?.moduleData,
                                NET_DATA_SOURCE
                        )
                    }

                    override fun onError(code: Int, msg: String?) {

                    }
                }
        )
    }

    /**
     * backgroundFetch is passed on to compose and from there to CardManager.
     */
    fun fetchData(backgroundFetch: Boolean = true) {
        dataProvider?.requestData(
                RequestParam(pageKey),
                object : IDataProvider.DataCallback {
                    // An empty list leaves hasData false and compose returns early, but the module
                    // cache save and the layout refresh still run.
                    override fun onSuccess(modules: List<ModuleEntity>) {
                        if (modules.size > 0) {
                            hasData = true
                        }
                        performance.markNetDataFinish()
                        performance.callback?.onFetchDataSuccess()
                        compose(modules, NET_DATA_SOURCE, backgroundFetch)
                        // Saved after rendering; refreshCache then stores ExtensionManager's
                        // current preLayoutCache.
                        cacheManager.saveModulesCache(modules)
                        refreshCache()
                    }

                    override fun onError(code: Int, msg: String?) {
                        performance.markNetDataFinish()
                        performance.callback?.onFetchDataFailed(code, msg)
                        trackError(code, msg)
                    }
                }
        )
    }

    /**
     * Registered as CardManager's destroy callback in start(); any exception from the provider or
     * the cache release is swallowed so teardown goes on.
     */
    fun clear() {
        try {
            dataProvider?.start()
            cacheManager.release()
        } catch (e: Exception) {
        }
    }

    fun refreshCache() {
        cacheManager.savePreLoadLayout(ExtensionManager.preLayoutCache)
    }

    /**
     * Same priority as loadFromCache, but always blocking and without rendering: non-empty preload
     * data if present, else whatever loadCacheSync returns.
     */
    fun getCachedModules(): List<ModuleEntity>? {
        val preloadData = cacheConfig.preLoadDataService?.getPreloadData(pageKey)
        if (!preloadData.isNullOrEmpty()) {
            return preloadData
        }
        return cacheManager.loadCacheSync()
    }

    //region 生命周期回调
    fun pause() {
        cardManager.onPagePause()
    }

    fun resume() {
        cardManager.onPageResume()
    }

    /**
     * CardManager's teardown can reach the destroy callback set in start(), which calls clear().
     */
    fun destroy() {
        cardManager.onDestroy()
    }
    //endregion

    class Builder(var recyclerView: LegoRecyclerView) {
        private var fragment: Fragment? = null
        private var pageKey: String = ""

        private var spanCount: Int? = null
        private var cacheConfig: CacheConfig? = null
        private var layoutConfig: LayoutConfig? = null
        private var extensionCallBack: ExtensionCallBack? = null

        private var extraParams: HashMap<String, Any?>? = null
        private var exposeStrategy: ValidExposeStrategy? = null
        private var footerHolder: IFooterHolder? = null
        private var moduleProvider: IModuleProvider<ICard>? = null
        private var dataProvider: IDataProvider? = null

        fun setSpanCount(count: Int): Builder {
            spanCount = count
            return this
        }

        fun setFragment(fragment: Fragment?): Builder {
            this.fragment = fragment
            return this
        }

        fun setFooterHolder2(footerHolder: IFooterHolder?): Builder {
            this.footerHolder = footerHolder
            return this
        }

        fun setModuleProvider(moduleProvider: IModuleProvider<ICard>?): Builder {
            this.moduleProvider = moduleProvider
            return this
        }

        fun setCacheConfig(cacheConfig: CacheConfig): Builder {
            this.cacheConfig = cacheConfig
            return this
        }

        /**
         * A null argument is ignored, so it never removes a callback that was set earlier.
         */
        fun setExtensionCallBack(callBack: ExtensionCallBack?): Builder {
            if (callBack != null) {
                this.extensionCallBack = callBack
            }
            return this
        }

        @Deprecated("不再建议直接设置LayoutConfig, 全部拍平到此Builder中设置")
        fun setLayoutConfig(layoutConfig: LayoutConfig): Builder {
            this.layoutConfig = layoutConfig
            return this
        }

        fun setDataProvider(dataProvider: IDataProvider): Builder {
            this.dataProvider = dataProvider
            return this
        }

        fun setExposeStrategy(strategy: ValidExposeStrategy?): Builder {
            if (strategy != null) {
                exposeStrategy = strategy
            }
            return this
        }

        fun setPageKey(pageKey: String): Builder {
            this.pageKey = pageKey
            return this
        }

        /**
         * A null argument is ignored and the earlier map, if any, is kept.
         */
        fun setExtraParams(params: HashMap<String, Any?>?): Builder {
            if (params != null) {
                extraParams = params
            }
            return this
        }

        /**
         * Writes the same field as setModuleProvider, so whichever of the two is called last
         * decides the provider.
         */
        fun setPrimaryProvider(provider: IModuleProvider<ICard>?): Builder {
            if (provider != null) {
                moduleProvider = PrimaryCardProvider(
                        CardProvider(),
                        provider
                ) as IModuleProvider<ICard>
            }
            return this
        }

        /**
         * Builds three layers: the caller's provider or a default CardProvider at the base, then a
         * layer that picks a card by moduleType (2, 3 and 5 map to cards, other types give null),
         * then a tail layer. The tail gives FooterCard for the "_footer" key added by compose, and
         * MagicDslCard for any module with a non-empty dslUrl.
         */
        private fun createProviderWithTail(provider: IModuleProvider<ICard>?): IModuleProvider<ICard> {
            var innerProvider = provider ?: CardProvider()

            innerProvider = PrimaryCardProvider(innerProvider, object : IModuleProvider<ICard> {
                override fun getModule(moduleEntity: ModuleEntity?): ICard? {
                    moduleEntity ?: return null
                    return when (moduleEntity.moduleType) {
                        2 -> DynamicCard()
                        3 -> DynamicLinearCard(moduleEntity.withHeader())
                        5 -> DefaultGridCard()
                        else -> null
                    }
                }
            })

            innerProvider = TailCardProvider(innerProvider, object : IModuleProvider<ICard> {
                override fun getModule(moduleEntity: ModuleEntity?): ICard? {
                    return when {
                        "_footer" == moduleEntity?.moduleKey -> FooterCard()
                        moduleEntity?.dslUrl.isNullOrEmpty() -> null
                        else -> MagicDslCard()
                    }
                }
            })

            return innerProvider
        }

        /**
         * Used only when no LayoutConfig was set directly; fields that were never set keep
         * LayoutConfig's defaults, for example setSpanCount(3) leads to setLayoutMode(3).
         */
        private fun createLayoutConfig(): LayoutConfig {
            val config = LayoutConfig()
            if (spanCount != null) {
                config.setLayoutMode(spanCount ?: 1)
            }
            if (extraParams != null) {
                config.extras = extraParams as HashMap<String, Any?>
            }
            if (exposeStrategy != null) {
                config.validExposeStrategy = exposeStrategy!!
            }
            return config
        }

        private fun createCardManager(config: LayoutConfig): CardManager {
            return CardManager(
                    recyclerView,
                    createProviderWithTail(moduleProvider),
                    config
            ).also {
                if (fragment != null) {
                    it.fragment = fragment
                }
                if (extensionCallBack != null) {
                    it.extensionCallBack = extensionCallBack
                }
            }
        }

        /**
         * The footer holder is applied and the recyclerView initialised before the CardManager is
         * created. A LayoutConfig set through the deprecated setter is used as it is, so
         * spanCount, extras and the expose strategy are then ignored.
         */
        fun build(): Lego {
            footerHolder?.let { recyclerView.setFooterHolder(it) }

            val layoutConfig = layoutConfig ?: createLayoutConfig()
            recyclerView.init(layoutConfig)

            val cardManager = createCardManager(layoutConfig)
            val cacheConfig = cacheConfig ?: CacheConfig()
            val key = pageKey
            // The same page key is shared by Performance, ModuleCacheManager and Lego, and the
            // extension callback also becomes Performance's callback, so fetch success and failure
            // reach it.
            val lego = Lego(
                    cardManager,
                    cacheConfig,
                    Performance(recyclerView, key).also { performance ->
                        extensionCallBack?.let { performance.callback = it }
                    },
                    ModuleCacheManager(recyclerView.context, key),
                    key
            )
            lego.dataProvider = dataProvider
            return lego
        }
    }
}
