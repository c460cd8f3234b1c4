package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.mapbundle.LocationManager
import com.pet.virtual.main.adapter.SearchFragmentAdapter
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.net.SearchResultEntity
import com.pet.virtual.main.net.SearchTab
import com.pet.virtual.main.service.IPetSearchDataService

/**
 * 搜索结果页：按关键词（起始页为空关键词）取第一页结果，用结果里的 tab 列表建出各 tab 的
 * [SearchResultDataContainerFragment]，选中 "toTabIndex" 指定的 tab，没有时选服务端返回的 tabIndex。
 */
class SearchResultFragment : BaseFragment() {

    companion object {
        const val SEARCH_PARAM = "searchParam"
        const val SEARCH_SOURCE = "searchSource"
        const val SHOW_TYPE = "show_type"
        const val TO_TAB_INDEX = "toTabIndex"
    }

    private var searchParam: String? = null
    private var searchSource: Int? = null
    private var showType: String? = null
    private var toTabIndex: Int = -2
    private var mSearchDataService: IPetSearchDataService? = null

    override fun getContentViewId(): Int {
        return R.layout.pet_search_result_fragment_layout
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        searchParam = arguments?.getString(SEARCH_PARAM)
        searchSource = arguments?.getInt(SEARCH_SOURCE)
        showType = arguments?.getString(SHOW_TYPE)
        toTabIndex = arguments?.getInt(TO_TAB_INDEX, -2) ?: -2
        mSearchDataService =
            PetServiceManager.getService("PET_SEARCH_SERVICE") as IPetSearchDataService?
        loadTabs()
    }

    private fun loadTabs() {
        val context = context
        if (context != null && !NetUtils.isNetworkAvailable(context)) {
            toast("网络开小差，请稍后再试")
            return
        }
        val request = SearchResultRequest().apply {
            this.showType = this@SearchResultFragment.showType
            this.searchSource = this@SearchResultFragment.searchSource
            this.searchParam = this@SearchResultFragment.searchParam
            this.curPage = 1
            this.pageSize = 10
        }
        LocationManager.getInstance().currentLatLng?.let { latLng ->
            if (latLng.latitude > 0L) {
                request.latitude = latLng.latitude.toString()
            }
            if (latLng.longitude > 0L) {
                request.longitude = latLng.longitude.toString()
            }
        }
        showLoading()
        mSearchDataService?.getSearchResultInfo(request) { result, data, error ->
            hideLoading()
            if (result == PetServiceResult.SUCCESS) {
                initTabs(data)
            } else {
                toast(error)
            }
        }
    }

    private fun initTabs(info: SearchResultEntity?) {
        if (!isAdded) {
            return
        }
        // Without tabs from the server the page still shows one list of the plain search.
        val tabList: List<SearchTab> = info?.tabList?.takeIf { it.isNotEmpty() } ?: listOf(SearchTab(tabIndex = info?.tabIndex))
        val fragments = ArrayList<Fragment>()
        for (tab in tabList) {
            fragments.add(SearchResultDataContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(SearchResultDataContainerFragment.SEARCH_PARAM, searchParam)
                    putInt(SearchResultDataContainerFragment.SEARCH_SOURCE, searchSource ?: 0)
                    putString(SearchResultDataContainerFragment.SHOW_TYPE, showType)
                    putInt(SearchResultDataContainerFragment.TAB_INDEX, tab.tabIndex ?: 0)
                }
            })
        }
        val viewPager = mRootView?.findViewById<ViewPager>(R.id.search_result_viewpager) ?: return
        val tabLayout = mRootView?.findViewById<TabLayout>(R.id.search_result_tab_layout)
        viewPager.adapter = SearchFragmentAdapter(childFragmentManager, fragments, tabList)
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.visibility = if (info?.tabList.isNullOrEmpty()) View.GONE else View.VISIBLE
        val wanted = if (toTabIndex >= 0) toTabIndex else info?.tabIndex
        val position = tabList.indexOfFirst { it.tabIndex == wanted }
        if (position >= 0) {
            viewPager.currentItem = position
        }
    }
}
