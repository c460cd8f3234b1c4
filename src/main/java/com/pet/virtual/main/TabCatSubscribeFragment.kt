/*
 * Shows a paged list of subscribe records for the user in userId, fetched through a service looked
 * up from PetServiceManager. onViewCreated wires the load-more listener and then calls initData.
 * initData resets paging, requests page 1 into itemBeans, and finishLoadData builds a new adapter
 * around that list. Load-more requests curPage + 1 and appends the results to the adapter. Both
 * callbacks overwrite curPage, pageSize and totalPage from the response's page block. userId
 * should be set before the view is created, since its default is empty.
 */
package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.virtual.main.layoutmanager.PetSafeLinearLayoutManager
import com.pet.virtual.main.model.entity.PetSubscribeItem
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.widget.adapter.CatSubscribeListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class TabCatSubscribeFragment : BaseFragment() {
    private val itemBeans = ArrayList<PetSubscribeItem>()
    var recyclerView: RecyclerView? = null
    var refreshView: SmartRefreshLayout? = null
    var adapter: CatSubscribeListAdapter? = null
    /**
     * The service is resolved when the fragment is constructed, and the cast with as fails there
     * if the service is absent or of another type.
     */
    var userRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

    var userId = ""
    var curPage = 1
    var pageSize = 10
    /**
     * Starting at 2 lets load-more proceed (1 < 2) until a response supplies the real page count.
     */
    var totalPage = 2

    override fun getContentViewId(): Int {
        return R.layout.fragment_tab_subscribes
    }

    /**
     * All view setup happens in onViewCreated instead.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.tab_subscribe_recyclerview)
        refreshView = view.findViewById(R.id.subscribe_refreshView)
        refreshView?.setEnableLoadMore(true)
        refreshView?.setEnableRefresh(false)
        refreshView?.setRefreshFooter(ClassicsFooter(activity))
        refreshView?.setOnLoadMoreListener {
            // Example: with curPage 3 and totalPage 3, the footer is closed without a request.
            if (curPage >= totalPage) {
                refreshView?.finishLoadMore()
            } else {
                // The next page is requested without advancing curPage; the response's page block
                // then sets it.
                val nextPage = curPage + 1
                userRelativeDataService.requestSubscribeRecords(
                        userId,
                        nextPage,
                        pageSize,
                ) { type, detail ->
                    if (detail?.records != null) {
                        detail.records?.let {
                            adapter?.appendData(it)
                        }
                    }
                    detail?.page?.run {
                        // If a response has no page block, curPage is not advanced, so the next
                        // scroll asks for the same page again.
                        this@TabCatSubscribeFragment.curPage = this.curPage
                        this@TabCatSubscribeFragment.pageSize = this.pageSize
                        this@TabCatSubscribeFragment.totalPage = this.pages
                    }
                    // The footer is finished whatever the response held.
                    refreshView?.finishLoadMore()
                }

            }

        }

        initData()
    }

    private fun initData() {
        // Paging is reset and the list cleared first, so a reload always starts again from page 1.
        curPage = 1
        totalPage = 2
        pageSize = 10
        itemBeans.clear()
        userRelativeDataService.requestSubscribeRecords(
                userId,
                curPage,
                pageSize,
        ) { type, detail ->
            detail?.records?.let {
                // Page 1 goes into itemBeans, which finishLoadData then hands to a new adapter.
                itemBeans.addAll(it)
            }
            detail?.page?.run {
                this@TabCatSubscribeFragment.curPage = this.curPage
                this@TabCatSubscribeFragment.pageSize = this.pageSize
                this@TabCatSubscribeFragment.totalPage = this.pages
            }
            finishLoadData()
        }


    }

    private fun finishLoadData() {
        if (itemBeans.isEmpty()) {
            // placeholder item shown when the list is empty
            val empty = PetSubscribeItem()
            empty.itemType = 2
            // An empty response still yields one row, so the list is never empty.
            itemBeans.add(empty)
        }
        recyclerView?.layoutManager = PetSafeLinearLayoutManager(context)
        // A new adapter is created on every load, which drops any pages appended earlier; the
        // third argument is true only when userId equals the main user's id.
        adapter = CatSubscribeListAdapter(
                itemBeans,
                activity,
                userRelativeDataService.getMainUserID() == userId
        )
        recyclerView?.adapter = adapter
        refreshView?.finishRefresh()
    }

    fun reloadData() {
        initData()
    }
}
