/*
 * Shows two topic lists, hot and newest, as pages of a ViewPager2 linked to a TabLayout, below a
 * status-bar spacer sized at runtime. init builds the view first, then the tabs and pages, then
 * the back button. Tab styling lives in two places that must match: the mediator's configuration
 * strategy for each tab it creates, and updateTabViewItem for later selection changes.
 * onPageSelected keeps selectTabPosition and currentFragment on the visible page. onResume and
 * onPause send paired page-in and page-out tracking events carrying the from value read from the
 * intent.
 */
package com.pet.circle.main.activity

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.publicbundle.utils.ScreenUtils
import com.pet.circle.main.adapter.PetTopicListTabAdapter
import com.pet.circle.main.fragment.PetTopicListFragment
import kotlinx.android.synthetic.main.pet_topic_list_activity.*

/**
 * description:更多话题列表
 * PetTopicListActivity
 */

class PetTopicListActivity : BaseActivity() {

    //标题Titles
    private val tabTiles = mutableListOf<String>("热门", "最新")

    //ViewPager2 Fragment
    private val tabFragment: MutableList<Fragment> = mutableListOf()

    //热门话题列表
    private val topicHotFragment = PetTopicListFragment()

    //最新话题列表
    private val topicNewFragment = PetTopicListFragment()

    private var tabLayoutMediator: TabLayoutMediator? = null

    //选择模块
    private var selectTabPosition = 0

    //当前展示的的Fragment
    private var currentFragment: Fragment? = null

    //状态栏高度
    private var statusHeight = 0

    private var mFrom = ""

    override fun getContentView(): Int {
        return R.layout.pet_topic_list_activity
    }

    override fun hasTransition(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        initView()  //初始化View
        initTabLayoutViewPager2()
        initEvent()  //事件初始化
    }

    /**
     * 初始化View
     */
    private fun initView() {

        // Passes false, so the layout is not padded for the status bar, and view_status is sized
        // to the status bar height instead to reserve that space.
        initNavigation(this, false)
        statusHeight = ScreenUtils.getStatusBarHeight(this)
        view_status.layoutParams.height = statusHeight

        // Only a from extra of 1 sets mFrom, while a missing extra reads as 0 and any other value
        // leaves mFrom at its initial empty value, which the tracking events then send.
        val int =intent.getIntExtra("from",0)
        if (int==1){
            mFrom = "app_friends"
        }
    }

    /**
     * 状态栏设置
     */
    private fun initNavigation(context: Activity?, fitSystemWindows: Boolean) {
        context?.let {
            try {
                // Dark status bar icons are applied only from API 23, and older versions get just
                // the fitsSystemWindows setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersionBar.with(context).statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(fitSystemWindows).init()
                } else {

                    ImmersionBar.with(context).fitsSystemWindows(fitSystemWindows).init()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 初始化tabLayout，ViewPager2
     */
    private fun initTabLayoutViewPager2() {


        for (title in tabTiles) {
            topic_list_tabLayout.addTab(topic_list_tabLayout.newTab().setText(title))
        }
        //热门话题
        topicHotFragment.setTabType(1)
        // Order matters here: the page index in tabFragment must line up with the title index in
        // tabTiles, because the strategy below reads tabTiles[position] for the page at position.
        tabFragment.add(topicHotFragment)
        //最新话题
        topicNewFragment.setTabType(2)
        tabFragment.add(topicNewFragment)

        currentFragment = topicHotFragment
        //适配器
        val pagerAdapter = PetTopicListTabAdapter(supportFragmentManager, lifecycle)
        pagerAdapter.setFragmentList(tabFragment)
        topic_list_viewPager2.adapter = pagerAdapter

        // attach rebuilds the tabs from the adapter's item count and calls this strategy once per
        // page. For example, with selectTabPosition 0, tab 0 gets bold text in color_292929 and
        // tab 1 gets plain text in the unselected color.
        tabLayoutMediator =
            TabLayoutMediator(topic_list_tabLayout, topic_list_viewPager2,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    //设置每个Tab上的文字
                    tab.customView = LayoutInflater.from(this)
                        .inflate(R.layout.pet_topic_list_tab_layout, null)
                    val tvNamePet = tab.customView?.findViewById<TextView>(R.id.tv_tab_name)
                    tvNamePet?.text = tabTiles[position]

                    val tabBgRes: Int
                    if (position == selectTabPosition) {
                        tvNamePet?.typeface = Typeface.DEFAULT_BOLD
                        tabBgRes = R.color.color_292929
                    } else {
                        tvNamePet?.typeface = Typeface.DEFAULT
                        tabBgRes = R.color.circle_tab_unselect_color
                    }

                    tvNamePet?.setTextColor(ContextCompat.getColor(this, tabBgRes))
                })
        tabLayoutMediator?.attach()


        // Added after attach so that later tab changes restyle the custom views with the same
        // rules the strategy uses.
        topic_list_tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {


            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

                updateTabViewItem(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabViewItem(tab, false)
            }

        })

        //设置默认选中
        topic_list_tabLayout?.getTabAt(selectTabPosition)?.select()


        //ViewPager2的滑动事件
        val onPageCallback = object : ViewPager2.OnPageChangeCallback() {
            // Keeps selectTabPosition on the shown page, so any tab the strategy configures again
            // is styled as selected for the right position.
            override fun onPageSelected(position: Int) {
                //记录当前Fragment及选中位置
                currentFragment = tabFragment[position]

                selectTabPosition = position

            }
        }
        //设置ViewPager2滑动监听事件
        topic_list_viewPager2.registerOnPageChangeCallback(onPageCallback)
    }


    /**
     * 改变Tab展示效果
     */
    private fun updateTabViewItem(tab: TabLayout.Tab?, isSelect: Boolean) {
        // Does nothing if the tab or its custom view is null, and findViewById assumes the custom
        // view came from pet_topic_list_tab_layout and contains tv_tab_name.
        tab?.let {
            val customView: View? = tab.customView
            customView?.let {
                val tvNamePet = customView.findViewById<TextView>(R.id.tv_tab_name)
                val tabBgRes: Int
                if (isSelect) {

                    tvNamePet.typeface = Typeface.DEFAULT_BOLD
                    tabBgRes = R.color.color_292929
                } else {

                    tvNamePet.typeface = Typeface.DEFAULT
                    tabBgRes = R.color.circle_tab_unselect_color
                }
                tvNamePet.setTextColor(ContextCompat.getColor(this, tabBgRes))
            }
        }
    }

    /**
     * 事件初始化
     */
    private fun initEvent() {
        //返回
        iv_back?.clickWithTrigger {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the ImmersionBar state set up in initNavigation, and any exception is only
            // printed.
            ImmersionBar.with(this).destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭页面
     */
    override fun onPause() {
        // Sent on every pause, so each resume and pause pair records one visit, including returns
        // from other screens.
        super.onPause()
        val pageEvent = PetPageOutEvent("miaowa_app_moretopicpage")
        val parameter = HashMap<String, String>()
        parameter["from"] =mFrom
        PetUbt.trackPageOutHash(pageEvent, parameter)
    }

    /**
     * 打开页面
     */
    override fun onResume() {
        super.onResume()
        val pageEvent = PetPageEvent("miaowa_app_moretopicpage")
        val parameter = HashMap<String, String>()
        parameter["from"] = mFrom
        PetUbt.trackPageHash(pageEvent, parameter)
    }
}
