package com.cytavel.userbundle.business.medal.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.hello.pet.R

/**
 * Footer of the medal ranking list: loading, failed (tap to retry) and no-more rows of the shared
 * load-more layout.
 */
class MedalLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.quick_view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
