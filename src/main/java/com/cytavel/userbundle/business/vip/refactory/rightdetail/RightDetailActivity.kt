/*
 * Presents membership properties as a tab strip above a ViewPager of pages, kept in step by
 * RecyclerViewPagerHelper. onCreate wires the adapters and the helper, then asks the presenter to
 * load. The presenter answers through showList with the list, the index to open and a level guid.
 * Tab clicks, snaps and page changes all route through the pager, and each page selection records
 * a page-view event naming the property.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter.RightDetailPresenter
import com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter.RightDetailPresenterImp
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import kotlinx.android.synthetic.main.vip_activity_right_detail.*

class RightDetailActivity : BaseActivity(), RightDetailPresenter.View {

    private val fragmentAdapter = RightDetailFragmentAdapter(supportFragmentManager)
    val topAdapter = RightTopAdapter()
    // Created on first access, which is the loadData call in onCreate.
    val presenter by lazy { RightDetailPresenterImp(this, this) }
    var pagerHelper: RecyclerViewPagerHelper? = null


    // A null list leaves both adapters untouched but still moves the pager and the tab strip to
    // index i; for example, i = 2 opens the third page.
    override fun showList(list: List<PropertyEntity>?, i: Int, levelGuid: String) {
        if (list != null) {
            topAdapter.setNewData(list)
            fragmentAdapter.setProperties(list, levelGuid)
        }
        pagerHelper?.setCurrentPage(i)
        tabRecyclerView.scrollToPosition(i)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                HiUBT.getInstance().trackEvent(
                        PageViewEvent("平台", "APP_我的_会员中心新_权益介绍页").apply {
                            // If list was null, the event is sent without the property name.
                            list?.get(position)?.propName?.let {
                                putBusinessInfo("权益", it)
                            }
                        })
            }

        })
    }

    fun onNoData() {
    }

    override fun getContentView() = R.layout.vip_activity_right_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.vip_color_title_bar)
                .statusBarDarkFont(false)
                .keyboardEnable(false)
                .init()

        viewPager.adapter = fragmentAdapter
        tabRecyclerView.run {
            layoutManager = LinearLayoutManager(this@RightDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        tabRecyclerView.adapter = topAdapter
        // Built after both adapters are set and before loadData, so showList finds pagerHelper
        // non-null.
        pagerHelper = RecyclerViewPagerHelper(tabRecyclerView, viewPager)
        // A tab click goes through onSnap, which sets the pager item; onPageSelected then scrolls
        // the tab strip to match.
        topAdapter.setOnItemClickListener { adapter, view, i ->
            pagerHelper?.onSnap(i)
        }
        presenter.loadData()

        topBar.ruleClickListener = android.view.View.OnClickListener {
            HiUBT.getInstance().trackEvent(
                    ClickButtonEvent("平台", "APP_我的_会员中心新_权益介绍页", "APP_我的_会员中心新_权益介绍页_规则介绍"))
        }

    }

}
