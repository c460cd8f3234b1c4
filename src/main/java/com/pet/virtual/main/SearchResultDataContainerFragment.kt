/*
 * Shows paged search results in a list inside a load-more layout, fetching each page through a
 * search service looked up by name. initView reads the search arguments, sets the layout to
 * load-more only and loads page 1; load-more and searchData then run through the same reloadData
 * path. mCurPage is shared state: it is reset to 1 for a new search, advanced before a load-more
 * request and stepped back when that request fails, and callbacks for any other page are ignored.
 * Page 1 replaces the list's data and later pages append to it.
 */
package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.sp.SPHandle
import com.pet.virtual.main.adapter.PetSearchResultDataContainerAdapter
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.net.SearchResult
import com.pet.virtual.main.service.IPetSearchDataService
import com.pet.virtual.main.ubt.PetSearchUbt
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class SearchResultDataContainerFragment : BaseFragment() {
    private var adapter: PetSearchResultDataContainerAdapter? = null
    private var searchParam: String? = null
    private var searchSource: Int? = null
    private var showType: String? = null
    private var mSearchDataService: IPetSearchDataService? = null
    private var mCurPage = 1
    private var mPageSize = 10
    private var tabIndex: Int? = -1

    companion object {
        const val SEARCH_PARAM = "SEARCH_PARAM"
        const val SEARCH_SOURCE = "SEARCH_SOURCE"
        const val SHOW_TYPE = "show_type"
        const val TAB_INDEX = "tab_index"
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_search_result_data_container_layout
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        searchParam = arguments?.getString(SEARCH_PARAM)
        searchSource = arguments?.getInt(SEARCH_SOURCE)
        showType = arguments?.getString(SHOW_TYPE)
        // The -1 default is always replaced: getInt gives 0 for a missing key, and a null
        // arguments bundle gives null.
        tabIndex = arguments?.getInt(TAB_INDEX)

        mSearchDataService =
            PetServiceManager.getService("PET_SEARCH_SERVICE") as IPetSearchDataService?

        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            ?.setRefreshFooter(ClassicsFooter(context))
        initListener()
        refreshData()
    }

    private fun initListener() {
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener {
            loadMoreData()
        }
    }

    private fun loadMoreData() {
        // The page is advanced before the request and is rolled back on failure or when
        // offline, so a failed page is fetched again by the next load more.
        mCurPage++
        reloadData(mCurPage)
    }

    private fun refreshData() {
        showLoading()
        mCurPage = 1
        reloadData(mCurPage)
    }

    private fun reloadData(curPage: Int) {
        val context = context
        // Without a context the network state cannot be checked, so the request is sent anyway
        if (context == null || NetUtils.isNetworkAvailable(context)) {
            // Each request carries the current filters, so a searchData call changes every later
            // page request as well.
            val request = SearchResultRequest().apply {
                this.showType = this@SearchResultDataContainerFragment.showType
                this.searchSource = this@SearchResultDataContainerFragment.searchSource
                this.searchParam = this@SearchResultDataContainerFragment.searchParam
                this.curPage = curPage
                this.pageSize = mPageSize
                this.tabIndex = this@SearchResultDataContainerFragment.tabIndex
                this.userId = fetchUserId()
            }

            val locationLatLng = LocationManager.getInstance().currentLatLng
            locationLatLng?.let { latLng ->
                if (latLng.latitude > 0L) {
                    request.latitude = latLng.latitude.toString()
                }
                if (latLng.longitude > 0L) {
                    request.longitude = latLng.longitude.toString()
                }
            }

            mSearchDataService?.getSearchResultInfo(request) { result, data, error ->
                if (curPage != mCurPage) return@getSearchResultInfo
                hideLoading()
                mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    ?.finishLoadMore()
                if (result == PetServiceResult.SUCCESS) {
                    setAdapterData(data?.resultList)
                    mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        ?.setEnableLoadMore(mCurPage < (data?.page?.pages ?: 0))
                } else {
                    if (curPage > 1) mCurPage--
                    toast(error)
                }
                // Reported for page 1 whether or not it succeeded; a failed or empty first page
                // reports "0".
                if (curPage == 1) {
                    PetSearchUbt.nearByModuleUbt(if ((data?.resultList?.size ?: 0) > 0) "1" else "0")
                }
            }
        } else {
            // Offline, nothing is sent, but the loading state is cleared and the page rolled back
            // just as for a failed request.
            hideLoading()
            mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.finishLoadMore()
            if (curPage > 1) mCurPage--
            toast("网络开小差，请稍后再试")
        }
    }

    /**
     * A null list leaves the adapter untouched, while an empty list still replaces or appends.
     */
    private fun setAdapterData(recordList: ArrayList<SearchResult>?) {
        if (recordList == null) {
            return
        }
        if (mCurPage > 1) {
            adapter?.appendData(recordList)
        } else {
            // The adapter and layout manager are built once, on the first page-1 result; without a
            // context the adapter stays null, so that page and any appended pages are not shown.
            if (adapter == null) {
                context?.let { context ->
                    adapter = PetSearchResultDataContainerAdapter(recordList)
                    mRootView?.findViewById<RecyclerView>(R.id.recycler_view)
                        ?.let { rv ->
                            rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            mRootView?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter =
                                adapter
                        }
                }
            } else {
                // Later page-1 loads reuse the adapter and pass the current tabIndex along with
                // the new rows.
                adapter?.setData(recordList, tabIndex)
            }
        }
    }

    fun fetchUserId(): String {
        val sp = SPHandle.getInstance(context, "sp_miaowa_shareinfo")
        // Returns an empty string when no id is stored, so the request always gets a non-null
        // userId.
        return sp?.getString("key_miaowa_id") ?: ""
    }

    /**
     * Replaces the query and source but keeps showType and tabIndex, then restarts from page 1
     * with the loading view shown.
     */
    fun searchData(searchParam: String, searchSource: Int) {
        this.searchParam = searchParam
        this.searchSource = searchSource
        refreshData()
    }
}
