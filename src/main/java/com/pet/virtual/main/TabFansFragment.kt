/*
 * Shows a user's fans as a paged list with pull-to-refresh and load-more, fetched through a
 * service looked up by key. onViewCreated reads the user id from the launching intent and calls
 * initData, which fills the shared itemBeans list and the curPage/pageSize/totalPage state. Each
 * finished load rebuilds the adapter over itemBeans. When the first page has no records, a type 2
 * item is added and a recommended-follow list is fetched as a single type 1 item. Load-more pages
 * go to the adapter's appendData instead.
 */
package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.service.model.PetFocusFansItem
import com.pet.virtual.main.widget.adapter.FollowListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class TabFansFragment : BaseFragment() {

    private val itemBeans = ArrayList<PetFocusFansItem>()
    var adapter: FollowListAdapter? = null
    var recyclerView: RecyclerView? = null
    var refreshView: SmartRefreshLayout? = null

    /**
     * The cast to a non-null type throws if the lookup returns null or an object of another type.
     */
    var userRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

    var userid: String = ""
    var curPage = 1
    var pageSize = 10
    /**
     * Starts at 2 so one load-more is allowed before page metadata arrives: with curPage 1,
     * load-more asks for page 2.
     */
    var totalPage = 2

    private fun finishLoadData() {
        // A new adapter is built on every finish, over the same itemBeans list.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = FollowListAdapter(this, itemBeans, 1, isHostMode())
        recyclerView?.adapter = adapter
        refreshView?.finishRefresh()
        hideLoading()
    }

    private fun initData() {
        showLoading()
        userRelativeDataService.requestUserFansList(
            userid, curPage, pageSize
        ) { res, data ->

            if (data == null) finishLoadData()
            data?.run {
                var hasData = false
                records.takeIf { !it.isNullOrEmpty() }?.let {
                    hasData = true
                    itemBeans.addAll(it)
                }

                // Loading ends later, after the recommendation request returns, because
                // requestRecommendList calls finishLoadData itself.
                if (!hasData) {
                    // No fans: add a type 2 item and load recommendations instead
                    val petFocusItem = PetFocusFansItem()
                    petFocusItem.itemType = 2
                    itemBeans.add(petFocusItem)
                    requestRecommendList()
                } else {
                    finishLoadData()
                }
                // Server page metadata replaces the local paging values after the list is built.
                page?.let {
                    curPage = it.curPage
                    pageSize = it.pageSize
                    totalPage = it.pages
                }
            }
        }
    }

    private fun isHostMode(): Boolean {
        // Compares against userid as it is at call time; it stays empty until the intent is read.
        return userRelativeDataService.getMainUserID() == userid
    }

    private fun requestRecommendList() {
        // Asks for page 1 with 5 entries, and finishes loading whether or not data came back.
        userRelativeDataService.requestRecommendFollowList(userid, 1, 5) { res, data ->
            data?.run {
                if (records.isNotEmpty()) {
                    val petFocusItem = PetFocusFansItem()
                    petFocusItem.itemType = 1
                    petFocusItem.recommendList = ArrayList<PetFocusFansItem>()
                    petFocusItem.recommendList?.addAll(records)
                    itemBeans.add(petFocusItem)
                }
            }
            finishLoadData()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.tab_fans_fragment
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same event names as the page-show tracking in onViewCreated.
        if (isHostMode()) {
            PetUbt.trackPageOutHash(PetPageOutEvent("app_miaowa_mine_fanspage_show"), null)
        } else {
            PetUbt.trackPageOutHash(PetPageOutEvent("app_miaowa_mine_other_fanspage_show"), null)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before userid is read from the intent below, so this uses userid's value at that
        // moment.
        if (isHostMode()) {
            PetUbt.trackPage(PetPageEvent("app_miaowa_mine_fanspage_show"))
        } else {
            PetUbt.trackPage(PetPageEvent("app_miaowa_mine_other_fanspage_show"))
        }
        recyclerView = view.findViewById(R.id.tab_fans_recyclerview)
        refreshView = view.findViewById(R.id.refreshView)
        refreshView?.setEnableLoadMore(true)
        val header = ClassicsHeader(activity)
        refreshView?.setRefreshHeader(header)
        val footer = ClassicsFooter(activity)
        refreshView?.setRefreshFooter(footer)
        // Refresh empties the list and resets paging to its start values before reloading page 1.
        refreshView?.setOnRefreshListener {
            itemBeans.clear()
            curPage = 1
            totalPage = 2
            initData()
        }
        refreshView?.setOnLoadMoreListener {
            // For example, curPage 2 and totalPage 2 only end the load-more animation.
            if (curPage >= totalPage) {
                refreshView?.finishLoadMore()
            } else {
                ++curPage
                userRelativeDataService.requestUserFansList(
                    userid, curPage, pageSize
                ) { res, data ->

                    if (data == null) --curPage
                    data?.run {
                        records?.run {
                            adapter?.appendData(this)
                        }
                        page?.let {
                            curPage = it.curPage
                            pageSize = it.pageSize
                            totalPage = it.pages
                        }
                    }
                    refreshView?.finishLoadMore()
                }
            }
        }

        // The userId query parameter of the intent's data URI; it becomes empty when absent.
        activity?.intent?.data?.run {
            userid = getQueryParameter("userId") ?: ""
        }
        // Clears any earlier items so the first load does not add to them.
        itemBeans.clear()
        initData()
    }

}
