/*
 * Runs a search screen with a start page fragment, live suggestions while typing, and a result
 * fragment shown after a search. init finds the views, reads tabIndex from the launch URI, adds
 * the start page and wires the text listener and buttons. When location becomes available,
 * reloadResultFragment replaces the start page; onCreate and onResume both lead there, and
 * isHasRealLatLon is the flag they share to decide whether a rebuild is still needed. Typing hides
 * the result pane and asks the search data service for suggestions. Tapping a suggestion, the
 * search button or the keyboard action puts a new SearchResultFragment in the result container,
 * and back hides that fragment before leaving.
 */
package com.pet.virtual.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.hello.pet.support.ubt.PetBaseUbtInfo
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
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.LocationManagerUtil
import com.cytavel.publicbundle.logger.Logger
import com.pet.virtual.main.adapter.PetSearchingAdapter
import com.pet.virtual.main.model.api.SearchProcessRequest
import com.pet.virtual.main.model.entity.SearchProcessItem
import com.pet.virtual.main.presenter.SearchStartPresenter
import com.pet.virtual.main.presenter.SearchStartPresenterImpl
import com.pet.virtual.main.search.SearchLayout
import com.pet.virtual.main.service.IPetSearchDataService
import com.pet.virtual.main.service.SearchModuleInit
import com.pet.virtual.main.ubt.PetSearchUbt
import com.pet.virtual.main.widget.PetSearchingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the View for SearchStartPresenter; the presenter is registered through setPresenter in
 * init.
 */
class SearchStartActivity : BaseActivity(), SearchStartPresenter.View {

    companion object {
        /**
         * Starts the screen with no extras or data URI, so mChannel reads 0 and mToTabIndex stays
         * -2.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchStartActivity::class.java))
        }
    }

    /**
     * Created on first access, which is the setPresenter call in init.
     */
    private val presenter by lazy { SearchStartPresenterImpl(this, this) }

    private var searchLayout: SearchLayout? = null

    private var resultFragment: SearchResultFragment? = null

    private var ivBack: ImageView? = null
    private var tvSearchBtn: TextView? = null
    private var flSearchResult: FrameLayout? = null

    /**
     * Passed as "toTabIndex" to every start page built here. The !! at those sites holds because
     * parseUrlStr falls back to the old value instead of assigning null.
     */
    private var mToTabIndex: Int? = -2

    private var mSearchDataService: IPetSearchDataService? = null

    /**
     * Name of the last tapped suggestion; when the text listener receives this same text, no new
     * suggestion request is sent.
     */
    private var mTempProcessResult: String? = null

    /**
     * Becomes true once a non-zero location is known, so onResume stops rebuilding the start page.
     */
    private var isHasRealLatLon = false

    /**
     * Read from the "channel" extra in onCreate, 0 when the extra is absent.
     */
    private var mChannel: Int? = null

    /**
     * The start page in fl_search_start_fragment; reloadResultFragment swaps in a new instance.
     */
    private var searchStartFragment: BaseFragment? = null

    /**
     * A null data string becomes "", and only strings containing '?' reach parseUrlStr; any
     * exception is dropped and mToTabIndex keeps -2.
     */
    private fun acceptData() {
        try {
            val dataString = intent.dataString
            val uriString = Uri.parse(dataString ?: "").toString()
            // uri带参数可以走这个解析方法
            if (uriString.contains("?")) {
                parseUrlStr(uriString)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun changeSearchLayoutMargin(endMargin: Float) {
        // Requires searchLayout to be set and to carry margin layout params, or the cast throws.
        // It gets 6f while the search button shows and 12f once it hides.
        val lp = searchLayout?.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginEnd = DpUtils.dp2px(endMargin)
        searchLayout?.layoutParams = lp
    }

    private fun hideResultFragment() {
        // Acts only on the latest result fragment; flSearchResult itself stays visible.
        if (resultFragment != null && resultFragment?.isShow() == true) {
            val transaction = supportFragmentManager.beginTransaction()
            resultFragment?.let {
                transaction.hide(it)
                transaction.commit()
            }
        }
    }

    private fun initListener() {
        ivBack?.setOnClickListener {
            onBackPressed()
        }

        // isClick 1 makes showResultFragment also send searchClickUbt.
        tvSearchBtn?.setOnClickListener {
            showResultFragment(searchLayout?.getSearchEdit()?.text.toString().trim(), 1)
        }

    }

    /**
     * 设置沉浸式
     */
    private fun initNavigation() {
        try {
            // From M on the status bar icons also turn dark; any failure is printed and ignored.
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


    private fun initSearchView() {

        // The first lambda receives the current text on each change; the second runs on the
        // keyboard search action.
        searchLayout?.setOnTextSearchListener({
            // 显示搜索的关键词rv
            hideResultFragment()
            // Restores the search button and the 6f margin after showResultFragment hid them.
            if (tvSearchBtn?.isVisible() == false) {
                changeSearchLayoutMargin(6f)
                tvSearchBtn?.visibility = View.VISIBLE
            }
            // Empty text hides the suggestion list and sends no request.
            if (it.isEmpty()) {
                findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.GONE
                return@setOnTextSearchListener
            } else {
                findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.VISIBLE
            }

            // Skips the request when the text equals the suggestion just tapped.
            if (mTempProcessResult == it) {
                return@setOnTextSearchListener
            }

            // When offline, only a toast is shown and no request is made.
            if (!NetUtils.isNetworkAvailable(this@SearchStartActivity)) {
                toast("网络开小差，请稍后再试")
                return@setOnTextSearchListener
            }

            // Request type 1 with trimmed text. The callback shows the list only on SUCCESS with
            // non-empty data; the exposure event gets data.size.
            val searchData = SearchProcessRequest(1, it.trim())
            mSearchDataService?.getSearchProcessInfo(searchData) { result, data ->
                if (result == PetServiceResult.SUCCESS) {
                    if (!data.isNullOrEmpty()) {
                        findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.VISIBLE
                        findViewById<PetSearchingView>(R.id.psv_searching)?.startSearchingView(data, it.trim())
                        searchKeyListExposeUbt(data.size)
                    } else {
                        findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.GONE
                    }
                } else {
                    findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.GONE
                }

            }
        }, {
            //搜索点击
            showResultFragment(searchLayout?.getSearchEdit()?.text.toString().trim(), 1)
            // Keyboard search logs both a click and an expose event; showResultFragment adds its
            // own click event because isClick is 1.
            PetUbt.trackClick(PetClickEvent("App_miaowa_search_1", "App_miaowa_search"))
            PetUbt.trackExpose(PetExposeEvent("App_miaowa_search", "App_miaowa_search_1"))
        })

        //延时200毫秒  方式搜索输入法弹一下闪一下
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main thread after 200 ms; the comment above gives the reason.
            delay(200)
            searchLayout?.showSoftInput()
        }

        findViewById<PetSearchingView>(R.id.psv_searching)?.setOnItemClickListener(object : PetSearchingAdapter.OnRecycleViewItemClickListener {
            override fun onItemClick(v: View, position: Int, data: SearchProcessItem?) {
                // Set before setText so the text listener's equality check skips a suggestion
                // query for this name. isClick 2 means showResultFragment sends no search-button
                // event; searchKeyListClickUbt logs the position instead.
                mTempProcessResult = data?.data?.get("name").toString()
                searchLayout?.getSearchEdit()?.setText(data?.data?.get("name").toString())
                // 显示搜索结果
                showResultFragment(searchLayout?.getSearchEdit()?.text.toString().trim(), 2)
                searchKeyListClickUbt(position, data?.data?.get("name").toString())

            }

        })
    }

    /**
     * If a fix already exists, the flag is set here so onResume does not rebuild the page. The
     * start page is a SearchResultFragment with empty searchParam and show_type "1". It is added,
     * not replaced, because the container starts empty.
     */
    private fun initStartFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        if (hasRealLatLon()) {
            isHasRealLatLon = true
        }
        searchStartFragment = SearchResultFragment()
        val bundle = Bundle()
        bundle.putString("searchParam", "")
        bundle.putInt("searchSource", 1)
        bundle.putString("show_type", "1")
        // mToTabIndex starts at -2 and stays there unless the URI has a tabIndex. It keeps its
        // previous value if "tabIndex" is absent from a query that parseUrlStr does parse.
        bundle.putInt("toTabIndex", mToTabIndex!!)
        searchStartFragment?.arguments = bundle
        transaction.add(R.id.fl_search_start_fragment, searchStartFragment as SearchResultFragment)
        transaction.commit()
        findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.GONE
        PetSearchUbt.nearByModuleUbt("0")
    }

    /**
     * Needs both permission and a latitude other than 0.0. A null position falls back to 0.0 and
     * counts as no fix; the elvis binds tighter than !=.
     */
    private fun hasRealLatLon(): Boolean {
        //有权限并且有实际定位到的才是true
        return (LocationUtils.isLocationReady(this) && LocationManager.getInstance().getCurrentLatLng()?.latitude ?: 0.0 != 0.0)
    }

    /**
     * Shows the result container and hides the suggestions and search button. It widens the margin
     * to 12f and drops the cursor and keyboard before swapping in the new fragment. Exceptions are
     * swallowed, so a failed transaction leaves the container shown without new content.
     */
    private fun showResultFragment(searchParam: String, isClick: Int) {
        try {
            flSearchResult?.visibility = View.VISIBLE
            findViewById<PetSearchingView>(R.id.psv_searching)?.visibility = View.GONE
            tvSearchBtn?.visibility = View.GONE
            changeSearchLayoutMargin(12f)
            searchLayout?.hideSearchCursor()
            KeyBoardUtil.hideKeyboard(this)
            // A new fragment replaces the earlier result fragments on each search.
            // resultFragment always points to the latest one, and the back button hides only that
            // one.
            resultFragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putString("searchParam", searchParam)
            bundle.putInt("searchSource", 1)
            resultFragment?.arguments = bundle
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_search_result_fragment, resultFragment!!)
            transaction.commit()

            if (isClick == 1) {
                searchClickUbt()
            }

        } catch (e: Exception) {

        }

    }

    /**
     * Takes the text after the first '?', splits it on '&' and then each piece on '='. A piece
     * with no '=' throws at param[1], which ends the loop before tabIndex is read. A value
     * containing another '=' keeps only its first part, so "a=b=c" stores "b".
     */
    private fun parseUrlStr(url: String) {
        try {
            //分割问号取地址
            if (url.isEmpty()) return

            val indexOf = url.indexOf("?")
            val parseUrl = url.substring(indexOf + 1)
            val schemeArray = parseUrl.split("&")

            //循环添加参数
            val paramsMap = HashMap<String, String>()
            if (null != schemeArray && schemeArray.isNotEmpty()) {
                schemeArray.forEach {
                    println(it)
                    val param = it.split("=")
                    // With duplicate keys the last one wins.
                    paramsMap[param[0]] = param[1]
                }
            }
            // An absent key keeps the previous value. A non-numeric value throws and is swallowed below, leaving
            // the previous value. Example: "...?tabIndex=3&a=b" sets 3.
            mToTabIndex = paramsMap["tabIndex"]?.toInt() ?: mToTabIndex
        } catch (ignore: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChannel = intent.getIntExtra("channel",0)
        // If the user agrees, one location fix is requested and its callback rebuilds the start
        // page.
        LocationUtils.requestLocationPermission(this)
        { isAgreeLocation ->
            if (isAgreeLocation) {
                LocationManagerUtil.getOnceLocation(this) {
                    reloadResultFragment()
                }
            }
        }
        // is_nearby is "1" when location is ready and "2" otherwise; onDestroy sends the same flag
        // with the page-out event.
        val isNearby = if (LocationUtils.isLocationReady(this)) "1" else "2"
        PetUbt.trackPageHash(PetPageEvent("App_miaowa_search"), HashMap<String, String>().apply { put("is_nearby", isNearby) })

    }

    /**
     * 定位完成后重新创建搜索起始页fragment
     */
    internal fun reloadResultFragment() {
        // Setting the flag first stops the next onResume from asking for another rebuild.
        isHasRealLatLon = true
        // Logs the start fragment that is about to be replaced.
        Logger.debugTagged("位置权限", "类型$searchStartFragment--${searchStartFragment is SearchResultFragment}")
        searchStartFragment = SearchResultFragment()
        val bundle = Bundle()
        bundle.putString("searchParam", "")
        bundle.putInt("searchSource", 1)
        bundle.putString("show_type", "1")
        bundle.putInt("toTabIndex", mToTabIndex!!)
        searchStartFragment?.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        // Uses replace, not add, so the start page created in initStartFragment is swapped out
        // instead of stacked. These arguments include "toTabIndex", so a tab index from the launch
        // URI is passed to the rebuilt page.
        transaction.replace(R.id.fl_search_start_fragment, searchStartFragment as SearchResultFragment)
        transaction.commit()

        Logger.debugTagged("位置权限", "提交搜索结果位置刷新beginTransaction.commit()")
    }


    override fun onResume() {
        super.onResume()
        Logger.debugTagged("位置权限", "onResume-----" + (LocationManager.getInstance().getCurrentLatLng()?.latitude == 0.0) + "----" + LocationUtils.isLocationReady(this))
        // Only runs while no real fix has been recorded and permission is ready. One case is a
        // user granting permission in settings and then coming back.
        if ((!isHasRealLatLon) && LocationUtils.isLocationReady(this)) {
            //有权限但还没有定位结果时，重新定位一次
            val latitude = LocationManager.getInstance()?.getCurrentLatLng()?.latitude ?: 0.0
            // A latitude of 0.0 means no fix yet, so one is requested first; otherwise the page is
            // rebuilt right away.
            if (latitude == 0.0) {
                LocationManagerUtil.getOnceLocation(this) {
                    reloadResultFragment()
                }
            } else {
                reloadResultFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Only delegates to the superclass.
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onDestroy() {
        // The flag is computed before super.onDestroy runs.
        val isNearby = if (LocationUtils.isLocationReady(this)) "1" else "2"
        PetUbt.trackPageOutHash(PetPageOutEvent("App_miaowa_search"), HashMap<String, String>().apply { put("is_nearby", isNearby) })
        super.onDestroy()
    }


    override fun getContentView(): Int {
        return R.layout.activity_serach_start
    }

    /**
     * acceptData runs before initStartFragment so the tab index is known when the start page is
     * built. The service lookup comes before initSearchView, whose listener uses it. View lookups
     * come before any method that touches those views.
     */
    override fun init() {
        super.init()
        SearchModuleInit.init()
        acceptData()
        // A null service leaves mSearchDataService null, so the safe call in the text listener
        // sends no suggestion requests.
        mSearchDataService = PetServiceManager.getService("PET_SEARCH_SERVICE") as IPetSearchDataService?
        setPresenter(presenter)
        searchLayout = findViewById(R.id.search_layout)
        ivBack = findViewById(R.id.iv_back)
        tvSearchBtn = findViewById(R.id.tv_search)
        flSearchResult = findViewById(R.id.fl_search_result_fragment)
        // Hidden until the first search shows it.
        flSearchResult?.visibility = View.GONE
        initStartFragment()
        initSearchView()

        initListener()
        initNavigation()
    }

    /**
     * The first back hides a visible result; the next back leaves the screen.
     */
    override fun onBackPressed() {
        if (resultFragment != null && resultFragment?.isShow() == true) {
            hideResultFragment()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reads the keyword from the edit text when called; any failure is ignored.
     */
    private fun searchClickUbt() {
        try {
            PetUbt.trackClickHash(PetClickEvent("App_miaowa_search", "miaowa_app_search_searchbtn_cli"), HashMap<String, String>().apply {
                put("keyword", searchLayout?.getSearchEdit()?.text.toString().trim())
            }, PetBaseUbtInfo())
        } catch (ignore: Exception) {
        }
    }

    /**
     * A null searchName throws at !!, and the catch drops the event.
     */
    private fun searchKeyListClickUbt(mCurrentPos: Int? = 0, searchName: String? = "") {
        try {
            PetUbt.trackClickHash(PetClickEvent("App_miaowa_search", "miaowa_app_search_sug_cli"), HashMap<String, String>().apply {
                put("keyword", searchLayout?.getSearchEdit()?.text.toString().trim())
                put("text", searchName!!)
                put("strategyId", "1")
                put("position", mCurrentPos.toString())
            }, PetBaseUbtInfo())
        } catch (ignore: Exception) {
        }
    }

    /**
     * The suggestion callback passes data.size, so "position" carries the list length.
     */
    internal fun searchKeyListExposeUbt(mCurrentPos: Int? = 0) {
        try {
            PetUbt.trackExposeHash(PetExposeEvent("App_miaowa_search", "miaowa_app_search_sug_show"), HashMap<String, String>().apply {
                put("keyword", searchLayout?.getSearchEdit()?.text.toString().trim())
                put("strategyId", "1")
                put("position", mCurrentPos.toString())
            }, PetBaseUbtInfo())
        } catch (ignore: Exception) {
        }
    }

    /**
     * On ACTION_DOWN outside searchLayout, while an EditText has focus and the keyboard is shown,
     * this hides the cursor and keyboard. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view != null)
                if (view is EditText) {
                    if (!isInSide(ev)) {
                        if (isSoftInPutDisplayed()) {
                            searchLayout?.hideSearchCursor()
                            KeyBoardUtil.hideKeyboard(this)
                        }
                    }
                }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the touch with searchLayout's window bounds. Left and right edges count as inside;
     * top and bottom do not. For a layout at (0,100) sized 1080x120, x must be in 0..1080 and y
     * strictly between 100 and 220. With no searchLayout the bounds are all 0, so it returns
     * false.
     */
    private fun isInSide(ev: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        searchLayout?.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + (searchLayout?.width ?: 0)
        val bottom = top + (searchLayout?.height ?: 0)
        if (ev.x >= left && (ev.x <= right) && ev.y > top && ev.y < bottom) {
            return true
        }
        return false
    }

    /**
     * Returns false when the decor view has no root insets.
     */
    private fun isSoftInPutDisplayed(): Boolean {
        val rootWindowInsets = ViewCompat.getRootWindowInsets(window.decorView)
        return rootWindowInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
    }

}
