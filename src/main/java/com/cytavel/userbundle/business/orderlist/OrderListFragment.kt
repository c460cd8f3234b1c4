/*
 * Shows a paged list of orders in a pull-to-refresh list and passes each user action to a
 * presenter, which answers through this fragment's view callbacks. Pulling down calls refresh and
 * pulling up calls loadNextPage. The presenter then fills the list through showFirstPage,
 * appendPage or refreshPage, and toggles the loading, no-more-data, empty and error states. The
 * presenter is created lazily on first use and detached in onDestroyView. Several callbacks write
 * the same load-more enable flag, so whichever of them runs last decides whether load-more is on.
 */
package com.cytavel.userbundle.business.orderlist

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.support.kotlin.extensions.showIf
import com.cytavel.userbundle.business.orderlist.adapter.OrderListAdapter
import com.cytavel.userbundle.business.orderlist.model.Order
import com.cytavel.userbundle.business.orderlist.presenter.OrderListPresenter
import com.cytavel.userbundle.business.orderlist.presenter.OrderListPresenterImpl
import com.cytavel.userbundle.business.orderlist.view.NoDataFooterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.user_fragment_order_list.*

class OrderListFragment : BaseFragment(), OrderListPresenter.View {

    // Built on first access, so requireContext() requires the fragment to be attached;
    // onViewCreated is the first place that reads it.
    private val presenter: OrderListPresenter by lazy { OrderListPresenterImpl(requireContext(), this) }

    private val adapter: OrderListAdapter by lazy {
        // Starts empty; rows arrive only through showFirstPage, appendPage or refreshPage.
        OrderListAdapter(R.layout.user_item_view_order, emptyList())
    }

    override fun getContentViewId(): Int = R.layout.user_fragment_order_list

    override fun initView(rootView: View, savedInstanceState: Bundle?) {}

    // Set while paused so the first page is reloaded on resume
    private var paused: Boolean = false

    override fun onDestroyView() {
        // The presenter is detached before super tears down the view hierarchy.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            // Only a resume that follows a pause reloads; the first resume after creation skips
            // this.
            presenter.updateFirstPage()
            paused = false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setPresenter(this.presenter)
        refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        refreshLayout.setEnableOverScrollBounce(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }

            override fun onLoadMore(rl: RefreshLayout) {
                presenter.loadNextPage()
            }
        })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every row gets 10 dp on its left, top and right and nothing below, so the top
                // offset alone separates consecutive rows by 10 dp.
                outRect.set(dpToPx(10), dpToPx(10), dpToPx(10), 0)
            }
        })

        adapter.setOnItemClickListener { adapter1, view1, position -> onItemClick(adapter1, view1, position) }
        tvGoTravel.setOnClickListener { onGoTravelClick(it) }

        errorLayout.findViewById<View>(R.id.error_reload_tv).setOnClickListener { onReloadClick(it) }
    }

    fun reset() {
    }

    override fun refreshPage(orderList: List<Order>) {
        try {
            // Any exception thrown while updating the adapter is dropped, so the list keeps its
            // previous rows.
            adapter.update(orderList.toMutableList())
        } catch (e: Exception) {
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        refreshLayout.finishRefresh(isRefreshing)
    }

    override fun setLoadingMore(isLoading: Boolean) {
        refreshLayout.finishLoadMore(isLoading)
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        refreshLayout.setNoMoreData(noMoreData)
        // When the last page has arrived, a footer marks the end of the list and load-more is
        // switched off; otherwise all footers are removed and load-more is enabled again.
        if (noMoreData) {
            adapter.addFooterView(NoDataFooterView(requireContext()))
        } else {
            adapter.removeAllFooterView()
        }
        refreshLayout.setEnableLoadMore(!noMoreData)
    }

    override fun setErrorVisible(isVisible: Boolean) {
        // The error layout only changes while the list has no rows; if rows are already shown, a
        // failed load leaves them visible and the refresh and load-more settings untouched.
        if (adapter.data.isNullOrEmpty()) {
            errorLayout.showIf(isVisible)
            refreshLayout.setEnableRefresh(!isVisible)
            refreshLayout.setEnableLoadMore(!isVisible)
        }
    }

    override fun showEmptyView() {
        llEmptyView.show()
        refreshLayout.setEnableLoadMore(false)
    }

    override fun showFirstPage(orderList: List<Order>) {
        // Replaces the whole data set, whereas appendPage adds rows after the existing ones.
        adapter.setNewData(orderList)
    }

    override fun clearList() {
        llEmptyView.hide()
        // Turns load-more back on after showEmptyView turned it off.
        refreshLayout.setEnableLoadMore(true)
    }

    override fun appendPage(orderList: List<Order>) {
        try {
            adapter.addData(orderList)
        } catch (e: Exception) {
        }
    }

    private fun onReloadClick(view: View) {
        presenter.refresh()
    }

    private fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem returns null when there is no item at that position; in that case a message is
        // shown instead of opening an order.
        adapter1.getItem(position)?.let {
            presenter.openOrder(adapter1.getItem(position) as Order, position)
        } ?: showMessage("数据异常")
    }

    private fun onGoTravelClick(view: View) {
        presenter.openHome()
    }

    // Converts density-independent pixels to pixels for the current context; the row offsets above
    // use 10.
    fun dpToPx(dp: Int): Int = DeviceUtil.dip2px(context, dp)
}
