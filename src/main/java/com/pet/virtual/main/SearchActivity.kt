/*
 * Runs the search screen, which switches between three views: a tab pager filled from a search
 * result request, a suggestion list that follows the typed text, and a result container that holds
 * a fresh SearchResultFragment for each submitted search. init looks up the search data service
 * and the views, wires the listeners, then requests page 1 of results, and the response callback
 * builds one SearchFragment per returned tab. Typing hides the result container and asks the
 * service for suggestions. Submitting from the search layout, tapping the search button or
 * choosing a suggestion swaps in a new result fragment. Page enter and exit are tracked with a
 * nearby flag, and onResume sets isHasRealLatLon once a non-zero latitude is available.
 */
package com.pet.virtual.main

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.KeyBoardUtil
import com.hello.pet.support.utils.LocationUtils
import com.cytavel.ads.ext.isVisible
import com.cytavel.ads.utils.DpUtils
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.LocationManagerUtil
import com.cytavel.publicbundle.logger.Logger
import com.pet.virtual.main.adapter.PetSearchingAdapter
import com.pet.virtual.main.adapter.SearchFragmentAdapter
import com.pet.virtual.main.model.api.SearchProcessRequest
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.model.entity.SearchProcessItem
import com.pet.virtual.main.net.SearchResultEntity
import com.pet.virtual.main.presenter.SearchStartPresenter
import com.pet.virtual.main.presenter.SearchStartPresenterImpl
import com.pet.virtual.main.search.SearchLayout
import com.pet.virtual.main.service.IPetSearchDataService
import com.pet.virtual.main.service.SearchModuleInit
import com.pet.virtual.main.widget.PetSearchingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 搜索页
 */
class SearchActivity : BaseActivity(), SearchStartPresenter.View {
    /**
     * Built lazily with the activity passed as both arguments; the setPresenter call in init is
     * its first use, so it is created there.
     */
    private val presenter: SearchStartPresenterImpl by lazy {
        SearchStartPresenterImpl(
            this, this
        )
    }
    private var searchLayout: SearchLayout? = null
    private var ivBack: ImageView? = null
    private var tvSearchBtn: TextView? = null
    private var mTabLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null

    private var resultFragment: SearchResultFragment? = null
    private var mTabIndex = -1
    private var mCurPage = 1
    /**
     * Sent as pageSize in requestData; the request's showType and searchSource come from the next
     * two fields.
     */
    private var mPageSize = 10
    private var mSearchSource = 1
    private var mShowType = "1"
    /**
     * Name of the last tapped suggestion. The text listener skips the suggestion request when the
     * typed text equals this value, so a chosen suggestion doesn't fetch suggestions for its own
     * name.
     */
    private var mTempProcessResult: String? = null
    private var mSearchDataService: IPetSearchDataService? = null
    private var searchResultLayout: FrameLayout? = null
    private var mChannel: Int? = null
    override fun init() {
        super.init()
        SearchModuleInit.init()
        // The cast is nullable, so if the lookup yields null every later suggestion and result
        // request is skipped by its safe call.
        mSearchDataService = PetServiceManager.getService(
            "PET_SEARCH_SERVICE"
        ) as IPetSearchDataService?
        setPresenter(presenter)
        // findView must run before the listener setup below, because initTabOnChangeListener
        // dereferences mTabLayout and mViewPager with !! and the other steps act on the views
        // found here.
        findView()
        initOnClick()
        initSearchViewListener()
        initTabOnChangeListener()
        initNavigation()
        // Requests page 1 using whatever the search edit holds at this point; the response builds
        // the tabs.
        requestData(1)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the starting intent carries no channel extra.
        mChannel = intent.getIntExtra("channel", 0)
        // is_nearby is "1" when location is ready and "2" otherwise. onDestroy recomputes it, so
        // the enter and exit events can differ if location became ready in between.
        PetUbt.trackPageHash(
            PetPageEvent("App_miaowa_search"), hashMapOf(
                "is_nearby" to if (LocationUtils.isLocationReady(this)) "1" else "2"
            )
        )
    }

    override fun onDestroy() {
        PetUbt.trackPageOutHash(
            PetPageOutEvent("App_miaowa_search"), hashMapOf(
                "is_nearby" to if (LocationUtils.isLocationReady(this)) "1" else "2"
            )
        )
        super.onDestroy()
    }

    private fun initNavigation() {
        try {
            // Dark status bar font is requested only on API 23 and above, and both branches use
            // the same bar color and fitsSystemWindows. Any exception from the bar setup is
            // printed and the screen continues without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersionBar.with(this).statusBarColor(R.color.search_tab_bar_F7F9FA).statusBarDarkFont(true)
                        .fitsSystemWindows(true).init()
            } else {
                ImmersionBar.with(this).statusBarColor(R.color.search_tab_bar_F7F9FA).fitsSystemWindows(true).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun findView() {
        searchLayout = findViewById<SearchLayout>(R.id.search_layout)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvSearchBtn = findViewById<TextView>(R.id.tv_search)
        searchResultLayout = findViewById<FrameLayout>(R.id.search_result_layout)
        // The result container starts hidden; showSearchResultView and hideSearchResultView toggle
        // it against the pager.
        searchResultLayout?.visibility = View.GONE
        mTabLayout = findViewById(R.id.search_tab_layout)
        mViewPager = findViewById<ViewPager>(R.id.search_activity_viewpager)
    }

    private fun initOnClick() {
        ivBack?.setOnClickListener {
            // Goes through the onBackPressed override below, so the back icon is handled the same
            // way as the system back button.
            onBackPressed()
        }
        tvSearchBtn?.setOnClickListener {
            showSearchResultView()
        }
    }

    override fun getContentView(): Int {
        return R.layout.pet_search_activity_layout
    }

    private fun initTabs(info: SearchResultEntity?) {
        // Builds one SearchFragment per tabList entry, and only the entry at tabIndex receives the
        // result entity. For example, three tabs with tabIndex 1 give [SearchFragment(),
        // SearchFragment(info), SearchFragment()]. A null entity or tab list leaves the adapter
        // empty.
        val tabList = info?.tabList
        val adapter =
            SearchFragmentAdapter(
                supportFragmentManager,
                ArrayList<Fragment>().apply {
                    if (tabList != null) {
                        for (index in 0 until tabList.size) {
                            if (info?.tabIndex == index) {
                                add(SearchFragment(info))
                            } else {
                                add(SearchFragment())
                            }
                        }
                    }
                }, tabList
            )
        mViewPager?.adapter = adapter
        // Binds the tab strip to the new adapter so that tabs and pages stay in step.
        mTabLayout?.setupWithViewPager(mViewPager)
    }

    private fun initTabOnChangeListener() {
        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun getSearchParam(): String {
        // Trimmed text of the search edit, sent as searchParam in the tab result request.
        return searchLayout?.searchEdit?.text.toString().trim()
    }

    private fun initSearchViewListener() {
        // The first lambda handles each text change and the second handles a submit from the
        // search layout.
        searchLayout?.setOnTextSearchListener({
            // 输入变化
            hideSearchResultView()
            // Any edit leaves result mode: the search button returns and the end margin drops to 6
            // dp, undoing the 12 dp set by showSearchResultView.
            if (tvSearchBtn?.isVisible == false) {
                changeSearchLayoutMargin(6f)
                tvSearchBtn?.visibility = View.VISIBLE
            }
            if (it.isEmpty()) {
                // 未输入
                findViewById<PetSearchingView>(R.id.searching_list)?.visibility = View.GONE
            } else {
                // 展示匹配数据
                findViewById<PetSearchingView>(R.id.searching_list)?.visibility = View.VISIBLE
                // Skips the request when the text equals the suggestion tapped last, so setting a
                // chosen name doesn't re-fetch suggestions for it.
                if (it == mTempProcessResult) {
                    return@setOnTextSearchListener
                }
                if (!NetUtils.isNetworkAvailable(this)) {
                    toast("网络开小差，请稍后再试")
                    return@setOnTextSearchListener
                }
                // 请求数据
                val req = SearchProcessRequest(1, it.trim())
                mSearchDataService?.getSearchProcessInfo(req) { _, processResult ->
                    // 展示联想结果
                    findViewById<PetSearchingView>(R.id.searching_list)?.startSearchingView(processResult, it)
                }
            }
        }, {
            // 点击搜索
            showSearchResultView()
            // A submit from the search layout is logged with the _1 click and expose events; a
            // tapped suggestion logs _2 instead.
            PetUbt.trackClick(
                PetClickEvent("App_miaowa_search_1", "App_miaowa_search")
            )
            PetUbt.trackExpose(
                PetExposeEvent(
                    "App_miaowa_search",
                    "App_miaowa_search_1"
                )
            )
        })

        //显示令键盘弹起
        GlobalScope.launch(Dispatchers.Main) {
            // Asks for the soft keyboard on the main thread 200 ms after setup, rather than during
            // init itself.
            delay(200)
            searchLayout?.showSoftInput()
        }
        findViewById<PetSearchingView>(R.id.searching_list)?.setOnItemClickListener(object :
            PetSearchingAdapter.OnRecycleViewItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                item: SearchProcessItem?
            ) {
                // The name is stored before setText so that the text listener recognises it and
                // skips the suggestion request.
                mTempProcessResult = item?.data?.get("name").toString()
                searchLayout?.searchEdit?.setText(item?.data?.get("name").toString())
                showSearchResultView()
                PetUbt.trackClick(
                    PetClickEvent("App_miaowa_search_2", "App_miaowa_search")
                )
                PetUbt.trackExpose(
                    PetExposeEvent(
                        "App_miaowa_search",
                        "App_miaowa_search_2"
                    )
                )
            }

        })
    }

    private fun changeSearchLayoutMargin(dp: Float) {
        // Uses a non-safe cast, so searchLayout must be present with margin layout params or this
        // throws. Callers pass 6 dp while the search button shows and 12 dp in result mode.
        val marginParams = searchLayout?.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMarginEnd(DpUtils.dp2px(dp))
        searchLayout?.layoutParams = marginParams
    }
    private var isHasRealLatLon: Boolean = false

    private fun isHasRealLatLon(): Boolean {
        return LocationUtils.isLocationReady(this) &&
            (LocationManager.getInstance().getCurrentLatLng()?.latitude ?: 0.0) != 0.0
    }

    private fun resetResultView() {
        // Once the flag is set, onResume stops checking the location.
        isHasRealLatLon = true
        Logger.debugTagged("位置权限", "提交搜索结果位置刷新beginTransaction.commit()")
    }

    private fun showSearchResultView() {
        // Reads the edit directly instead of through getSearchParam, with the same trim.
        val keyword = searchLayout?.searchEdit?.text.toString().trim()
        mViewPager?.visibility = View.GONE
        searchResultLayout?.visibility = View.VISIBLE
        findViewById<PetSearchingView>(R.id.searching_list)?.visibility = View.GONE
        tvSearchBtn?.visibility = View.GONE
        changeSearchLayoutMargin(12f)
        searchLayout?.hideSearchCursor()
        KeyBoardUtil.getWindowContentHeight(this)
        // A new fragment is made for each search, with the trimmed keyword as searchParam and
        // searchSource fixed at 1. It is also kept in resultFragment for the back handling.
        resultFragment = SearchResultFragment()
        val bundle = Bundle()
        bundle.putString("searchParam", keyword)
        bundle.putInt("searchSource", 1)
        resultFragment?.arguments = bundle

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A new fragment is created above, so this check is true on every call. Each search
        // replaces the SearchResultFragment in search_result_layout.
        if (!fragmentManager.fragments.contains(resultFragment)) {
            fragmentTransaction.replace(R.id.search_result_layout, resultFragment!!)
            fragmentTransaction.commit()
        }
    }

    private fun hideSearchResultView() {
        // Called on each text change, so editing after a search brings the tab pager back.
        searchResultLayout?.visibility = View.GONE
        mViewPager?.visibility = View.VISIBLE
    }

    private fun isInSide(ev: MotionEvent): Boolean {
        // Compares the touch with the search layout's rectangle in the window; the x bounds are
        // inclusive and the y bounds exclusive. For example, a layout at (24, 100) sized 300x40
        // accepts x from 24 to 324 and y strictly between 100 and 140. With no layout the box is
        // empty, so every touch counts as outside.
        val location = IntArray(2)
        searchLayout?.getLocationInWindow(location)
        val l = location[0]
        val t = location[1]
        val r = l + (searchLayout?.width ?: 0)
        val b = t + (searchLayout?.height ?: 0)
        return (ev.x in l.toFloat()..r.toFloat()) && (ev.y > t && ev.y < b)
    }


    private fun isSoftInPutDisplayed(): Boolean {
        // Reads IME visibility from the decor view's root insets; null insets count as not shown.
        val insets = ViewCompat.getRootWindowInsets(window.decorView)
        return insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
    }

    private fun requestData(curPage: Int) {
        // Without a network the loading indicator is hidden, a toast is shown, and no request is
        // made.
        if (!NetUtils.isNetworkAvailable(this)) {
            hideLoading()
            toast("网络开小差，请稍后再试")
            return
        }
        val param = SearchResultRequest()
        param.showType = mShowType
        param.searchSource = mSearchSource
        param.searchParam = getSearchParam()
        param.curPage = curPage
        param.pageSize = mPageSize
        val latLng = LocationManager.getInstance().getCurrentLatLng()
        // When a location is known, a non-positive latitude or longitude is replaced by a fixed
        // fallback string. When none is known, both fields stay unset.
        latLng?.let {
            param.latitude =
                if (it.latitude > 0.0) it.latitude.toString() else "31.12921"
            param.longitude =
                if (it.longitude > 0.0) it.longitude.toString() else "121.37013"
        }
        // The callback hides loading and rebuilds the tabs from the entity, which may be null.
        mSearchDataService?.getSearchResultInfo(param) { _, searchResultEntity, _ ->
            hideLoading()
            initTabs(searchResultEntity)
        }
    }

    override fun onBackPressed() {
        // Normal back handling runs only when no result fragment exists or its isShow() isn't
        // true; otherwise the press is consumed here.
        if(resultFragment?.isShow() != true){
            super.onBackPressed()
        }
    }

    /**
     * 处理键盘外点击事件，关闭键盘
     * 若是键盘开启则判定点击发生位置是否在搜索框内
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Acts only on ACTION_DOWN when an EditText has focus, the touch lands outside the search
        // layout and the keyboard is visible. The event is always passed on to super afterwards,
        // so the tapped view still receives it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val focusView = currentFocus
            if (focusView != null) {
                if (focusView is EditText) {
                    if (!isInSide(ev)) {
                        if (isSoftInPutDisplayed()) {
                            searchLayout?.hideSearchCursor()
                            KeyBoardUtil.getWindowContentHeight(this)
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        Logger.debugTagged("位置权限", "onResume-----${LocationManager.getInstance().getCurrentLatLng()?.latitude==0.0}----${LocationUtils.isLocationReady(this@SearchActivity)}")
        // Runs until isHasRealLatLon is set. With location ready, a zero or missing latitude
        // triggers a one-shot location request whose callback sets the flag, and a non-zero
        // latitude sets it at once. If location isn't ready nothing happens, so the check repeats
        // on the next resume.
        if(!isHasRealLatLon){
            if(LocationUtils.isLocationReady(this@SearchActivity)){
                if((LocationManager.getInstance()?.getCurrentLatLng()?.latitude?:0.0) == 0.0){
                    LocationManagerUtil.getOnceLocation(this@SearchActivity){
                        resetResultView()
                    }
                }else{
                    resetResultView()
                }
            }
        }
    }
}
