package com.cytavel.userbundle.business.vip.refactory.vipdetail.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.hello.pet.R

/**
 * Footer of the VIP score and coupon lists: loading, failed (tap to retry) and no-more rows of the shared
 * load-more layout.
 */
class VipLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.quick_view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
