/*
 * Shows a paged list of search results in a RecyclerView, loaded through the service registered as
 * "PET_SEARCH_SERVICE". initView reads the query, source and show type from the arguments, sets
 * the refresh layout to load-more only, and fetches page 1. Every page goes through reloadData,
 * which builds the request with the current location and passes the results to setAdapterData:
 * page 1 replaces the list and later pages append to it. mCurPage is the shared page cursor. It
 * moves forward before each load-more and is set back when that load fails or the network is down.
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
import com.pet.virtual.main.adapter.PetSearchResultDataContainerAdapter
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.net.SearchResult
import com.pet.virtual.main.net.SearchResultEntity
import com.pet.virtual.main.service.IPetSearchDataService
import com.pet.virtual.main.ubt.PetSearchUbt
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class SearchFragment : BaseFragment {

    private var searchParam: String? = null
    /**
     * Stays null when there are no arguments; with arguments but no SEARCH_SOURCE key, getInt
     * yields 0.
     */
    private var searchSource: Int? = null
    private var showType: String? = null

    companion object {
        const val SEARCH_PARAM = "SEARCH_PARAM"
        const val SEARCH_SOURCE = "SEARCH_SOURCE"
        const val SHOW_TYPE = "show_type"
    }

    private var adapter: PetSearchResultDataContainerAdapter? = null
    private var resultEntity: SearchResultEntity? = null
    /**
     * The 1-based page last requested: refreshData sets it to 1 and each load-more raises it by
     * one.
     */
    private var mCurPage = 1
    private var mPageSize = 10
    private var mTabIndex = -1

    /**
     * JvmOverloads also produces a no-argument constructor, which the framework uses when it
     * recreates a fragment.
     */
    @JvmOverloads
    constructor(info: SearchResultEntity? = null) {
        resultEntity = info
    }

    private var mSearchDataService: IPetSearchDataService? = null;

    override fun getContentViewId(): Int {
        return R.layout.pet_search_fragment_layout
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        val argument = arguments

        searchParam = argument?.getString(SEARCH_PARAM)
        searchSource = argument?.getInt(SEARCH_SOURCE)
        showType = argument?.getString(SHOW_TYPE)

        // If this returns null, reloadData sends no request.
        mSearchDataService = PetServiceManager.getService("PET_SEARCH_SERVICE") as IPetSearchDataService?

        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
        // Pull-down refresh is off, so the list grows only through load-more from the footer.
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)

        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setRefreshFooter(ClassicsFooter(getContext()))
        initListener()
        refreshData()
    }

    private fun initListener() {

        // Each load-more moves mCurPage forward before the request is sent, and a failed request
        // moves it back.
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener {
            loadMoreData()
        }
    }

    /**
     * Raises the page before loading, so the success check against the page count uses the new
     * page.
     */
    private fun loadMoreData() {
        mCurPage++
        reloadData(mCurPage)
    }

    /**
     * Resets to page 1, so the next successful result replaces the adapter's data instead of
     * appending to it.
     */
    private fun refreshData() {
        showLoading();
        mCurPage = 1
        reloadData(mCurPage)
    }


    /**
     * curPage is the page actually sent; the callback uses it to roll mCurPage back on failure.
     */
    private fun reloadData(curPage: Int) {
        val context = this.context
        // A null context skips the network check and counts as online.
        if (context == null || NetUtils.isNetworkAvailable(context)) {
            val request = SearchResultRequest()
            request.showType = showType
            request.searchSource = searchSource
            request.searchParam = searchParam
            request.curPage = curPage
            request.pageSize = mPageSize

            val curLatLng = LocationManager.getInstance().getCurrentLatLng()
            if (curLatLng != null) {
                if (curLatLng.latitude > 0) {
                    request.latitude = curLatLng.latitude.toString()
                }
                if (curLatLng.longitude > 0) {
                    request.longitude = curLatLng.longitude.toString()
                }
            }
            mSearchDataService?.apply {
                getSearchResultInfo(request) { type: PetServiceResult, info: SearchResultEntity?, message: String? ->
                    hideLoading()
                    mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    if (type == PetServiceResult.SUCCESS) {
                        val recordList = info?.resultList
                        setAdapterData(recordList)
                        mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.let {
                            val pages = info?.page?.pages ?: 0
                            // Load-more stays on only while pages remain: page 2 of 3 keeps it on,
                            // while page 3 of 3 turns it off. A missing page count counts as 0 and
                            // turns it off.
                            it.setEnableLoadMore(mCurPage < pages)
                        }

                    }else{
                        // Undoes loadMoreData's increment so the next load-more asks for the same
                        // page again; for example, a failed page 3 sets mCurPage to 2.
                        if (curPage > 1) mCurPage = curPage - 1
                        toast(message);
                    }

                    // Only the first page reports to PetSearchUbt: "1" when it returned at least
                    // one result, and "0" when it was empty, missing or failed.
                    if (curPage == 1) {
                        val state = if (info != null && info.resultList?.size?:0 > 0) "1" else "0"
                        PetSearchUbt.nearByModuleUbt(state)
                    }
                }
            }

        } else {
            hideLoading();
            // Same rollback as a failed request, so the next load-more asks for the same page
            // again.
            if (curPage > 1) mCurPage = curPage - 1
            mRootView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            toast("网络开小差，请稍后再试")
        }
    }

    private fun setAdapterData(recordList: ArrayList<SearchResult>?) {
        if (recordList == null) return
        // Chooses between appending and replacing by mCurPage; a null list leaves the adapter
        // unchanged.
        if (mCurPage > 1) {
            adapter?.appendData(recordList)
        } else {
            // The adapter and its vertical layout manager are created on the first non-null page-1
            // result, and only while a context is attached; later page-1 results reuse the adapter
            // through setData.
            if (adapter == null) {
                this.context?.let {
                    adapter = PetSearchResultDataContainerAdapter(recordList)
                    mRootView?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false);
                    mRootView?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
                }
            } else {
                adapter?.setData(recordList)
            }
        }
    }
}
