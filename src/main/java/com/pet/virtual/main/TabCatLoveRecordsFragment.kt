/*
 * Shows one user's records in a paged list, with a header line giving the user's join date. When
 * the base class calls initView(rootView, savedInstanceState), the fragment gets the ViewModel and
 * asks it for the first page. It then sets up the refresh layout for load-more only and subscribes
 * to two LiveData streams. The list stream emits a pair: its first value decides whether the
 * records replace the list or are appended to it. The adapter is built on the first replacing
 * emission. setUserId must be called before the view is initialised, or the first load is skipped
 * until reloadData or onLocalFragmentShow runs.
 */
package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.virtual.main.adapter.LoveRecordsCommonViewHolder
import com.pet.virtual.main.adapter.LoveRecordsParentAdapter
import com.pet.virtual.main.model.entity.Records
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.utils.DateUtil
import com.pet.virtual.main.vm.TabCatLoveRecordsViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabCatLoveRecordsFragment : BaseFragment(),LoveRecordsCommonViewHolder.HolderClick {
    private var mData: Map<String, Any>? = null
    private var viewModel: TabCatLoveRecordsViewModel? = null
    var adapter: LoveRecordsParentAdapter? = null
    private var mUserId: String? = null
    private var mUserInfo: PetUserInfo? = null

    /**
     * set user id
     */
    fun setUserId(userId: String?) {
        mUserId = userId
    }

    private fun initObserver() {
        // Observing with the fragment as lifecycle owner means updates stop while it is stopped
        // and the observer is removed when it is destroyed.
        viewModel?.getListDataLiveData()?.observe(this) {
            it.apply {
                // 0 and 2 replace the list, 1 appends the next page
                when (it.first) {
                    0, 2 -> {
                        second?.records?.let {
                            // The adapter and layout manager are only created when a context
                            // exists, so a replace that arrives while detached builds nothing and
                            // the next one builds them.
                            if (null == adapter) {
                                context?.let { ctx ->
                                    mRootView?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
                                        LinearLayoutManager(ctx)
                                    adapter = LoveRecordsParentAdapter(it.toMutableList())
                                    // The adapter copies the user id only here, so a later
                                    // setUserId does not reach an existing adapter.
                                    adapter?.mUserId = mUserId
                                    adapter?.holderClick = this@TabCatLoveRecordsFragment
                                    mRootView?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter =
                                        adapter
                                }
                            } else {
                                adapter?.setData(it)
                            }
                        }
                    }
                    1 -> {
                        second?.records?.let {
                            adapter?.appendData(it)
                        }
                        // The footer is finished even when the page has no records, so the loading
                        // indicator never stays spinning.
                        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishLoadMore(true)
                    }
                    else -> {
                    }
                }
            }
        }

        // The ViewModel decides when no pages remain and turns load-more off through this stream.
        viewModel?.getEnableLoadMoreLiveData()?.observe(this) {
            mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableLoadMore(it)
        }
    }

    private fun initView() {
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableLoadMore(true)
        // Pull-to-refresh is disabled; a fresh first page comes only from reloadData,
        // onLocalFragmentShow or initData.
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableRefresh(false)
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setRefreshFooter(ClassicsFooter(activity))
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setOnLoadMoreListener {
            activity?.apply {
                // A missing user id is sent as an empty string rather than skipping the request.
                viewModel?.loadMore(mUserId ?: "")
            }
        }
    }

    /**
     * set user info
     */
    fun setUserInfo(userInfo: PetUserInfo?) {
        mUserInfo = userInfo
        // Running on the main dispatcher keeps the TextView update on the UI thread, and
        // lifecycleScope cancels it if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            userInfo?.let {
                setJoninDate(it)
            }
        }
    }

    /**
     * set join date info
     */
    internal fun setJoninDate(userInfo: PetUserInfo) {
        // A null registerTime falls back to 0 before DateUtil formats it.
        val joinDay = DateUtil.timeToDateYMDPointFormat(userInfo.registerTime?.toLong() ?: 0)
        mRootView?.findViewById<TextView>(R.id.tv_join_day)?.text =
            joinDay + "加入" + "(" + userInfo.days + "天)"
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_tab_love_records
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // initData runs before initObserver, but LiveData hands the latest value to an observer
        // once it becomes active, so a result that is already posted is still shown.
        initData()
        initView()
        initObserver()

    }

    fun initData() {
        viewModel =
            ViewModelProvider(this).get(TabCatLoveRecordsViewModel::class.java)
        mUserId?.apply {
            viewModel?.refreshData(this)
        }
    }

    /**
     * Inserts three default Records right after the expanded row; for example, position 4 places
     * them at 5, 6 and 7 and notifies that range.
     */
    override fun onExpand(position: Int) {
        val data = ArrayList<Records>()
        data.add(Records())
        data.add(Records())
        data.add(Records())

        adapter?.dataList?.addAll(position + 1, data)
        adapter?.notifyItemRangeInserted(position + 1, data.size)
    }

    fun onLocalFragmentShow() {
        // A detached fragment skips the refresh.
        if (isDetached) {
            return
        }
        mUserId?.apply {
            viewModel?.refreshData(this)
        }
    }

    /**
     * reload data
     */
    fun reloadData() {
        mUserId?.apply {
            viewModel?.refreshData(this)
        }
    }

    companion object {
        /**
         * The map is kept in a field, and the arguments Bundle stays empty.
         */
        fun newInstance(map: Map<String, Any>): TabCatLoveRecordsFragment {
            val args = Bundle()
            val fragment = TabCatLoveRecordsFragment()
            fragment.arguments = args
            fragment.mData = map
            return fragment
        }
    }
}
