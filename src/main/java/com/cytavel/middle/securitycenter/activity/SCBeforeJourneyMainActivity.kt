/*
 * Shows a security-center screen: the activity asks SecurityCenterVm for data using userType and
 * productType taken from the intent, and observes its mainData and state LiveData to fill a tips
 * area, a horizontal column list and a settings list, or to show an exception layout instead.
 * Clicks open web pages through WebStarter, emergency-contact and auto-share screens, or the
 * one-key police call. Returning with RESULT_OK for request codes 0, 1 or 2 reloads the data.
 * Scrolling the NestedScrollView moves and shrinks the title toward the toolbar and fades in the
 * toolbar background, using positions cached on the first scroll. Observers are registered in
 * onCreate before initView issues the first request.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.adapter.SecurityColumnAdapter
import com.cytavel.middle.securitycenter.adapter.SecuritySettingAdapter
import com.cytavel.middle.securitycenter.net.result.ColumnItem
import com.cytavel.middle.securitycenter.net.result.SecurityCenterColumn
import com.cytavel.middle.securitycenter.net.result.SecurityCenterSettings
import com.cytavel.middle.securitycenter.net.result.SecurityCenterTip
import com.cytavel.middle.securitycenter.net.result.SecurityMainResult
import com.cytavel.middle.securitycenter.net.result.SettingItem
import com.cytavel.middle.securitycenter.net.state.ApiState
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import com.cytavel.middle.securitycenter.vm.SecurityCenterVm
import com.cytavel.router.HelloRouter
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show

import kotlinx.android.synthetic.main.activity_sc_before_trip_security_center_main.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class SCBeforeJourneyMainActivity : BaseActivity() {

    /**
     * Kept so onDestroy can release the bar set up in initView.
     */
    private var immersionBar: ImmersionBar? = null

    private val securityCenterVm by lazy { ViewModelProviders.of(this).get(SecurityCenterVm::class.java) }
    private val columnAdapter = SecurityColumnAdapter()
    private val settingAdapter = SecuritySettingAdapter()

    /**
     * userType 1 selects passenger tips, and any other value selects driver tips; onCreate
     * overwrites both fields from intent extras.
     */
    private var userType = 1
    private var productType = 44

    override fun getContentView(): Int {
        return R.layout.activity_sc_before_trip_security_center_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, because its first request and every later reload pass these two
        // values.
        userType = intent.getIntExtra("userType", 1)
        productType = intent.getIntExtra("productType", 4)
        observeViewModel()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar?.destroy()
    }

    private fun initView() {
        immersionBar = ImmersionBar.with(this).apply {
            statusBarView(R.id.viewStatusBar).init()
        }

        // The top spacer takes the status bar height only when it is positive; otherwise the
        // height from the layout stays.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        if (statusBarHeight > 0) {
            val params = viewStatusBarTop.layoutParams
            params.height = statusBarHeight
            viewStatusBarTop.layoutParams = params
        }

        ivBack.setOnClickListener {
            onBackClick()
        }

        scrollView.setOnScrollChangeListener(scrollChangeListener)
        // Whenever the toolbar is laid out again, the title transform is reapplied for the current
        // scrollY; refreshForScroll does nothing until positions have been cached.
        layoutToolbar.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            scrollChangeListener.refreshForScroll(scrollView.scrollY)
        }
        rvColumn.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvColumn.adapter = columnAdapter

        rvSettings.layoutManager = LinearLayoutManager(this)
        rvSettings.adapter = settingAdapter


        securityCenterVm.getSecurityCenterData(userType, productType)

        // Hidden from the start, and nothing in this activity shows it again.
        llShareOrder.hide()

        bindListeners()
    }

    private fun bindListeners() {
        layoutException?.setOnClickListener { onRetryClick() }
        columnAdapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            onColumnItemClick(baseQuickAdapter, i)
        }
        llColumnAll?.setOnClickListener { onColumnAllClick() }
        settingAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onSettingItemClick(baseQuickAdapter, view, i)
        }
        llCallPolice?.setOnClickListener { onCallPoliceClick() }
    }

    private fun observeViewModel() {
        securityCenterVm.mainData.observe(this, Observer {
            onResultChanged(it)
        })
        securityCenterVm.state.observe(this, Observer {
            onStateChanged(it)
        })
    }


    /**
     * A non-null result binds tips, column and settings and shows the content; a null result falls
     * back to the view model's current value for binding and shows the exception layout.
     */
    private fun onResultChanged(result: SecurityMainResult?) {
        if (result == null) {
            val data = securityCenterVm.mainData.value
            bindTips(if (userType == 1) data?.passengerTips else data?.driverTips)
            bindColumn(data?.securityColumn)
            bindSettings(data?.ecsortSet)
        } else {
            bindTips(if (userType == 1) result.passengerTips else result.driverTips)
            bindColumn(result.securityColumn)
            bindSettings(result.ecsortSet)
        }
        showException(result != null)
    }

    private fun onStateChanged(s: ApiState.State) {
        ApiState.handleState(this, s, null)
    }

    /**
     * The column section is hidden when the column is null or has a null or empty item list.
     */
    private fun bindColumn(securityColumn: SecurityCenterColumn?) {
        val column = securityColumn?.takeIf {
            !it.columnItems.isNullOrEmpty()
        }
        if (column != null) {
            layoutColumn.show()
            tvColumnTitle.text = column.title
            // The cast fits the list to the adapter's element type; the footer is removed before
            // it may be added again, so repeated binds never stack footers.
            columnAdapter.setNewData(column.columnItems as MutableList<Any>?)
            columnAdapter.removeAllFooterView()
            if (column.moreFlag) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.item_sc_security_center_column_more, rvColumn, false)
                // Index -1 appends the footer; the horizontal orientation matches rvColumn.
                columnAdapter.addFooterView(inflate, -1, LinearLayout.HORIZONTAL)
                inflate.setOnClickListener { onColumnMoreClick() }
            }
        } else {
            layoutColumn.hide()
        }
    }

    private fun bindSettings(securitySettings: SecurityCenterSettings?) {
        val setting = securitySettings?.takeIf {
            !it.setList.isNullOrEmpty()
        }
        if (setting != null) {
            layoutSettings.show()
            tvSettingsTitle.text = setting.title
            settingAdapter.setNewData(setting.setList as MutableList<Any>?)
        } else {
            layoutSettings.hide()
        }
    }

    /**
     * At most two tips are shown and any further ones are ignored. With one tip its text gets two
     * lines; with two or more, each row gets one line, so for three tips rows one and two show
     * tips 0 and 1.
     */
    private fun bindTips(tips: List<SecurityCenterTip>?) {
        // An empty list becomes null here, so both tip rows are hidden.
        val t = tips?.takeIf {
            !it.isNullOrEmpty()
        }
        if (t != null) {
            if (t.size == 1) {
                tvTip1.setMaxLines(2)
            } else {
                tvTip1.setMaxLines(1)
            }
            llTip1.show()
            t[0].let {
                bindTip(it, ivTip1, tvTip1)
            }
            if (t.size > 1) {
                llTip2.show()
                t[1].let {
                    bindTip(it, ivTip2, tvTip2)
                }
            } else {
                llTip2.hide()
            }
        } else {
            llTip1.hide()
            llTip2.hide()
        }
    }

    /**
     * Sets the tip text and loads its icon into iconView with Glide.
     */
    private fun bindTip(tip: SecurityCenterTip, iconView: ImageView, textView: TextView) {
        textView.text = tip.content
        Glide.with(this).load(tip.icon).into(iconView)
            .apply {
                if (this == null) {
                    iconView.hide()
                }
            }
    }

    /**
     * true hides the exception layout and shows the content; false does the reverse.
     */
    private fun showException(show: Boolean) {
        if (show) {
            layoutException.hide()
            layoutContent.show()
        } else {
            layoutException.show()
            layoutContent.hide()
        }
    }

    private fun onRetryClick() {
        securityCenterVm.getSecurityCenterData(userType, productType)
    }

    /**
     * Only ColumnItem entries open their url; the footer has its own listener set in bindColumn.
     */
    private fun onColumnItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, i: Int) {
        when (val item = baseQuickAdapter.getItem(i)) {
            is ColumnItem -> openUrl(item.url)
        }
    }

    /**
     * The "all" link and the footer both go to openSecurityMore, which opens the column's moreUrl
     * from the view model's current data; a null or empty moreUrl reaches openUrl as null and
     * opens nothing.
     */
    private fun onColumnAllClick() {
        openSecurityMore(columnAdapter.itemCount + 1)
    }

    private fun onColumnMoreClick() {
        openSecurityMore(columnAdapter.itemCount)
    }

    private fun openSecurityMore(column: Int) {
        val url = securityCenterVm.mainData.value?.securityColumn?.moreUrl
        if (url.isNullOrEmpty()) {
            openUrl(null)
        } else {
            openUrl(url)
        }
    }

    /**
     * Type 1 needs a login and opens emergency contacts, for result with code 1 unless status is
     * 1. Type 2 opens auto-share with code 2, type 4 opens the item url, and any other type does
     * nothing.
     */
    private fun onSettingItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        when (val item = baseQuickAdapter?.getItem(i)) {
            is SettingItem -> {
                when (item.type) {
                    1 -> {
                        if (ensureLogin()) {
                            if (item.status == 1) {
                                startActivity<EmergencyContactActivity>()
                            } else {
                                startActivityForResult<EmergencyContactActivity>(1)
                            }
                        }
                    }
                    2 -> {
                        AutoShareSettingActivity.startForResult(this, 2, productType)
                    }
                    3 -> {
                    }
                    4 -> {
                        openUrl(item.url)
                    }
                }
            }
        }
    }

    /**
     * A null url does nothing. With the default forResult true the page starts with request code
     * 0, which onActivityResult uses to reload.
     */
    private fun openUrl(url: String?, forResult: Boolean = true, checkLogin: Boolean = false) {
        if (checkLogin && !ensureLogin()) {
            return
        }
        url?.let {
            val intent = WebStarter.from(this).setUrl(it).buildIntent()
            if (forResult) {
                startActivityForResult(intent, 0)
            } else {
                startActivity(intent)
            }
        }
    }

    private fun onCallPoliceClick() {
        SecurityCenterStarter.startOneKeyCallPolice(this, userType, productType)
    }

    /**
     * A value of 0 means not cached yet; cacheInitialPositions fills these on the first scroll.
     */
    private var titleStartCenterX = 0f
    private var titleStartCenterY = 0f
    private var targetScale = 0f

    private var barCenterX = 0f
    private var backCenterY = 0f

    private fun clampFloat(v: Float, minV: Float, maxV: Float): Float {
        return when {
            v < minV -> minV
            v > maxV -> maxV
            else -> v
        }
    }

    private fun centerX(view: View): Float {
        return (view.left + view.right) / 2f
    }

    private fun centerY(view: View): Float {
        return (view.top + view.bottom) / 2f
    }

    /**
     * Returns at once when both title centers are already positive, so the start positions are
     * taken only once. targetScale is about 0.536, so the title shrinks to roughly half size.
     */
    private fun cacheInitialPositions() {
        if (titleStartCenterX > 0f && titleStartCenterY > 0f) {
            return
        }
        titleStartCenterX = centerX(tvToolTitle)
        titleStartCenterY = centerY(tvToolTitle)
        barCenterX = centerX(viewStatusBarTop)
        backCenterY = centerY(ivBack)
        targetScale = 15f / 28f
    }

    // Moves and shrinks the title from its start position into the toolbar as progress goes from 0 to 1.
    private fun applyTitleTransform(progress: Float) {
        // Nothing moves until the start positions have been cached.
        if (titleStartCenterX <= 0f || titleStartCenterY <= 0f) return

        val targetCenterX = barCenterX
        val startCenterX = titleStartCenterX
        // The offset is relative: the interpolated center minus the current center. With start
        // 540, target 360 and progress 0.5 the wanted center is 450, so a title still at 540 moves
        // by -90, and a repeat call at the same progress moves it by 0.
        val left = (targetCenterX - startCenterX) * progress + startCenterX - centerX(tvToolTitle)
        ViewCompat.offsetLeftAndRight(tvToolTitle, left.toInt())

        val targetCenterY = backCenterY
        val startCenterY = titleStartCenterY
        val top = (targetCenterY - startCenterY) * progress + startCenterY - centerY(tvToolTitle)
        ViewCompat.offsetTopAndBottom(tvToolTitle, top.toInt())

        // At progress 0.5 the scale is 1 + (0.536 - 1) * 0.5, about 0.768; at 1 it reaches
        // targetScale.
        tvToolTitle.scaleX = 1f + (targetScale - 1f) * progress
        tvToolTitle.scaleY = 1f + (targetScale - 1f) * progress
    }

    private val scrollChangeListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            cacheInitialPositions()
            // Equal centers would make the denominator below zero.
            if (titleStartCenterY == backCenterY) return
            val denominator = titleStartCenterY - backCenterY
            // Title at 300 and back button at 100 give 200; scrollY 100 gives 0.5, and 250 is
            // clamped to 1. A negative denominator gives a negative ratio, clamped to 0.
            val progress = clampFloat(scrollY / denominator, 0f, 1f)

            applyTitleTransform(progress)
            // Alpha stays 0 until progress 0.5, then rises linearly to 1; progress 0.75 gives 0.5.
            viewToolbarBG.alpha = clampFloat((progress - 0.5f) * 2f, 0f, 1f)
        }

        fun refreshForScroll(scrollY: Int) {
            // Skipping before caching keeps layout callbacks from taking start positions before
            // the first scroll.
            if (titleStartCenterX <= 0f || titleStartCenterY <= 0f) return
            onScrollChange(scrollView, 0, scrollY, 0, 0)
        }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    /**
     * When not logged in, the login route is started and false is returned, so the caller stops
     * there.
     */
    private fun ensureLogin(): Boolean {
        if (!isLoggedIn()) {
            HelloRouter.createPathRequest(this, "/user/login").start()
            return false
        }
        return true
    }

    /**
     * Reloads only on RESULT_OK and only for code 0 from web pages, 1 from emergency contacts or 2
     * from auto-share.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    0, 1, 2 -> {
                        securityCenterVm.getSecurityCenterData(userType, productType)
                    }
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_FIRST = 0
        private const val REQUEST_CODE_SECOND = 1
        private const val REQUEST_CODE_THIRD = 2

    }
}
