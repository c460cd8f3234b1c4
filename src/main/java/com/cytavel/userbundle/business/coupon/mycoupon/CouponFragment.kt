/*
 * Shows one tab of the user's coupon list as a paged RecyclerView and reports item exposures and
 * the store button's clicks to analytics. create stores the tab in the arguments, onCreate
 * restores it, onActivityCreated wires the list and subscribes to CouponListModel's LiveData, and
 * onFragmentShow starts the first load when the adapter is empty. Each result goes through
 * showCouponList, which replaces or appends data and advances page. Exposure runs after the first
 * page's layout, when scrolling stops and when the fragment is shown, with exposedPositions
 * holding the last pass's positions.
 */
package com.cytavel.userbundle.business.coupon.mycoupon

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.utils.NetworkUtil
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.coupon.mycoupon.adapter.CouponAdapter
import com.cytavel.userbundle.business.coupon.mycoupon.model.CouponListModel
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponItem
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponListResult
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.getBusinessInfo
import com.cytavel.userbundle.business.vip.refactory.vipdetail.widget.VipLoadMoreView
import com.cytavel.userbundle.environment.UserH5Helper
import com.cytavel.userbundle.utils.JSONUtils
import com.cytavel.userbundle.utils.JSONUtils.fromJson
import com.cytavel.userbundle.utils.UserUbtUtil
import kotlinx.android.synthetic.main.user_fragment_coupon_list.*

class CouponFragment : BaseFragment() {
    companion object {
        private const val DEFAULT_PAGE = 1
        private const val ARG_COUPON_TAB_ITEM = "CouponTabItem"
        private const val ARG_VALID = "valid"
        /**
         * The tab is stored as a JSON string so that onCreate can rebuild it with fromJson, and it
         * is restored along with the arguments when the fragment is recreated.
         */
        @JvmStatic
        fun create(couponTabItem: CouponTabItem, isValid: Boolean): CouponFragment {
            val couponFragment = CouponFragment()
            val bundle = Bundle()
            bundle.putString(ARG_COUPON_TAB_ITEM, JSONUtils.toJson(couponTabItem))
            bundle.putBoolean(ARG_VALID, isValid)
            couponFragment.arguments = bundle
            return couponFragment
        }
    }


    // Implemented by the host context. It receives the couponStore of every result, including null
    // when a load returns no result.
    interface FragmentCallbackListener {

        fun onStoreInfo(storeBean: CouponStoreBean?)
    }

    private var callbackListener: FragmentCallbackListener? = null

    private var couponListModel: CouponListModel? = null

    // Used only when the fragment has no arguments. Otherwise onCreate replaces it before the
    // adapter is built.
    private var tabItem = CouponTabItem("全部券", 100)

    // Next page to request. It starts at 1 and advances only when a response holds coupons, so
    // retries and load-more re-request the same page after an empty or failed load.
    private var page = DEFAULT_PAGE
    private var couponListResult: CouponListResult? = null

    // Lazy, so it is first built in setupListViews, which runs after attach and after onCreate has
    // set the tab it captures.
    private val couponAdapter: CouponAdapter by lazy {
        CouponAdapter(requireContext(), tabItem)
    }

    // Adapter positions that the most recent exposure pass reported.
    private val exposedPositions = ArrayList<Int>()

    override fun getContentViewId() = R.layout.user_fragment_coupon_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListViews()
        observeCouponList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, store info is never delivered.
        if (context is FragmentCallbackListener) {
            callbackListener = context
        }
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabItem = fromJson(it.getString(ARG_COUPON_TAB_ITEM), CouponTabItem::class.java)
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbackListener = null
    }

    private fun observeCouponList() {
        // The guard registers the observer only once. Because it uses viewLifecycleOwner, the
        // observer is removed when the view is destroyed.
        if (couponListModel == null) {
            couponListModel = ViewModelProviders.of(this)[CouponListModel::class.java]
            couponListModel?.getCouponList()?.observe(viewLifecycleOwner, Observer { onCouponListChanged(it) })
        }
    }

    private fun onCouponListChanged(couponListResult: CouponListResult?) {
        showCouponList(couponListResult)
    }

    private fun setupListViews() {
        buyCouponView.setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                openCouponStore()
            }
        })
        error_reload_tv.setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Retries the current page, the one that was last requested.
                couponListModel?.loadCouponList(tabItem.couponTabCode, page)
            }
        })
        couponLayout.layoutManager = LinearLayoutManager(context)
        couponLayout.adapter = couponAdapter
        couponAdapter.setEnableLoadMore(true)
        couponAdapter.setLoadMoreView(VipLoadMoreView())
        // Fires when the list nears its end and requests the current value of page.
        couponAdapter.setOnLoadMoreListener({ loadMoreCoupons() }, couponLayout)
        couponLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure()
                }
            }

        })
    }

    private fun checkExposure() {
        reportVisibleItems()
    }

    private fun loadMoreCoupons() {
        couponListModel?.loadCouponList(tabItem.couponTabCode, page)
    }

    // For example, with page 1 and 10 coupons returned, the data is replaced, exposure is
    // scheduled and page becomes 2. The next result is then appended. A null result marks the load
    // as failed and leaves page unchanged.
    private fun showCouponList(couponListResult: CouponListResult?) {
        if (couponListResult != null) {
            couponAdapter.loadMoreComplete()
        } else {
            couponAdapter.loadMoreFail()
        }
        this.couponListResult = couponListResult
        callbackListener?.onStoreInfo(couponListResult?.couponStore)
        val coupons = couponListResult?.coupons
        if (page == DEFAULT_PAGE) {
            if (coupons != null && coupons.isNotEmpty()) {
                messageEmptyLayout.visibility = View.GONE
                errorLayout.visibility = View.GONE
                couponLayout.visibility = View.VISIBLE
                couponAdapter.setNewData(coupons)
                // The listener removes itself after its first call, so exposure runs once, when
                // the new rows have been laid out.
                couponLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        checkExposure()
                        couponLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            } else {
                messageEmptyLayout.visibility = View.VISIBLE
                errorLayout.visibility = View.GONE
                couponLayout.visibility = View.GONE
                // The buy button is updated only when store info is present. It stays hidden if
                // buttonText is null or empty.
                couponListResult?.couponStore?.let {
                    buyCouponView.visibility = if (it.buttonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    buyCouponView.text = it.buttonText
                }
            }
        } else {
            // Later pages are appended, and null coupons are ignored.
            coupons?.let { couponAdapter.addData(it) }
        }
        if (coupons != null && coupons.isNotEmpty()) {
            page++
        }
        // Stops further load-more once the server marks the last page.
        if (couponListResult != null && couponListResult.lastPage) {
            couponAdapter.loadMoreEnd()
        }
    }

    // Walks the visible range from first to last and stops at the first position already reported.
    // Afterwards exposedPositions holds only the positions reported in this pass. On an empty list
    // both indices are -1, and findViewByPosition gives null, which reportExposure skips.
    private fun reportVisibleItems() {
        val recyclerView = couponLayout ?: return
        // The cast relies on the LinearLayoutManager that setupListViews sets.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()
        val newExposedPositions = ArrayList<Int>()
        for (itemIndex in firstVisibleItemIndex..lastVisibleItemIndex) { // exposure期间  可能zu现所有的都未同步到  因此一旦发现之前有  则跳出循环
            if (exposedPositions.contains(itemIndex)) {
                break
            }
            val childAt = layoutManager.findViewByPosition(itemIndex)
            reportExposure(childAt)
            newExposedPositions.add(itemIndex)
        }
        exposedPositions.clear()
        exposedPositions.addAll(newExposedPositions)
    }

    private fun reportExposure(child: View?) {
        if (child == null) return
        // Only rows that are visible, shown and at least partly on screen (getGlobalVisibleRect
        // true) are reported.
        if (child.visibility != View.VISIBLE || !child.isShown) return
        if (child.getGlobalVisibleRect(Rect())) {
            val param = hashMapOf<String, String>()
            val tabName = tabItem.couponTabName ?: ""
            param["tabname"] = tabName
            if (child.tag != null) {

                // Any non-null tag is cast to CouponItem, so a tag of another type throws
                // ClassCastException.
                val couponItem = child.tag as CouponItem
                Log.d("Bys", "onChildViewAttachedToWindow:$couponItem")
                val businessInfo = couponItem.getBusinessInfo()
                businessInfo?.let {
                    param.putAll(businessInfo)
                }
            }
            // The event is sent even when the row has no tag or no business info, with only
            // tabname in that case.
            UserUbtUtil.exposeInCategory("market", "market_wallet_couponlist", "market_wallet_couponlist_coupon", "market_wallet_couponlist_coupon", param)
        }
    }

    private fun openCouponStore() {
        // Does nothing until a result with couponStore has arrived.
        val couponListResult = couponListResult ?: return
        val couponStore = couponListResult.couponStore ?: return
        val tabName = tabItem.couponTabName ?: ""
        val param = hashMapOf("tabname" to tabName)
        UserUbtUtil.clickButtonInCategory("market", "market_wallet_couponlist", "market_wallet_couponlist_couponmall", param)
        // Adds from=2 and the tab code as businessType to the store URL before opening it in the
        // web container.
        val url = UserH5Helper.appendQueryParams(couponStore.url, "from", "2", "businessType", tabItem.couponTabCode.toString())
        WebStarter.with(context).setUrl(url).start()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        messageEmptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        couponLayout.visibility = View.VISIBLE
        // When nothing is loaded yet, the current page is requested if the network is up, and the
        // error view is shown otherwise. When data already exists, the load-more footer is
        // restored from the last result's lastPage.
        if (couponAdapter.data.size == 0) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                couponListModel?.loadCouponList(tabItem.couponTabCode, page)
            } else {
                messageEmptyLayout.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                couponLayout.visibility = View.GONE
            }
        } else {
            val lastPage = couponListResult?.lastPage ?: false
            couponAdapter.let { if (lastPage) it.loadMoreEnd() else it.loadMoreComplete() }
        }
        val coupons = couponListResult?.coupons
        // Re-reports visible rows on show, but only if the last result held coupons.
        if (coupons != null && coupons.size > 0) {
            reportVisibleItems()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Clearing lets rows be reported again the next time the fragment becomes visible.
        exposedPositions.clear()
    }
}
