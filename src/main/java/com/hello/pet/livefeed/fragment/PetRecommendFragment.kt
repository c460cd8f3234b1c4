package com.hello.pet.livefeed.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.PetRefreshService
import com.hello.pet.livefeed.adapter.PetBlockAdapter
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.fragment.service.IPetBlockService
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 推荐 tab of the home feed (index 1): the recommended cat-house blocks (live rooms, videos,
 * pictures, supports) one per page. Also the content of PetSingleLiveActivity, which opens it on
 * one cat house (isInSingleActivity).
 */
class PetRecommendFragment : PetBaseTabFragment(), PetRefreshService {

    private var petBlockAdapter: PetBlockAdapter? = null
    private var isNoMore: Boolean = false
    private var currentWatchPosition: Int = 0

    private val recommendBlockListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentWatchPosition = position
        }
    }

    private fun initData() {
        if (mAdSource.isNullOrEmpty()) {
            mAdSource = "miaowa_app_index_rec"
        }
        PetRecTraceManager.setRecTraceManagerMap(mAdSource)
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(mAdSource)?.traceId, mAdSource)
        petBlockAdapter = PetBlockAdapter(childFragmentManager, lifecycle, blockDataServiceKey, isInSingleActivity, 1).apply {
            registerServices(HelloRouter.getServices(IPetBlockService::class.java))
        }
        petBlockAdapter?.adSource = mAdSource
        viewPager2?.let {
            it.offscreenPageLimit = 1
            it.adapter = petBlockAdapter
        }
    }

    override fun fetchAdapter(): PetBlockAdapter? = petBlockAdapter

    override fun registerFragment(): BaseFragment = this

    override fun registerTabName(): String = "推荐"

    override fun registerIndex(): Int = 1

    override fun getContentViewId(): Int = R.layout.pet_recommend_viewpage_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        viewPager2 = rootView?.findViewById(R.id.pet_recommend_view_page)
        viewPager2?.registerOnPageChangeCallback(currentViewPageListener)
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        initRefreshView(refreshLayout)
        refreshLayout?.setOnRefreshListener { refreshListData(null, null) }
        refreshLayout?.setOnLoadMoreListener { loadMoreNetData() }
        PetLiveTabServiceInstance.addRefreshService(this)
        if (isInSingleActivity == true) {
            PetLiveTabServiceInstance.addFeedCallback(recommendBlockListener)
        } else {
            PetLiveTabServiceInstance.addRecommendCallback(recommendBlockListener)
        }
    }

    override fun loadMoreNetData() {
        super.loadMoreNetData()
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        if (isNoMore) {
            refreshLayout?.finishLoadMore()
            refreshLayout?.setNoMoreData(true)
            return
        }
        blockDataService?.loadRooms { state, dataList ->
            refreshLayout?.finishLoadMore()
            when (state) {
                PetLoadingState.SUCCESS -> {
                    isNoMore = (dataList?.size ?: 0) < 5
                    petBlockAdapter?.appendBlocks(dataList?.toMutableList() ?: mutableListOf())
                    if (isNoMore) {
                        refreshLayout?.setNoMoreData(true)
                    }
                }
                PetLoadingState.FAILED -> showMessage("网络开小差了，请稍后再试")
                else -> {
                }
            }
        }
    }

    /**
     * Reloads the first page; with [stayPosition] the pager goes back to that page afterwards.
     */
    private fun refreshListData(idMap: HashMap<String, String>?, stayPosition: Int?) {
        if (blockDataService?.loadingState == PetLoadingState.LOADING) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
            return
        }
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refreshLayout?.setNoMoreData(false)
        PetRecTraceManager.getRecTraceManager(mAdSource)?.release(mAdSource)
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(mAdSource)?.traceId, mAdSource)
        blockDataService?.loadRoomsByParams(idMap) { state, dataList ->
            refreshLayout?.finishRefresh()
            isNoMore = false
            when (state) {
                PetLoadingState.SUCCESS -> {
                    petBlockAdapter?.replaceBlocks(dataList?.toMutableList() ?: mutableListOf())
                    if (stayPosition != null) {
                        viewPager2?.setCurrentItem(stayPosition, false)
                    }
                    if ((dataList?.size ?: 0) < 5) {
                        isNoMore = true
                        refreshLayout?.setNoMoreData(true)
                    }
                }
                PetLoadingState.DUPLICATE -> {
                }
                else -> showMessage("网络开小差了，请稍后再试")
            }
        }
    }

    override fun firstLoadDataComplete() {
        super.firstLoadDataComplete()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
        if ((fetchAdapter()?.itemCount ?: 0) < 5) {
            isNoMore = true
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(true)
        }
    }

    override fun refreshCatList(type: Int, hashMap: HashMap<String, String>?) {
        if (type == 0 && hashMap?.get("pageName") == registerTabName()) {
            if (hashMap["isStayPosition"] == "true") {
                val idMap = HashMap<String, String>().apply {
                    put("catHouseId", petBlockAdapter?.getRoomDataAt(currentWatchPosition)?.catHouseId ?: "")
                }
                refreshListData(idMap, 0)
            } else {
                refreshListData(hashMap, null)
            }
        } else if (type == 2) {
            refreshListData(null, null)
            viewPager2?.setCurrentItem(0, false)
        }
    }

    override fun allowViewpage2Scroll(tabIndex: Int, allow: Boolean) {
        if (tabIndex == registerIndex()) {
            viewPager2?.isUserInputEnabled = allow
        }
    }

    override fun enableRefreshPull(allow: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setEnableRefresh(allow)
    }

    override fun removeSingleBlock(id: String, key: String) {
        Logger.debugTagged("推荐猫屋", "移除block--$id--$key")
        petBlockAdapter?.removeBlock(id, key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PetLiveTabServiceInstance.removeRefreshService(this)
        PetLiveTabServiceInstance.removeRecommendCallback(recommendBlockListener)
        PetLiveTabServiceInstance.removeFeedCallback(recommendBlockListener)
        viewPager2?.unregisterOnPageChangeCallback(currentViewPageListener)
    }
}
