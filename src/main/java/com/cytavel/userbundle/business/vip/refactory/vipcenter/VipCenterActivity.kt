/*
 * Runs the VIP center screen: a header with user info, level and properties, plus a ViewPager of
 * daily and surprise task lists with a matching TabLayout. init sets up the status bar, asks the
 * presenter to load VIP info and registers listeners. The presenter then calls back through the
 * View methods to fill the header, build the tabs and pages, push task lists to the fragments, and
 * show the upgrade and coupon dialogs. Task actions go through completeTask and claimTask to the
 * presenter. Two listeners keep tab selection and pager position in step, and page view, page
 * leave and rule click events are tracked.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.barlibrary.ImmersionBar
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.userbundle.business.vip.model.entity.UserInfo
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipTaskPagerAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.fragment.VipDailyTasksFragment
import com.cytavel.userbundle.business.vip.refactory.vipcenter.fragment.VipSurpriseTasksFragment
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.DailyTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseRewardEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.presenter.VipCenterPresenter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.presenter.VipCenterPresenterImp
import com.hello.pet.R
import kotlinx.android.synthetic.main.vip_activity_center.*

class VipCenterActivity : BaseActivity(), VipCenterPresenter.View {

    // Holds the last upgrade dialog shown; each notice from showUserLevel replaces it with a new
    // one.
    private var updateDialog: UpdateDialog? = null
    // Stays null unless showTaskTabs was told there are daily tasks, so showDailyTasks does
    // nothing before that.
    private var dailyTasksFragment: VipDailyTasksFragment? = null
    private var surpriseTasksFragment: VipSurpriseTasksFragment? = null
    // Updated only in onPageSelected, so it stays 0 until the pager reports a page change.
    private var selectedTab: Int = 0
    private val vipPresenter: VipCenterPresenter by lazy {
        VipCenterPresenterImp(this, this)
    }
    // Pages in tab order, daily first and then surprise, each added only if present, so a tab
    // index equals its page index.
    private val fragments = ArrayList<Fragment>()

    // Starts true; the offset listener stores its last computed value here so it acts only on a
    // change.
    private var appBarCollapsed = true

    // Labels start in the unselected style (16sp); the tab listener switches size, weight and
    // colour.
    private fun createTabView(title: String) : View {
        return TextView(this).apply {
            setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.padding_2))
            text = title
            textSize = 16f
        }
    }

    fun showLoading8() {

    }

    override fun showUserInfo(userInfo: UserInfo?) {
        findViewById<VipInfoHeadView>(R.id.headerView)?.bindUserInfo(userInfo)
    }

    override fun showSurpriseReward(surpriseRewardEntity: SurpriseRewardEntity) {
        VipCouponListDialogFragment.newInstance(surpriseRewardEntity).show(supportFragmentManager, "CouponListDialogFragment")
    }

    // A notice opens an UpdateDialog under the "entity" key that UpdateDialog reads; with no
    // current level, the bundle stays empty and the dialog shows only its button.
    override fun showUserLevel(entity: UserLevelEntity?, properties: List<PropertyEntity>?) {
        findViewById<VipInfoHeadView>(R.id.headerView)?.bindHeadInfo(entity, properties)
        if (entity?.showNotice() == true) {
            updateDialog = UpdateDialog()
            val bundle = Bundle()
            entity.currentLevel?.let { bundle.putParcelable("entity", it) }
            updateDialog?.arguments = bundle
            updateDialog?.show(supportFragmentManager, "UpdateDialog")
        }
    }

    fun completeTask(taskGuid: String) {
        // Forwards to the presenter; results come back through the View callbacks.
        vipPresenter.receiveReward(taskGuid)
    }

    override fun showDailyTasks(tasks: List<DailyTasksEntity>?) {
        dailyTasksFragment?.updateTasks(tasks)
    }

    // With both kinds present, tab 0 is daily and tab 1 is surprise; with one kind, it sits at
    // index 0.
    override fun showTaskTabs(hasDayTask: Boolean, hasSurpriseTask: Boolean) {
        if (hasDayTask) {
            tabLayout.addTab(tabLayout.newTab().apply {
                customView = createTabView("每日任务")
            })
            dailyTasksFragment = VipDailyTasksFragment().also {
                fragments.add(it)
            }
        }

        if (hasSurpriseTask) {
            tabLayout.addTab(tabLayout.newTab().apply {
                customView = createTabView("惊喜任务")
            })

            surpriseTasksFragment = VipSurpriseTasksFragment().also {
                fragments.add(it)
            }
        }

        // The adapter takes the list filled above, so it must be built after the fragments are
        // added.
        viewPager.adapter = VipTaskPagerAdapter(fragments, supportFragmentManager)
        if (hasDayTask && hasSurpriseTask) {
            // When both exist, the surprise tab at index 1 is selected instead of the first.
            tabLayout.getTabAt(1)?.select()
        }
    }

    fun claimTask(taskGuid: String) {
        // Like completeTask, this only forwards the guid to the presenter.
        vipPresenter.receiveTask(taskGuid)
    }

    override fun showSurpriseTasks(surpriseTasks: List<SurpriseTasksEntity>?) {
        surpriseTasksFragment?.updateTasks(surpriseTasks)
    }

    override fun showProperties(properties: List<PropertyEntity>?) {
        findViewById<VipInfoHeadView>(R.id.headerView)?.updateListProperty(properties)
    }

    override fun getContentView(): Int {
        return R.layout.vip_activity_center
    }

    override fun init() {
        super.init()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.vip_color_title_bar)
            .statusBarDarkFont(false)
            .keyboardEnable(false)
            .init()
        setPresenter(vipPresenter)
        // The load is started before the listeners below are registered.
        vipPresenter.loadVipInfo()

        setPresenter(vipPresenter)

        topBar.ruleClickListener = View.OnClickListener {
            trackRuleClick(it)
        }

        // When the app bar leaves its fully collapsed state, scroll the current task list back to top
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val collapsed = Math.abs(verticalOffset) < appBarLayout.totalScrollRange
            // With a totalScrollRange of 300, an offset of -300 stores false; a later offset of
            // -250 computes true, so the current list scrolls to the top once.
            if (collapsed && !appBarCollapsed) {
                when (selectedTab) {
                    0 -> surpriseTasksFragment?.scrollToTop()
                    1 -> dailyTasksFragment?.scrollToTop()
                }
            }
            appBarCollapsed = collapsed
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? TextView)?.run {
                    textSize = 16f
                    typeface = Typeface.DEFAULT
                    setTextColor(ContextCompat.getColor(this@VipCenterActivity, R.color.text_color_666666))
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab; the resulting onPageSelected selects that
                // same tab again, which only reaches the empty onTabReselected, so the two
                // listeners do not loop.
                viewPager.currentItem = tab.position
                (tab.customView as? TextView)?.run {
                    textSize = 20f
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(ContextCompat.getColor(this@VipCenterActivity, R.color.text_color_333333))
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                selectedTab = position
                // Keeps the tab in step when the page is changed by swiping.
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    companion object {

        /**
         * The view argument is not used; the event carries fixed page and button names.
         */
        private fun trackRuleClick(view: View?) {
            HiUBT.getInstance()
                .trackEvent(
                    ClickButtonEvent(
                        "平台", "APP_我的_会员中心首页新",
                        "APP_我的_会员中心首页新_权益"
                    )
                )
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Only surprise tasks are refreshed when the activity returns from being stopped;
        // everything else loaded in init is kept.
        vipPresenter.loadSurpriseTasks()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the PageViewOutEvent in onPause, so each visible period is tracked as one
        // enter and one leave.
        HiUBT.getInstance().trackEvent(
            PageViewEvent(
                "平台",
                "APP_我的_会员中心首页新"
            )
        )
    }

    override fun onPause() {
        super.onPause()
        HiUBT.getInstance().trackEvent(
            PageViewOutEvent(
                "平台",
                "APP_我的_会员中心首页新"
            )
        )
    }

}
