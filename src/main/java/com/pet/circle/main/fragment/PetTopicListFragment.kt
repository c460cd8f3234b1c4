/*
 * Shows a pull-to-refresh, load-more list of topics for one tab type, using PetTopicListViewModel
 * for data and PetTopicListAdapter for rows. Setup runs the layout, adapter, observer and gesture
 * steps in that order. The first page is requested during observer setup, and later pulls call
 * refreshData or loadMore with the current tabType. Results come back on listDataLiveData as
 * pairs: the first value chooses between replacing the list (11) and appending to it (12). A
 * second LiveData switches load-more on or off.
 */
package com.pet.circle.main.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.circle.main.adapter.PetTopicListAdapter
import com.pet.circle.main.entity.TopicInfoResp
import com.pet.circle.main.vm.PetTopicListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class PetTopicListFragment : BaseFragment() {

    private var mAdapter = PetTopicListAdapter()
    private val viewModel: PetTopicListViewModel by lazy {
        ViewModelProvider(this)[PetTopicListViewModel::class.java]
    }
    /**
     * Must be set through setTabType before initView runs, because the first request uses it; a
     * later change only affects the next refresh or load.
     */
    private var tabType: Int = 1

    private fun initAdapter() {
        context?.let {
            mRootView?.findViewById<RecyclerView>(R.id.rv_topic_list)?.layoutManager =
                LinearLayoutManager(
                    it
                )
            mRootView?.findViewById<RecyclerView>(R.id.rv_topic_list)?.adapter = mAdapter
        }
    }

    override fun getContentViewId(): Int = R.layout.pet_topic_list_fragment


    private fun initEvent() {
        mRootView.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
            ?.setOnRefreshListener {
                viewModel.refreshData(tabType)
            }
        mRootView.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
            ?.setOnLoadMoreListener {
                viewModel.loadMore(tabType)
            }
    }

    private fun initObserver() {
        // The request is made before observing starts, and a LiveData observer still receives the
        // latest value once it is active.
        viewModel.refreshData(tabType)
        viewModel.listDataLiveData.observe(this) {
            when (it.first) {
                // On code 11 the adapter data is replaced and the refresh indicator is finished;
                // if the response or its records are null, neither step runs.
                11 -> {
                    var list = it.second as TopicInfoResp?
                    list?.records?.let { list ->
                        mRootView?.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
                            ?.finishRefresh()
                        mAdapter.setData(list)
                    }
                }

                // On code 12 the records are appended and load-more is finished as successful; any
                // other code is ignored.
                12 -> {
                    var list = it.second as TopicInfoResp?
                    list?.records?.let { list ->
                        mRootView?.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
                            ?.finishLoadMore(true)
                        mAdapter.addData(list)
                    }
                }
            }
        }

        // The ViewModel decides whether more pages exist, and this overrides the true set in
        // initView.
        viewModel.enableLoadMoreLiveData.observe(this) {
            mRootView?.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
                ?.setEnableLoadMore(it)
        }
    }


    private fun initView() {
        mRootView.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
            ?.setEnableLoadMore(true)
        mRootView.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
            ?.setRefreshHeader(ClassicsHeader(activity))
        mRootView.findViewById<SmartRefreshLayout>(R.id.topic_list_refreshView)
            ?.setRefreshFooter(ClassicsFooter(activity))
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        initView()
        initAdapter()
        initObserver()
        initEvent()
    }


    fun setTabType(type: Int) {
        this.tabType = type
    }

}
