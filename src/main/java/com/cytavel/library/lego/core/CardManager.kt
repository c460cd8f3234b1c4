/*
 * Manages the list of cards on a LegoRecyclerView. Each card gets an id, listeners, config, an
 * extension and its adapters before it is stored by key in moduleMap. Construction registers
 * load-more and exposure scroll listeners and installs an empty adapter list. Card adapters are
 * added to the view at insert time only under the AFTER_CREATE notify strategy, and removed on
 * removal only for the stagger engine or column layouts. Page resume and pause are forwarded to
 * the exposure listener, and destroy drops every scroll listener.
 */
package com.cytavel.library.lego.core

import androidx.lifecycle.LifecycleObserver

import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.ICardChangeListener
import com.cytavel.library.lego.protocol.IRequestCommand
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.support.ExtensionManager
import com.cytavel.library.lego.support.expose.ExposeScrollListener

class CardManager(recyclerView: LegoRecyclerView, moduleProvider: IModuleProvider<ICard>, layoutConfig: LayoutConfig) :
    ModuleManager<ICard>(recyclerView, moduleProvider), LifecycleObserver, ICardChangeListener {

    /**
     * Finds the card whose id is stored on the view holder at this position. If there is no
     * holder, the id falls back to 0, which matches any card with id 0.
     */
    fun findCardByPosition(position: Int): ICard? {
        val holder = recyclerView.findAdapterPosition(position)
        val cardId = holder?.cardId ?: 0
        return moduleMap.values.firstOrNull { it.id == cardId }
    }

    var layoutConfig: LayoutConfig = layoutConfig

    private val loadMoreListener = OnLoadMoreScrollerListener(recyclerView, this)

    var requestCommand: IRequestCommand? = null
    private var exposeListener: ExposeScrollListener? = null

    /**
     * Order matters: the scroll listeners are attached before the empty adapter list is set on the
     * view.
     */
    init {
        recyclerView.addOnScrollListener(loadMoreListener)
        setupExposeListener()
        //设置适配器
        hasModuleListChanged(emptyList())
    }

    /**
     * Maps the card's load states onto the list footer: loading, load end, or end with no more.
     */
    private fun bindLoadMoreCallbacks(card: ILoadMore) {
        card.setLoadMoreStatusListener(object : ILoadMoreCallback {
            override fun onLoadStart() {
                recyclerView.onLoading()
            }

            override fun onLoadSuccess() {
                recyclerView.loadEnd()
            }

            override fun onLoadFailed() {
                recyclerView.loadEndWithNoMore()
            }
        })
    }

    override fun addModule(module: ICard) {
        insertCard(module)
    }

    override fun removeModule(module: ICard) {
        super.removeModule(module)
        // Adapter removal happens only for the stagger engine or layouts with columns; other
        // configurations leave the adapters in the view.
        if (LayoutConfig.LayoutEngine.STAGGER_RV == layoutConfig.layoutEngine || layoutConfig.hasColumns()) {
            recyclerView.removeAdapters(module.getAdapters())
        }
    }

    override fun onItemChanged(card: ICard, position: Int) {

    }

    override fun onCardChanged(card: ICard) {

    }


    override fun onPageResume() {
        super.onPageResume()
        exposeListener?.onResume()
    }

    override fun onPagePause() {
        super.onPagePause()
        exposeListener?.onPause()
    }

    /**
     * A key already in moduleMap is ignored, so the first card for a key wins. Each new card takes
     * the current priority as its id, and priority then goes up by one (for example, priority 3
     * gives id 3 and leaves 4). Adapters are created only after the extension is set, and the card
     * is stored before onCreate and the added callback run.
     */
    private fun insertCard(card: ICard) {
        val moduleKey = card.key
        if (moduleMap.keys.contains(moduleKey)) {
            return
        }
        val zPriority = priority
        priority = zPriority + 1
        card.id = zPriority
        card.changeLister = this
        card.requestCommand = requestCommand
        card.layoutConfig = layoutConfig
        setupLoadMore(card)
        card.onAttachPage(recyclerView)
        card.onAttachFragment(fragment)
        //各种扩展相关的操作
        setupExtension(card)
        card.createAdapters(layoutConfig)
        moduleMap[moduleKey] = card
        card.eventData = eventData
        card.eventObserver?.let { addEventObserver(it) }
        card.lifeCircleListener?.let { lifeCircleListeners.add(it) }
        card.onCreate()
        extensionCallBack?.onModuleAdded(card)
        if (LayoutConfig.ModuleNotifyStrategy.AFTER_CREATE == layoutConfig.moduleNotifyStrategy) {
            recyclerView.addAdapters(card.getAdapters())
            card.afterAddAdapters()
        }
    }

    private fun setupExtension(card: ICard) {
        if (card is ILayout) {
            val manager = ExtensionManager(context, card)
            manager.preLoadService = layoutConfig.preLoadLayoutService
            card.extension = manager
        }
    }

    private fun setupLoadMore(card: ICard) {
        if (card is ILoadMore) {
            bindLoadMoreCallbacks(card)
        }
    }

    private fun setupExposeListener() {
        // The null check makes sure the exposure listener is added to the view only once.
        if (exposeListener == null) {
            exposeListener = ExposeScrollListener(recyclerView, this)
            recyclerView.addOnScrollListener(exposeListener!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadMoreListener.unregisterLayoutListener()
        // Removes every scroll listener on the view, including the load-more and exposure
        // listeners added in init.
        recyclerView.clearOnScrollListeners()
    }

    fun setDataSource(legoDataSource: LegoDataSource, isRefresh: Boolean = true) {
        // Turns load-more back on and passes the new source to the exposure listener, if one
        // exists.
        loadMoreListener.loadEnabled = true
        this.exposeListener?.onDataInit(legoDataSource)
    }

    fun hasModuleListChanged(newList: List<LayoutViewAdapter>) {
        recyclerView.setAdapters(newList)
    }
}
