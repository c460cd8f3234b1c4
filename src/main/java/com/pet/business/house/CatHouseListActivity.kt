/*
 * Shows a paged, pull-to-refresh list of cat houses and opens a detail route when an item is
 * tapped. The activity connects a RecyclerView to CatHouseItemAdapter and a SmartRefreshLayout;
 * the refresh and load-more callbacks ask CatHouseListPresenterImpl for a page, and the view
 * methods showCatHouseList and closeRefreshOrLoad apply results and stop the spinners. Location
 * permission is requested at creation. Granting it flags the adapter and reloads page one, while
 * denying it opens a dialog that can send the user to the app's system settings. On each resume
 * the adapter's location flag is re-read from the fine-location permission.
 */
package com.pet.business.house

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.unreadmessage.CustomLayoutManager
import com.cytavel.userbundle.business.unreadmessage.view.EmptyView
import com.pet.business.house.adapter.CatHouseItemAdapter
import com.pet.business.house.model.entity.CatHouseItem
import com.pet.business.house.presenter.CatHouseListPresenter
import com.pet.business.house.presenter.CatHouseListPresenterImpl
import com.pet.business.utils.saveLocationAgree
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.yanzhenjie.permission.AndPermission

/**
 * 猫舍列表
 *
 */
class CatHouseListActivity : BaseActivity(), CatHouseListPresenter.View {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CatHouseListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.activity_cat_house_list

    private var topBar: TopBar? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recycler: RecyclerView? = null

    private var adapter: CatHouseItemAdapter? = null

    /**
     * Built on first access, which happens in init when it is registered with setPresenter and
     * asked for page 1.
     */
    val presenter by lazy {
        CatHouseListPresenterImpl(this, this)
    }

    /**
     * One-based page counter. Load-more increments it before fetching and refresh resets it to 1,
     * so two load-mores after a refresh request page 3.
     */
    private var currentPage = 1

    private var emptyReloadTv: EmptyView? = null

    var catHouseListData: ArrayList<CatHouseItem> = arrayListOf()

    override fun init() {
        super.init()
        topBar = findViewById(R.id.topBar)
        refreshLayout = findViewById(R.id.refresh_layout)
        recycler = findViewById(R.id.recycler)
        setPresenter(presenter)
        presenter.fetchCatHouseList(1, true, true)

        topBar?.setOnLeftClickListener {
            finish()
        }
        adapter = CatHouseItemAdapter(R.layout.cat_house_item, null)
        emptyReloadTv = EmptyView(applicationContext)
        adapter?.setEmptyView(emptyReloadTv)
        adapter?.setHeaderAndEmpty(false)
        adapter?.setNoDoubleClick(object : CatHouseItemAdapter.NoDoubleClickListen {
            override fun onClick(item: CatHouseItem?) {
                // Only items with a non-null id navigate. The id goes under "cathouseId", along
                // with a fixed ad-source tag for tracing.
                item?.id?.also {
                    HelloRouter.createPathRequest(this@CatHouseListActivity, "/pet/secondflow")
                        .putExtra("cathouseId", it)
                        .putExtra(PetRecTraceManager.KEY_AD_SOURCE, "miaowa_app_search_list")
                        .start()
                }
            }
        })
        val manager = CustomLayoutManager(applicationContext)
        manager.setScrollScale(0.85)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler?.layoutManager = manager
        recycler?.adapter = adapter
        // A rate of 0.5 lets the header or footer fire once it is dragged to half of its own
        // height instead of its full height.
        refreshLayout?.setHeaderTriggerRate(0.5f)
        refreshLayout?.setFooterTriggerRate(0.5f)
        refreshLayout?.setRefreshHeader(ClassicsHeader(applicationContext))
        refreshLayout?.setRefreshFooter(ClassicsFooter(applicationContext))
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableOverScrollDrag(true)
        // The third argument is false here and true on refresh, matching the flag that
        // closeRefreshOrLoad uses to pick which spinner to stop.
        refreshLayout?.setOnLoadMoreListener {
            currentPage += 1
            presenter.fetchCatHouseList(currentPage, false, false)
        }
        refreshLayout?.setOnRefreshListener {
            currentPage = 1
            presenter.fetchCatHouseList(currentPage, false, true)
        }
    }

    /**
     * When isNewData is true, the adapter data is replaced with lists. Otherwise lists is ignored
     * and only a redraw is requested, so the adapter's backing list must already hold the appended
     * items.
     */
    override fun showCatHouseList(isNewData: Boolean, lists: List<CatHouseItem>) {
        if (isNewData) {
            adapter?.setNewData(lists)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Must run after each fetch finishes; otherwise the matching refresh header or load-more
     * footer keeps spinning.
     */
    override fun closeRefreshOrLoad(isRrefresh: Boolean) {
        if (isRrefresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun checkLocationPermission() {
        // Asks for coarse and fine location at runtime. The rationale callback cancels at once, so
        // no explanation step is shown before the result.
        AndPermission.with(this as Context)
            .runtime()
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            //权限通过 更新定位权限
            .onGranted {
                adapter?.setLocationPermission(true)
                presenter.fetchCatHouseList(1, true, true)
            }
            //权限拒绝 展示定位隐私弹窗
            .onDenied {
                showLocationPrivacyView()
            }
            .rationale { context, data, executor ->
                executor.cancel()
            }
            .start()
    }

    /**
     * 安全关闭弹窗
     * @param dialog Dialog
     */
    private fun safeDismiss(dialog: Dialog?) {
        // Exceptions from dismiss are printed and swallowed, so a failed dismiss never stops the
        // caller from continuing.
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkLocatePermission() {
        // Only fine location is checked here, although both coarse and fine are requested on
        // creation.
        val isLocation = AndPermission.hasPermissions(this as Context, Manifest.permission.ACCESS_FINE_LOCATION)
        adapter?.setLocationPermission(isLocation)
    }

    /**
     * 展示定位隐私权限
     */
    private fun showLocationPrivacyView() {
        val pDialogView: View =
            LayoutInflater.from(this@CatHouseListActivity).inflate(R.layout.main_location_privacy_dialog, null)
        // Width is the screen width minus 64dp. For example, 1080 px at density 3 gives 1080 − 192
        // = 888 px.
        val windowWidth = Resources.getSystem().displayMetrics.widthPixels
        val mCancleDialog = EasyBikeDialog.Builder(this@CatHouseListActivity)
            .setCloseButtonVisible(false)
            .setCustomView(pDialogView)
            .create()
        mCancleDialog?.setWidth((windowWidth - DeviceUtil.dip2px(this@CatHouseListActivity, 64F)).toInt())
        // Not cancelable, so only the agreement or sign-out buttons close it.
        mCancleDialog?.setCancelable(false)
        mCancleDialog?.show()
        pDialogView.findViewById<View>(R.id.agreement_tv).setOnClickListener {
            // Stores the agreement first, then opens this app's system details page through a
            // "package:" URI so the user can grant location there.
            saveLocationAgree(this, true)
            safeDismiss(mCancleDialog)
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:" + this.packageName)
            startActivity(intent)
        }
        pDialogView.findViewById<View>(R.id.sign_out_tv).setOnClickListener {
            safeDismiss(mCancleDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkLocationPermission()
        PetUbt.trackPage(PetPageEvent("miaowa_app_cathouse_list"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same page name as the event tracked in onCreate, so the two events pair up.
        PetUbt.trackPageOutHash(PetPageOutEvent("miaowa_app_cathouse_list"), null)
    }

    override fun onResume() {
        super.onResume()
        // Returning from the settings page lands here, so a newly granted permission reaches the
        // adapter without refetching the list.
        checkLocatePermission()
    }
}
