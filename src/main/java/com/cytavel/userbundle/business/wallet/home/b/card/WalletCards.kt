/*
 * Hosts the wallet card list as one container card that nests sub-cards through SubCardManager.
 * Each data refresh parses the modules on a coroutine and wraps them with a header, an ad row and
 * a footer. It then hands them to the manager and tells bus cards whether to fold. Per-module
 * totals arrive as ActionEvents and are kept in cardsNum, and their sum feeds the header.
 * subCardManager is set in onCreate only when parent is a LegoRecyclerView, and every later call
 * relies on it.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.core.SubCardManager
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.IDataHandler
import com.cytavel.library.lego.protocol.ISubCard
import com.cytavel.library.lego.protocol.ISubCardChangeListener
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.provider.cardprovider.PrimarySubCardProvider
import com.cytavel.library.lego.provider.cardprovider.SubCardProvider
import com.cytavel.library.lego.service.util.DataParseUtil
import kotlinx.coroutines.launch

/**
 * 我的卡包
 */
class WalletCards : SimpleCard(), Observer<Any>, ISubCardChangeListener {

    companion object {
        /**
         * Events with this action carry "moduleKey" and "totalCards" in their bundle.
         */
        private const val KEY_TOTAL_CARDS_ACTION = "wallet_total_cards"
        /**
         * The three local keys mark entries added around the parsed modules. primaryCards builds
         * cards for them, and msgToBusCard leaves them out of its count.
         */
        private const val HEADER_KEY = "cardsHeader"
        private const val ADS_ITEM_KEY = "cardsAdsItem"
        private const val FOOTER_KEY = "cardsFooter"

        //卡包需要大于2张显示折叠的状态
        private const val FOLD_BUS_CARD_ACTION = "show_fold_bus_card"
    }

    private val coroutine by lazy { CoroutineSupport() }
    private lateinit var subCardManager: SubCardManager
    /**
     * Keeps the card empty until the first refresh coroutine has handed modules to the manager.
     */
    private var dataLoaded = false
    /**
     * Holds the latest total for each module key. A repeated key overwrites its value, so each
     * module is counted once; for example, A=2 and B=1 give the header 3.
     */
    private val cardsNum by lazy { HashMap<String, Int>() }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR)
    }

    override fun onCreate() {
        super.onCreate()
        (parent as? LegoRecyclerView)?.let {
            // Combines the generic SubCardProvider with primaryCards(), which builds the header,
            // ad and footer cards.
            val provider = PrimarySubCardProvider(
                SubCardProvider(),
                primaryCards()
            )
            subCardManager = SubCardManager(it, provider, this, this)
        }
    }

    private fun primaryCards(): IModuleProvider<ISubCard> = object : IModuleProvider<ISubCard> {
        override fun getModule(entity: ModuleEntity?): ISubCard? {
            return createCard(entity)
        }

        fun createCard(moduleEntity: ModuleEntity?): ISubCard? {
            // Any other key, or a null entity, returns null from this provider.
            return when (moduleEntity?.moduleKey) {
                HEADER_KEY -> WalletCardsHeaderCard()
                ADS_ITEM_KEY -> WalletCardsAdsCard()
                FOOTER_KEY -> WalletCardsFooterCard()
                else -> null
            }
        }
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)

        coroutine.launch {
            val modules = DataParseUtil.parseModules(moduleData, needCache)
            // The header goes at index 0 with the current sum. Before any count event, cardsNum is
            // empty and the sum is 0.
            modules.add(0, ModuleEntity(moduleKey = HEADER_KEY, needCache = false, moduleData = cardsNum.values.sum()))
            // A fresh Any() as module data makes this entity never equal to the previous one, so the ad
            // card is not treated as unchanged.
            modules.add(1, ModuleEntity(moduleKey = ADS_ITEM_KEY, needCache = false, moduleData = Any()))
            // The footer is appended after every parsed module and keeps the constructor's default
            // needCache.
            modules.add(ModuleEntity(moduleKey = FOOTER_KEY))

            subCardManager.updateModules(modules, legoDataSource) {

            }

            // Counts the modules the manager holds at this point.
            msgToBusCard()

            // Set before show(), so the recount that show() triggers can report rows.
            dataLoaded = true
            show()
        }
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)

        // Sends page events through onChanged to handleActionEvent.
        eventObserver = Observer { onChanged(it) }
    }

    override fun onChanged(t: Any?) {
        // A null event passes through and handleActionEvent ignores it.
        handleActionEvent(t as ActionEvent?)
    }

    fun handleActionEvent(actionEvent: ActionEvent?) {
        if (actionEvent != null && KEY_TOTAL_CARDS_ACTION == actionEvent.action) {
            // Events without a moduleKey are ignored, and a missing "totalCards" is stored as 0.
            actionEvent.bundle?.getString("moduleKey")?.let { key ->
                cardsNum[key] = actionEvent.bundle?.getInt("totalCards", 0) ?: 0
                updateHeaderCount()
            }
        }
    }

    /**
     * 更新标题卡包数量
     */
    private fun updateHeaderCount() {
        // Does nothing until the header module exists. The header card must implement IDataHandler
        // to receive the new sum.
        subCardManager.moduleMap[HEADER_KEY]?.run {
            (this as IDataHandler).onDataRefresh(cardsNum.values.sum())
        }
    }

    override fun getItemCount(): Int {
        return if (dataLoaded) {
            val totalItemCount = subCardManager.getTotalItemCount()
            // A total of 2 rows or fewer hides the whole card. For example, a total of 2 gives 0
            // and a total of 3 gives 3.
            if (totalItemCount > 2) {
                totalItemCount
            } else {
                0
            }
        } else 0
    }

    override fun onSubCardShown(subCard: ISubCard) {
        // Lets the manager decide how the shown sub-card's rows enter this card.
        subCardManager.showSubCard(subCard, this)
    }

    override fun onSubCardHidden(subCard: ISubCard) {
        // Passes the hidden sub-card to the manager so its rows change.
        subCardManager.notifySubCardChange(subCard, this)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        return subCardManager.createViewHolder(viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        subCardManager.bindSubCardHolder(holder, position, viewType)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the refresh work started in onDataRefresh once the card is destroyed.
        coroutine.cancel()
    }

    override fun getMultiViewType(position: Int): Int {
        // The view type is the manager's id at this position, and createViewHolder passes it back
        // to the manager.
        return subCardManager.getIdAt(position)
    }

    /**
     * 设置折叠和展开的状态
     */
    private fun msgToBusCard() {
        // Sums only the parsed modules' rows. For example, three modules with one row each give 3,
        // so fold is true; two give 2, so fold is false.
        var cardsCount = 0
        subCardManager.forEachModule {
            if (it.value.key != HEADER_KEY
                && it.value.key != ADS_ITEM_KEY
                && it.value.key != FOOTER_KEY
            ) {
                cardsCount += it.value.getItemCount()
            }
        }

        sendEvent(FOLD_BUS_CARD_ACTION, Bundle().apply {
            putBoolean("fold", cardsCount > 2)
        })
    }
}
