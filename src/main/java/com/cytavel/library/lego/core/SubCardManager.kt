/*
 * Keeps the sub cards of one parent card, building on ModuleManager. Each added sub card gets an
 * id from the incrementing priority counter, along with the parent's pageKey, event LiveData and
 * change listener, and an ExtensionManager if it is an ILayout. subCardItemCounts holds each sub
 * card's item count in insertion order. Only entries with a count above zero take up slots, and
 * getIdAt and indexOfSubCard map between those slots and ids. Ids also serve as the view types
 * that createViewHolder and bindSubCardHolder resolve back to sub cards. onModulesUpdated prunes
 * the counts and refreshes them.
 */
package com.cytavel.library.lego.core

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.ISubCard
import com.cytavel.library.lego.protocol.ISubCardChangeListener
import com.cytavel.library.lego.support.ExtensionManager

class SubCardManager(
    parentView: LegoRecyclerView,
    moduleProvider: IModuleProvider<ISubCard>,
    card: ICard,
    subCardChangeListener: ISubCardChangeListener? = null
) : ModuleManager<ISubCard>(parentView, moduleProvider) {

    var changeListener: ISubCardChangeListener? = subCardChangeListener
    /**
     * Sub cards share the parent card's LiveData when it has one, so their events reach the same
     * observers.
     */
    override val eventData: MutableLiveData<ActionEvent> =
        card.eventData ?: MutableLiveData()
    private val layoutConfig: LayoutConfig? = card.layoutConfig
    private val pageKey = card.pageKey
    override var priority = 1
    private val subCardItemCounts = LinkedHashMap<ISubCard, Int>()

    private fun addSubCard(subCard: ISubCard) {
        val key = subCard.key
        // A duplicate key is ignored, so it uses up no id.
        if (moduleMap.keys.contains(key)) return

        // The id is taken before the increment, so the first sub card gets 1 and the next gets 2.
        subCard.id = priority++
        subCard.pageKey = pageKey
        subCard.onAttachPage(recyclerView as ViewGroup)
        attachExtension(subCard)
        moduleMap[key] = subCard
        subCard.changeListener = changeListener
        subCard.eventData = eventData

        subCard.eventObserver?.let {
            addEventObserver(it)
        }

        subCard.lifeCircleListener?.let {
            lifeCircleListeners.add(it)
        }

        subCard.onCreate()
        extensionCallBack?.onModuleAdded(subCard)
    }

    private fun attachExtension(subCard: ISubCard) {
        if (subCard is ILayout) {
            val layoutInspector = ExtensionManager(context, subCard).apply {
                preLoadService = layoutConfig?.preLoadLayoutService
            }
            subCard.extension = layoutInspector
        }
    }

    // 模块列表为空时不记录子卡片数量
    private fun recordItemCount(subCard: ISubCard) {
        // A count is only recorded when the module list is non-empty.
        if (moduleList.isNullOrEmpty()) return
        subCardItemCounts[subCard] = subCard.getItemCount()
    }

    // 子卡片在 count > 0 的卡片中的下标
    private fun indexOfSubCard(subCard: ISubCard): Int? {
        // Example with counts {A:3, B:0, C:2}: C gives 1, A gives 0, and B gives null because
        // zero-count entries take no slot.
        var i = 0
        subCardItemCounts.forEach {
            if (it.value > 0) {
                if (subCard.id == it.key.id) {
                    return i
                }
                i++
            }
        }
        return null
    }

    private fun populateItemCounts() {
        moduleList?.forEach {
            subCardItemCounts[it] = it.getItemCount()
        }
    }

    fun getIdAt(index: Int): Int {
        var i = 0
        subCardItemCounts.forEach {
            if (it.value > 0) {
                if (i == index) {
                    return it.key.id
                }
                i++
            }
        }
        // For the counts {A:3, B:0, C:2}, index 1 returns C's id and index 2 falls through to 90,
        // which bindSubCardHolder skips.
        return 90
    }

    fun bindSubCardHolder(holder: RecyclerView.ViewHolder, positionInSub: Int, viewType: Int) {
        if (viewType == 90) return
        val subCard = findModuleById(viewType)
        subCard?.onBindViewHolder(holder, positionInSub, viewType)
    }

    override fun addModule(module: ISubCard) {
        addSubCard(module)
    }

    fun showSubCard(subCard: ISubCard, card: ICard) {
        // The item count is recorded before the parent card is shown.
        recordItemCount(subCard)
        card.show()
    }

    fun notifySubCardChange(subCard: ISubCard, card: ICard) {
        // Sub cards with a zero or unrecorded count cause no notification.
        val index = indexOfSubCard(subCard) ?: return
        card.notifyChange(index)
    }

    /**
     * 根据 viewType 查找子卡片创建 ViewHolder，找不到时返回空的 ViewHolder
     */
    fun createViewHolder(subCardViewType: Int): RecyclerView.ViewHolder {
        // The view type is a sub card id, as returned by getIdAt.
        val subCard = findModuleById(subCardViewType)
        return subCard?.onCreateViewHolder(subCardViewType)
            ?: SimpleViewHolder(View(recyclerView.context))
    }

    fun getTotalItemCount(): Int {
        var totalItems = 0
        // Zero-count entries add nothing, so the total covers only the sub cards that take slots.
        subCardItemCounts.values.forEach {
            totalItems += it
        }
        return totalItems
    }

    override fun onModulesUpdated() {
        super.onModulesUpdated()
        // Refreshes each sub card's recorded count after the module list changes; entries for
        // removed sub cards are dropped from the map.
        subCardItemCounts.keys.retainAll { moduleList?.contains(it) == true }
        // Re-putting an existing key in a LinkedHashMap keeps its place, so slot order follows
        // first insertion, and only new modules are appended.
        populateItemCounts()
    }
}
