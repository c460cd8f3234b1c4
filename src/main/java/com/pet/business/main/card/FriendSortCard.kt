/*
 * Shows a paged friend leaderboard as a load-more list card. The presenter fetches pages for the
 * current sortType and calls back into this card: showNetList for a first page, addMoreList for
 * later pages, and noMoreData when nothing is left. These callbacks map records to FriendEntity,
 * push them into the adapter and then end the load, either for a range or in the plain way,
 * depending on a config flag. A sort change raised by the adapter stores the new type, reloads the
 * first page and calls revertStatus. Item count, view types, holder creation and binding are all
 * handed to the adapter.
 */
package com.pet.business.main.card

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.library.lego.LoadMoreCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.protocol.LegoDataSource
import com.pet.business.main.adapter.FriendEntity
import com.pet.business.main.adapter.PetFriendAdapter
import com.pet.business.main.presenter.ISortTypeChange
import com.pet.business.main.presenter.PetFriendPresenter
import com.pet.business.main.presenter.PetFriendPresenterImpl
import com.pet.business.repo.response.FriendLeadBoardResponse

class FriendSortCard : LoadMoreCard(), PetFriendPresenter.View {
    /**
     * Built lazily, so `parent` is read on first access and not when the card is constructed.
     */
    private val mAdapter: PetFriendAdapter by lazy {
        PetFriendAdapter(parent)
    }

    private var firstPageData: FriendLeadBoardResponse? = null

    private var firstPage = false

    private var presenter: PetFriendPresenter? = null

    /**
     * itemStart and itemEnd give loadEndRange a range that covers the whole adapter; for example,
     * with 21 items the range is (0, 21).
     */
    private val itemStart: Int = 0

    /**
     * Every first-page and load-more request reuses this value, so later pages follow the sort
     * that was last chosen.
     */
    private var sortType: Int = WEEK_SORT_TYPE

    private val itemEnd: Int
        get() = adapter.itemCount

    val adapter: RecyclerView.Adapter<*>
        get() = mAdapter

    private fun loadEnd(moduleData: FriendLeadBoardResponse?) {
        if (isLegoGrey() == true) {
            loadEndRange(itemStart, itemEnd)
        } else {
            loadEnd()
        }
    }

    private fun isLegoGrey(): Boolean? {
        // Reads "lego_loadmore_range" from the "platform" module, with true passed as the default,
        // to choose between the range and plain end-of-load calls.
        return ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("platform").getBoolean("lego_loadmore_range", true)
    }

    private fun loadEndWithNoMoreData(moduleData: FriendLeadBoardResponse?) {
        if (isLegoGrey() == true) {
            loadEndWithNoMoreDataRange(itemStart, itemEnd)
        } else {
            loadEndWithNoMoreData()
        }
    }

    override fun addMoreList(response: FriendLeadBoardResponse) {
        // A null or empty record list ends loading with no more data and leaves the adapter
        // unchanged.
        if ((response?.records?.size ?: 0) == 0) {
            noMoreData(response)
            return
        }
        val newData = mutableListOf<FriendEntity>()
        response?.records?.forEach {
            newData.add(FriendEntity(it?.nickname, null, it?.avatar, it?.feedCatCount, it?.userId))
        }
        // New rows are appended and the footer returns to its normal load-more state; the next
        // page is only requested from onLoadMore.
        mAdapter.add(newData)
        loadEnd(response)
    }

    override fun getValidExposeRate(): Float? {
        return 0.6f
    }

    override fun getItemCount(): Int {
        return mAdapter.itemCount
    }

    override fun getMultiViewType(position: Int): Int {
        return mAdapter.getMultiViewType(position)
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR)
    }

    override fun noMoreData(response: FriendLeadBoardResponse) {
        loadEndWithNoMoreData(response)
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        mAdapter.onBindListViewHolder(holder, position)
    }

    override fun onCreate() {
        super.onCreate()
        // The presenter exists only if a context is available; otherwise every presenter?. call in
        // this card does nothing.
        presenter = context?.let { PetFriendPresenterImpl(it, this) }
        mAdapter.setSortTypeChangeListener(object : ISortTypeChange {
            override fun sortTypeChange(type: Int) {
                // The type is stored before the reload, so any later onLoadMore asks for pages of
                // the same sort.
                sortType = type
                presenter?.loadFirstPage(sortType)
                revertStatus()
            }
        })
        presenter?.loadFirstPage(sortType)

    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Throws if the card has no parent yet.
        return mAdapter.onCreateViewHolder(this.parent!!, viewType)
    }

    override fun onDataRefresh(moduleData: Any?, source: LegoDataSource) {
        super.onDataRefresh(moduleData, source)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        presenter?.loadMore(sortType)
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadFirstPage(sortType)
        revertStatus()
    }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        PetUbt.trackExpose(
            PetExposeEvent(
                "miaowa_app_home",
                "miaowa_app_home_click_friend_list"
            )
        )
    }

    override fun showNetList(response: FriendLeadBoardResponse) {
        val list = mutableListOf<FriendEntity>()
        if (response != null && !response.records.isNullOrEmpty()) {
            // A blank leading entity is added only when there are records, so 10 records give 11
            // adapter items.
            list.add(FriendEntity())
        }
        response?.records?.forEach {

            list.add(FriendEntity(it?.nickname, null, it?.avatar, it?.feedCatCount, it?.userId))
        }
        // Replaces all adapter data instead of appending, which is why the first page and a sort
        // change start over.
        mAdapter.setNewData(list)
        // Ends with no more data when the current page equals the page count (for example 3 of 3);
        // a missing page object makes both sides null, which also counts as the last page.
        if (response?.page?.curPage == response?.page?.pages) {
            loadEndWithNoMoreData(response)
        } else {
            loadEnd(response)
        }
    }

    companion object {
        /**
         * Sort type values passed to the presenter and received from the adapter's sort listener.
         */
        const val WEEK_SORT_TYPE = 1

        const val ALL_SORT_TYPE = 2
    }
}
