/*
 * Shows the follow list of the user named by the hosting activity's intent, paging it through the
 * user-relation data service into a RecyclerView inside a SmartRefreshLayout. The first load and
 * each pull-to-refresh gather page results into a local list. They may add a synthetic
 * recommendation item, then rebuild the adapter from that list. Load-more pages skip that list and
 * are appended straight to the current adapter. Host mode, when the shown user matches the
 * service's main user ID, picks the tracking event names and is passed to the adapter.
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

class TabFollowFragment : BaseFragment() {

    var userid: String = ""
    var recyclerView: RecyclerView? = null
    var adapter: FollowListAdapter? = null
    var refreshView: SmartRefreshLayout? = null
    /**
     * Holds the rows for a full load, including synthetic items; it is cleared before each full
     * load, while load-more pages never enter it.
     */
    private val requestFollowList: ArrayList<PetFocusFansItem> = ArrayList()

    var curPage = 1
    var pageSize = 10
    /**
     * Starts at 2 so the first load-more is allowed before any server page info arrives: curPage 1
     * < totalPage 2.
     */
    var totalPage = 2


    var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        //do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same event names as the page event in onViewCreated, so page-in and page-out
        // records match by host mode.
        val event = if (isHostMode()) {
            PetPageOutEvent("app_miaowa_mine_followpage_show")
        } else {
            PetPageOutEvent("app_miaowa_mine_other_followpage_show")
        }
        PetUbt.trackPageOutHash(event, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHostMode()) {
            PetUbt.trackPage(PetPageEvent("app_miaowa_mine_followpage_show"))
        } else {
            PetUbt.trackPage(PetPageEvent("app_miaowa_mine_other_followpage_show"))
        }
        recyclerView = view.findViewById(R.id.tab_follow_recyclerview)
        this.refreshView = view.findViewById(R.id.refreshView)
        this.refreshView?.setEnableLoadMore(true)
        this.refreshView?.setRefreshHeader(ClassicsHeader(activity))
        this.refreshView?.setRefreshFooter(ClassicsFooter(activity))
        // Resets paging to its starting values before reloading, so the refreshed list is rebuilt
        // from page 1.
        this.refreshView?.setOnRefreshListener {
            requestFollowList.clear()
            curPage = 1
            totalPage = 2
            initData()
        }
        this.refreshView?.setOnLoadMoreListener {
            if (curPage >= totalPage) {
                this.refreshView?.finishLoadMore()
            } else {
                // The page is advanced before the request and rolled back when no data returns, so
                // the next attempt asks for the same page again.
                this.curPage += 1
                userRelativeDataService.requestUserFollowList(userid, this.curPage, this.pageSize) { ret, data ->
                    if (data != null) {
                        data.records?.let { records ->
                            adapter?.apply {
                                this.appendData(records)
                            }
                        }
                        // Server paging values overwrite the local counters, so totalPage then
                        // reflects the real page count.
                        data.page?.let { v ->
                            this.curPage = v.curPage
                            this.pageSize = v.pageSize
                            this.totalPage = v.pages
                        }
                    } else {
                        this.curPage -= 1
                    }
                    this.refreshView?.finishLoadMore()
                }
            }
        }
        val data = this.activity?.let { it.intent.data }
        if (data != null) {
            // A missing "userId" parameter leaves userid as the empty string.
            userid = data.getQueryParameter("userId") ?: ""
        }
        this.requestFollowList.clear()
        initData()
    }

    override fun getContentViewId(): Int {
        return R.layout.tab_follow_fragment
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showLoading()
        //请求关注列表
        requestFollowList()
    }

    private fun requestFollowList() {
        userRelativeDataService.requestUserFollowList(this.userid, curPage, pageSize) { ret, data ->
            if (data != null) {
                // An empty page gets a type-2 placeholder row, then recommendations are requested,
                // which also finishes the load.
                if (data.records.isEmpty()) {
                    val recommendItem = PetFocusFansItem()
                    recommendItem.apply {
                        this.itemType = 2
                    }
                    this.requestFollowList.add(recommendItem)
                    requestRecommendList()
                } else {
                    this.requestFollowList.addAll(data.records)
                    // Recommendations are fetched only when every returned account is official;
                    // otherwise the list is shown as is.
                    if (!checkOfficalAccount(data.records)) {
                        finishLoadData()
                    } else {
                        requestRecommendList()
                    }
                }

                data.page?.let { v ->
                    this.curPage = v.curPage
                    this.pageSize = v.pageSize
                    this.totalPage = v.pages
                }
            } else {
                // With no data, the list is shown with whatever it already holds.
                finishLoadData()
            }

        }
    }

    private fun requestRecommendList() {
        // Always asks for page 1 with 5 entries. finishLoadData runs whether or not a
        // recommendation row was added.
        userRelativeDataService.requestRecommendFollowList(this.userid, 1, 5) { ret, data ->
            if (data != null) {
                if (data.records.isNotEmpty()) {
                    val recommendItem = PetFocusFansItem()
                    recommendItem.apply {
                        // A single type-1 row carries all recommended records in its
                        // recommendList.
                        this.itemType = 1
                        this.recommendList = ArrayList()
                        this.recommendList?.addAll(data.records)
                    }
                    this.requestFollowList.add(recommendItem)
                }
            }
            this.finishLoadData()
        }
    }

    private fun checkOfficalAccount(records: ArrayList<PetFocusFansItem>): Boolean {
        // An empty list counts as not all official. Otherwise the result is true only if no record
        // has official false.
        if (records.isEmpty()) {
            return false
        }
        var ret = true
        records.forEach {
            if (!it.official) {
                ret = false
            }
        }
        return ret
    }

    private fun finishLoadData() {

        this.recyclerView?.layoutManager = LinearLayoutManager(context)
        // A new adapter over the whole accumulated list is built on every full load. Later
        // load-more pages append to this instance.
        this.adapter = FollowListAdapter(this, requestFollowList, 0, isHostMode())
        this.recyclerView?.adapter = adapter
        this.refreshView?.finishRefresh()
        hideLoading()

    }

    private fun isHostMode(): Boolean {
        val mainUserid = userRelativeDataService.getMainUserID()
        // When both IDs are equal, the fragment shows the signed-in user's own follow list.
        return mainUserid == userid
    }
}
