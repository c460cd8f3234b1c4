/*
 * Shows one topic's detail page: the topic ID comes from the launching intent's extra or, failing
 * that, from its URI query, and it drives both the view model query and the two feed fragments in
 * a tab pager. init runs initView first so mTopicId and statusHeight are set before
 * initTabLayoutViewPager2 hands the ID to the fragments and initObserver fires the first query.
 * Each detail emission fills the header, promoter avatar, tags and share info, and an error
 * emission can switch the page to its offline state. An app-bar offset listener cross-fades the
 * promoter block and a compact topic title as the header collapses and expands, and the promoter's
 * alpha also decides whether avatar and nickname taps do anything. Account callbacks, activity
 * results and onDestroy keep the enjoy bar, the selected tab and the registered listeners in step
 * with the page.
 */
package com.pet.circle.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.alert.wukong.PetTopicShareAlert
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.utils.AnimationUtil
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.router.HelloRouter
import com.makeramen.roundedimageview.RoundedImageView
import com.pet.circle.main.PetCircleFragment
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.adapter.PetTopicDetailTabAdapter
import com.pet.circle.main.adapter.PetTopicDetailTagsAdapter
import com.pet.circle.main.entity.TopicShareInfo
import com.pet.circle.main.entity.TopicUserDetail
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.vm.PetTopicDetailViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.util.ArrayList
import kotlin.math.abs

/**
 * @description：话题详情
 */
class PetTopicDetailActivity : BaseActivity(), IAccountService.Observer {
    /**
     * TOPIC_ID is both the intent extra key and the URI query parameter name read in initView.
     */
    companion object {
        //页面参数
        const val TOPIC_ID = "topicId"
        const val SHARE_SOURCE = "SHARE_SOURCE"
    }

    /**
     * Replaced by every detail response; until one arrives, share() falls back to empty strings
     * for title, description and link.
     */
    private var mShareInfo: TopicShareInfo? = null

    /**
     * Resolved on first access; registered in initView and unregistered in onDestroy so login
     * events reach onLoginSuccess.
     */
    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    /**
     * Built from the first non-null tag list, then reused so later responses only swap its data.
     */
    private var tagsAdapter: PetTopicDetailTagsAdapter? = null

    /**
     * Held so onDestroy can detach the same mediator that was attached.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    //话题id
    var mTopicId: String? = null

    /**
     * The mediator reads each tab's title from here by position.
     */
    private val tabTiles = mutableListOf<String>("", "")


    //最新获赞
    private val topicNewFragment: PetCircleFragment = PetCircleFragment()

    //最热
    private val topicHotFragment: PetCircleFragment = PetCircleFragment()

    /**
     * Starts as the hot fragment to match selectTabPosition 1; onPageSelected replaces it.
     */
    private var currentFragment: Fragment? = null

    /**
     * Index order must match tab positions: 0 is the new fragment, 1 the hot fragment.
     */
    private val tabFragment: MutableList<Fragment> = mutableListOf()

    /**
     * Starts at 1 so the second tab is the bold, selected one at startup.
     */
    private var selectTabPosition = 1

    /**
     * Lets the first expand set alphas directly instead of fading, since nothing has been shown
     * yet.
     */
    private var isFirstLoad = true

    /**
     * Scoped to this activity; created on first use, in initEvent's refresh listener or in
     * initObserver.
     */
    private val viewModel: PetTopicDetailViewModel by lazy {
        ViewModelProvider(this).get(PetTopicDetailViewModel::class.java)
    }

    /**
     * Status bar height in pixels, set in initView; sizes the status spacer and is subtracted from
     * the feed page height.
     */
    private var statusHeight = 0
    /**
     * Starts true so the first offset callback with the header not fully collapsed is handled as
     * an expand.
     */
    var isCollaps = true
    /**
     * Request code for the publish screen; onActivityResult matches it.
     */
    val ENJOY_TOPIC_REQUEST = 100
    /**
     * Key passed to PetRecTraceManager for every trace call on this page.
     */
    protected var mAdSource: String = "miaowa_app_index_topic_detail"
    /**
     * Stays empty when the user is not logged in at tab setup.
     */
    private var mUserId: String = ""
    /**
     * User shown in the title bar's promoter block; its id is the target of avatar and nickname
     * taps.
     */
    private var mUserDetail: TopicUserDetail? = null
    /**
     * Held so onDestroy removes the same listener instance that was added.
     */
    private var appBarLayoutChangeListener: AppBarLayout.OnOffsetChangedListener? = null
    override fun getContentView(): Int {
        return R.layout.pet_topic_detail_activity
    }

    /**
     * initView must run first because it reads mTopicId, which the tab setup and the first query
     * both use.
     */
    override fun init() {
        super.init()
        initView()
        initTabLayoutViewPager2()
        initEvent()
        initObserver()
    }

    private fun initEvent() {
        // A global layout pass happens after measurement, so heights here are real; the listener
        // removes itself so it runs once.
        findViewById<View>(R.id.view_page)?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<View>(R.id.view_page)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // Feed height is the pager height minus the status bar and title bar, e.g. 1800 -
                // 60 - 120 = 1620 pixels for each fragment.
                val height = findViewById<View>(R.id.view_page).height - statusHeight -
                        findViewById<View>(R.id.cl_title).height
                topicNewFragment.setPageHeight(height)
                topicHotFragment.setPageHeight(height)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.topic_refreshView)?.let {
            // Pull-to-refresh re-queries the detail and scrolls both feeds back to the top; the
            // refresh spinner is ended when the detail LiveData emits.
            it.setOnRefreshListener {
                viewModel.queryTopicDetail(mTopicId)
                topicNewFragment.refreshDataToTop()
                topicHotFragment.refreshDataToTop()
            }
        }

        findViewById<View>(R.id.cl_title)?.findViewById<ImageView>(R.id.iv_back)?.clickWithTrigger {
            finish()
        }
        findViewById<View>(R.id.cl_title)?.findViewById<ImageView>(R.id.iv_share)?.clickWithTrigger {
            share()
        }
        // Avatar and nickname taps open the promoter's page only when its block is visible.
        findViewById<View>(R.id.cl_title)?.findViewById<RoundedImageView>(R.id.riv_avatar)?.clickWithTrigger { view ->
            val promoter = findViewById<View>(R.id.cl_title)
                ?.findViewById<ConstraintLayout>(R.id.cl_promoter)?.alpha
            // Alpha 0 means the promoter block is faded out in the collapsed state, so taps on the
            // hidden avatar are ignored; a null alpha (view not found) does not block.
            if (promoter == 0f) return@clickWithTrigger
            mUserDetail?.let { detail ->
                detail.id?.let {
                    PetCircleUIHelper.jumpNativeMyCatPage(view.context, it)
                }
            }
        }
        findViewById<View>(R.id.cl_title)?.findViewById<TextView>(R.id.tv_nickName)?.clickWithTrigger { view ->
            val promoter = findViewById<View>(R.id.cl_title)
                ?.findViewById<ConstraintLayout>(R.id.cl_promoter)?.alpha
            if (promoter == 0f) return@clickWithTrigger
            mUserDetail?.let { detail ->
                detail.id?.let { PetCircleUIHelper.jumpNativeMyCatPage(view.context, it) }
            }
        }
        // The trace is logged before the login check; once logged in, the publish screen gets the
        // topic text and ID, and its result returns to onActivityResult.
        findViewById<View>(R.id.include_enjoy)?.clickWithTrigger {
            PetRecTraceManager.getRecTraceManager(mAdSource)
                ?.topicDetailEnjoy(mTopicId ?: "")
            PetCircleUIHelper.checkUserLogin(this) {
                HelloRouter.createPathRequest(this, "/pet/publish")
                    .putExtra("pet_enjoy_topic", findViewById<TextView>(R.id.tv_topic_content).text.toString())
                    .putExtra("pet_enjoy_topic_id", mTopicId)
                    .putExtra("from", "miaowa_topic")
                    .putExtra("pet_post_card_source", "3").setRequestCode(ENJOY_TOPIC_REQUEST).start()
            }
        }

        appBarLayoutChangeListener = object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The header counts as fully collapsed once the offset reaches the scroll range,
                // e.g. range 300 and offset -300.
                if (abs(verticalOffset) >= appBarLayout!!.totalScrollRange) {
                    // isCollaps makes each state change run once, since offsets arrive on every
                    // scroll frame.
                    if (isCollaps)
                        return
                    isCollaps = true
                    val promoter = findViewById<ConstraintLayout>(R.id.cl_promoter)
                    AnimationUtil.hideViewAlpha(promoter) {
                        // Rechecked inside the fade callback so a quick reverse scroll during the
                        // animation does not bring back the wrong view.
                        if (isCollaps) {
                            val title = findViewById<View>(R.id.include_topic_title)
                            AnimationUtil.showViewAlpha(title)
                        }
                    }
                } else {
                    if (isCollaps) {
                        isCollaps = false
                        // The first expand just sets alphas: title hidden, promoter shown.
                        if (isFirstLoad) {
                            isFirstLoad = false
                            findViewById<View>(R.id.include_topic_title)?.alpha = 0f
                            findViewById<ConstraintLayout>(R.id.cl_promoter)?.alpha = 1f
                        } else {
                            val title = findViewById<View>(R.id.include_topic_title)
                            AnimationUtil.hideViewAlpha(title) {
                                // Same recheck as the collapse path, against a collapse that
                                // starts while the title is fading out.
                                if (!isCollaps) {
                                    val promoter = findViewById<ConstraintLayout>(R.id.cl_promoter)
                                    AnimationUtil.showViewAlpha(promoter)
                                }
                            }
                        }
                    }
                }
            }

        }
        findViewById<AppBarLayout>(R.id.app_bar_layout)?.addOnOffsetChangedListener(appBarLayoutChangeListener)
    }

    /**
     * On API 23 and above the status bar is made transparent with dark icons; below that only
     * fitsSystemWindows is set. Failures are printed, not thrown.
     */
    private fun initNavigation(activity: Activity?, setFitSystem: Boolean) {
        try {
            activity?.let {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersionBar.with(activity)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(setFitSystem)
                } else {
                    ImmersionBar.with(activity)
                        .fitsSystemWindows(setFitSystem)
                }).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initObserver() {
        // The query starts before observing; LiveData still delivers the latest value once the
        // observer becomes active.
        viewModel.queryTopicDetail(mTopicId)
        viewModel.detailInfoLiveData.observe(this) {
            // Ends a pull-to-refresh started in initEvent.
            findViewById<SmartRefreshLayout>(R.id.topic_refreshView)?.finishRefresh()
            // A response without user detail leaves the previous mUserDetail and header in place.
            it.userDetail?.let { user ->
                mUserDetail = user
                Glide.with(this).load(user.avatar).dontAnimate()
                    .into(findViewById<View>(R.id.cl_title)?.findViewById<RoundedImageView>(R.id.riv_avatar))
                user.nickName?.let { nick ->
                    findViewById<View>(R.id.cl_title)?.findViewById<TextView>(R.id.tv_nickName)?.text = "$nick"
                }
            }
            it.topicDetail?.let { topic ->
                Glide.with(this).load(topic.avatar)
                    .into(findViewById<View>(R.id.include_topic)?.findViewById<ImageView>(R.id.iv_tag))
                // The topic text goes to both the expanded header and the compact collapsed title.
                findViewById<View>(R.id.include_topic)?.findViewById<TextView>(R.id.tv_topic_content)?.text = topic.topic
                findViewById<View>(R.id.cl_title)
                    ?.findViewById<View>(R.id.include_topic_title)?.findViewById<TextView>(R.id.tv_topic_content)?.text =
                    topic.topic
                Glide.with(this).load(topic.tagImgUrl)
                    .into(findViewById<View>(R.id.include_topic)?.findViewById<ImageView>(R.id.iv_topic_tag))
                initTagsAdapter(topic.tags)
                // Both feeds get the topic text.
                topicNewFragment.setEnjoyTopic(topic.topic)
                topicHotFragment.setEnjoyTopic(topic.topic)
            }
            // Assigned even when null, which clears share info from an earlier response.
            mShareInfo = it.shareInfo
        }
        viewModel.errorLiveData.observe(this) {
            // 6001：话题已下线
            if (it.code == 6001) {
                setTopicLineStatus(false)
            }
        }
    }

    private fun initTabLayoutViewPager2() {
        tabTiles.forEach { tabTitle ->
            findViewById<TabLayout>(R.id.topic_tabLayout).addTab(
                findViewById<TabLayout>(R.id.topic_tabLayout)
                    .newTab()
                    .setText(tabTitle)
            )
        }
        // Each fragment gets its own circle type and the same topic ID, which initView has already
        // set.
        topicNewFragment.setCricleType(8)
        topicNewFragment.setTopicId(mTopicId)
        tabFragment.add(topicNewFragment)

        topicHotFragment.setCricleType(9)
        topicHotFragment.setTopicId(mTopicId)
        tabFragment.add(topicHotFragment)
        // checkIsLogin returns a nullable Boolean; comparing with true treats null as logged out.
        if (PetCircleUIHelper.checkIsLogin() == true) mUserId = PetCircleUtils.userId(this).toString()
        topicNewFragment.setUserId(mUserId)
        topicHotFragment.setUserId(mUserId)
        currentFragment = topicHotFragment
        // Built on the activity's fragment manager and lifecycle so ViewPager2 manages the
        // fragments with this page.
        val adapter = PetTopicDetailTabAdapter(supportFragmentManager, lifecycle)
        adapter.setFragmentList(tabFragment)
        findViewById<ViewPager2>(R.id.topic_viewPager2).adapter = adapter

        tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.topic_tabLayout),
            findViewById<ViewPager2>(R.id.topic_viewPager2),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val view = LayoutInflater.from(this).inflate(R.layout.pet_topic_detail_tab_layout, null)
                tab.customView = view
                val tabView = tab.customView?.findViewById<TextView>(R.id.tv_tab_name)
                tabView?.text = tabTiles[position]
                if (position == selectTabPosition) {
                    tabView?.typeface = Typeface.DEFAULT_BOLD
                    tabView?.setTextColor(ContextCompat.getColor(this, R.color.color_black_bg))
                } else {
                    tabView?.typeface = Typeface.DEFAULT
                    tabView?.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                }
            })
        tabLayoutMediator?.attach()

        // Keeps tab text styling in step with later selection changes.
        findViewById<TabLayout>(R.id.topic_tabLayout)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabViewItem(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabViewItem(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Selecting tab 1 also moves the pager there through the mediator.
        findViewById<TabLayout>(R.id.topic_tabLayout)?.getTabAt(selectTabPosition)?.select()

        findViewById<ViewPager2>(R.id.topic_viewPager2)?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Index into tabFragment matches the tab position; the tab change is also traced.
                currentFragment = tabFragment[position]
                selectTabPosition = position
                PetRecTraceManager.getRecTraceManager(mAdSource)
                    ?.topicDetailTabClickTrace(position, mTopicId ?: "")
            }
        })

    }


    /**
     * 初始化标签列表数据
     */
    private fun initTagsAdapter(tagList: ArrayList<String>?) {
        // A null list leaves any tags already shown unchanged.
        if (tagList == null)
            return
        if (tagsAdapter == null) {
            tagsAdapter = PetTopicDetailTagsAdapter(tagList)
            findViewById<View>(R.id.include_top_info)
                ?.findViewById<RecyclerView>(R.id.rv_tags)
                ?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
            findViewById<View>(R.id.include_top_info)
                ?.findViewById<RecyclerView>(R.id.rv_tags)?.adapter = tagsAdapter
        } else {
            tagsAdapter?.setData(tagList)
        }
    }


    /**
     * 初始化view
     */
    private fun initView() {
        // Registers for login callbacks so the enjoy bar can update after login.
        accountService?.registerObserver(this)
        initNavigation(this, false)
        statusHeight = ScreenUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.view_status).layoutParams.height = statusHeight
        // The intent extra wins; the URI query is read only when the extra is null or empty.
        mTopicId = intent.getStringExtra(TOPIC_ID)
        intent?.let {
            it.data?.let { data ->
                try {
                    if (mTopicId.isNullOrEmpty()) {
                        mTopicId = data.getQueryParameter(TOPIC_ID)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Only pull-to-refresh is enabled here.
        findViewById<SmartRefreshLayout>(R.id.topic_refreshView)?.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.topic_refreshView)?.setRefreshHeader(ClassicsHeader(this))
        // Sets the enjoy bar's initial state from the login check; onLoginSuccess updates it
        // later.
        setEnjoyStatus(PetCircleUIHelper.checkIsLogin() == true)
    }

    /**
     * 设置[我来说两句]栏目的数据
     */
    private fun setEnjoyStatus(isLogin: Boolean) {
        // When logged in, the user's avatar is shown and view1 hidden; when logged out, the
        // reverse. Both paths clear the prompt text.
        if (isLogin) {
            val url = PetCircleUtils.userAvatarUrl(this)
            Glide.with(this).load(url).dontAnimate()
                .into(findViewById<View>(R.id.include_enjoy)?.findViewById<RoundedImageView>(R.id.riv_enjoy_avatar))
            findViewById<View>(R.id.include_enjoy)?.findViewById<TextView>(R.id.tv_enjoy_text)?.text = ""
            findViewById<View>(R.id.include_enjoy)?.findViewById<RoundedImageView>(R.id.riv_enjoy_avatar)?.visibility =
                View.VISIBLE
            findViewById<View>(R.id.include_enjoy)?.findViewById<View>(R.id.view1)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.include_enjoy)?.findViewById<TextView>(R.id.tv_enjoy_text)?.text = ""
            findViewById<View>(R.id.include_enjoy)?.findViewById<RoundedImageView>(R.id.riv_enjoy_avatar)?.visibility =
                View.GONE
            findViewById<View>(R.id.include_enjoy)?.findViewById<View>(R.id.view1)?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置话题有无下线状态
     * [isOnLine] :线上还是下线
     */
    private fun setTopicLineStatus(isOnLine: Boolean) {
        // Online shows the title bar's right-hand controls and hides the offline view; offline
        // does the opposite.
        if (isOnLine) {
            findViewById<View>(R.id.cl_title)?.findViewById<ConstraintLayout>(R.id.cl_right_title)?.visibility =
                View.VISIBLE
            findViewById<View>(R.id.include_topic_offline)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.cl_title)?.findViewById<ConstraintLayout>(R.id.cl_right_title)?.visibility =
                View.GONE
            findViewById<View>(R.id.include_topic_offline)?.visibility = View.VISIBLE
        }
    }

    //分享
    private fun share() {
        // The share trace is logged even if the login check then stops the share.
        PetRecTraceManager.getRecTraceManager(mAdSource)
            ?.topicDetailShareTrace(mTopicId ?: "")
        PetCircleUIHelper.checkUserLogin(this) {
            val dynamicShareData = DynamicShareData()
            dynamicShareData.shareUserId = PetCircleUtils.userId(this).toString()
            dynamicShareData.topicId = mTopicId
            dynamicShareData.title = mShareInfo?.title ?: ""
            dynamicShareData.desc = mShareInfo?.subTitle ?: ""
            dynamicShareData.shareUrl = mShareInfo?.jumpLink ?: ""
            // With no image URL the path stays empty; otherwise the image is resized to 80 by 80
            // through PetOssUtils.
            if (mShareInfo?.imgUrl.isNullOrEmpty()) {
                dynamicShareData.imgPath = ""
            } else {
                dynamicShareData.imgPath = PetOssUtils.buildResizedUrl(mShareInfo?.imgUrl ?: "", 80, 80)
            }
            dynamicShareData.shareForm = "topic_detail_share"
            dynamicShareData.shareType = "5"
            PetTopicShareAlert(
                this,
                mShareInfo?.dslUrl,
                dynamicShareData
            ).show()
        }

    }

    /**
     * 更新tab的文字样式
     */
    private fun updateTabViewItem(tab: TabLayout.Tab?, isSelect: Boolean) {
        // Only tabs with the custom view from the mediator have tv_tab_name; tabs without a custom
        // view are skipped.
        tab?.customView?.let { customView ->
            val tabView = customView.findViewById<TextView>(R.id.tv_tab_name)
            if (isSelect) {
                tabView.typeface = Typeface.DEFAULT_BOLD
                tabView.setTextColor(ContextCompat.getColor(this, R.color.color_black_bg))
            } else {
                tabView.typeface = Typeface.DEFAULT
                tabView.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
        }
    }

    /**
     * Only a successful login changes the page; failure, cancel and logout leave it as is.
     */
    override fun onLoginSuccess() {
        setEnjoyStatus(true)
    }

    override fun onLoginFailure() {
    }

    override fun onLoginCancel() {
    }

    override fun onLogout() {
    }

    override fun onResume() {
        super.onResume()
        // Page-in and page-out traces pair on resume and pause and use the same topic ID.
        PetRecTraceManager.getRecTraceManager(mAdSource)
            ?.pageInTrack(mTopicId ?: "")
    }

    override fun onPause() {
        super.onPause()
        PetRecTraceManager.getRecTraceManager(mAdSource)
            ?.pageOutTrack(mTopicId ?: "")
    }

    override fun hasTransition(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful post from the enjoy bar, switch to tab 0; selecting it moves the
        // pager and runs onPageSelected.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ENJOY_TOPIC_REQUEST) {
                selectTabPosition = 0
                findViewById<TabLayout>(R.id.topic_tabLayout)?.getTabAt(selectTabPosition)?.select()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the account observer, detaches the mediator, removes the offset listener and
        // releases ImmersionBar, whose failure is only printed.
        super.onDestroy()
        accountService?.unregisterObserver(this)
        tabLayoutMediator?.detach()
        appBarLayoutChangeListener?.let {
            findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeOnOffsetChangedListener(it)
        }
        try {
            ImmersionBar.with(this).destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
