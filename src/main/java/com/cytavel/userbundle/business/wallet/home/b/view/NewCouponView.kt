/*
 * Shows a sideways-scrolling strip of coupons with a count label, a buy button and an empty
 * placeholder, and passes user actions to a host-supplied OnClickListener. Each click path reads
 * onClickListener through a null-safe call, so taps do nothing until setClickListener has been
 * called. setCouponInfo fills the label, switches between the list and the placeholder, and shows
 * the buy button only when it gets a store entry. Pulling past the end of the strip counts as a
 * tap on the label, and the list then scrolls back to its start.
 */
package com.cytavel.userbundle.business.wallet.home.b.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.coupon.homepage.adapter.WalletAndCouponAdapter
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean
import com.cytavel.userbundle.business.wallet.home.model.entity.CouponBean
import kotlinx.android.synthetic.main.user_wallet_view_coupon_new.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "NewCouponView"
    private var onClickListener: OnClickListener? = null
    private var adapter: WalletAndCouponAdapter? = null
    private var couponBean: CouponBean? = null
    private var couponStore: CouponStoreBean? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_wallet_view_coupon_new, this)
        adapter = WalletAndCouponAdapter()
        couponLayout.setHasFixedSize(true)
        //消除条目焦点变色
        couponLayout.isFocusable = false
        // On API 26 and above the int-based setFocusable also sets NOT_FOCUSABLE explicitly, on
        // top of the boolean set just above.
        if (Build.VERSION.SDK_INT >= 26) {
            couponLayout.setFocusable(View.NOT_FOCUSABLE)
        }
        couponLayout.scrollToPosition(0)
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        layoutManager =
            GridLayoutManager(AppCompatActivity(), 1, GridLayoutManager.HORIZONTAL, false)
        couponLayout.layoutManager = layoutManager
        couponLayout.adapter = adapter
        couponLayout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item gets an 8dp gap on its right, the last one included.
                outRect.set(0, 0, DeviceUtil.dip2px(couponLayout.context, 8f), 0)
            }
        })
        walletCouponCountView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                onClickListener?.onAllCouponClick(view)
            }
        })
        buyCouponLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                //用户点击，取消标签设置
                couponStore?.let { onClickListener?.buyCoupon(couponStore = it) }
                // Writes true under the same preference key that getLabelConfig reads, on every
                // tap of the buy button.
                saveLabelConfig()
            }
        })
        stickyScrollLayout.setOnScrollLoadMoreListener {
            onClickListener?.onAllCouponClick(this)
            // The scroll back to the first item runs 100 ms after the callback, on the main
            // thread, in a new scope made for each pull.
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                couponLayout.smoothScrollToPosition(0)
            }
        }
    }

    private fun getLabelConfig() = SPHandle.getInstance(
        getContext(),
        "sp_user_wallet_buy_coupon_label_point"
    ).getBoolean("user_wallet_buy_coupon_label_point")


    private fun saveLabelConfig() = SPHandle.getInstance(
        getContext(),
        "sp_user_wallet_buy_coupon_label_point"
    ).putBoolean2("user_wallet_buy_coupon_label_point", true)


    fun setClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
        // The adapter holds the same listener, so calls the adapter makes itself reach the same
        // host.
        adapter?.listener = onClickListener
    }

    fun setCouponInfo(count: Int, couponList: ArrayList<CouponBean>?, storeBean: CouponStoreBean?) {
        // A count above zero is formatted into the label; zero or a negative count shows the plain
        // "all" string.
        walletCouponCountView.text = if (count > 0) {
            getContext().getString(R.string.user_str_coupon_number, count)
        } else {
            getContext().getString(R.string.user_str_coupon_all)
        }
        adapter?.couponCount = count
        if (couponList.isNullOrEmpty()) {
            stickyScrollLayout?.hideFooterTagView()
            couponLayout.visibility = View.GONE
            couponLayoutNone.visibility = View.VISIBLE
        } else {
            //当大于4的时候，添加加载更多的视图
            stickyScrollLayout?.let {
                // Decided by count, not by the list size: a count of 5 shows the load-more footer,
                // a count of 4 hides it.
                if (count > 4) {
                    stickyScrollLayout.showFooterTagView(R.layout.wallet_load_more)
                } else {
                    stickyScrollLayout.hideFooterTagView()
                }
            }
            adapter?.setNewData(couponList)
            // The list is non-empty in this branch, so index 0 exists.
            couponBean = couponList[0]
            couponLayout.visibility = View.VISIBLE
            couponLayoutNone.visibility = View.GONE
        }
        // Replaced on every call and bound to this call's couponList, so the position must index
        // the same list the adapter was given.
        adapter?.setOnItemClickListener { _, _, position ->
            couponList?.get(position)?.apply { onClickListener?.goToUse(this, position) }
        }
        // A null store hides the button but keeps any couponStore saved by an earlier call, which
        // a later buy tap would still forward.
        if (storeBean == null) {
            buyCouponLayout.visibility = View.GONE
        } else {
            buyCouponLayout.visibility = View.VISIBLE
            buyCouponTitleView.text = storeBean.buttonText
            this.couponStore = storeBean
        }
    }

    /**
     * Implemented by the host: the label tap and end-of-list pull go to onAllCouponClick, item
     * taps to goToUse, and the buy button to buyCoupon.
     */
    interface OnClickListener {
        fun onAllCouponClick(view: View)
        fun goToUse(coupon: CouponBean, position: Int)
        fun buyCoupon(couponStore: CouponStoreBean)
    }
}
