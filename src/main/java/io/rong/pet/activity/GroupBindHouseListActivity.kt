/*
 * A screen that lists the cat houses a group can be bound to and binds the selected ones. initData
 * requests the bindable list for the user and group, fills the RecyclerView, and shows the bind
 * button only if some entry has bindStatus "1". The adapter's callback keeps driving that same
 * toggle afterwards. Tapping the button sends one doBindHouse request for each entry marked "1".
 * mCatHouseList is shared between the fetch callback and the click handler, so a tap before the
 * fetch succeeds finds an empty list and sends nothing. Page entry is tracked in initEvent and
 * exit in onStop.
 */
package io.rong.pet.activity

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.ads.utils.DpUtils
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.userbundle.business.versionupdate.util.SPUtils
import io.rong.imkit.utils.ChatUbtUtils
import io.rong.imkit.utils.StatusBarUtil
import io.rong.pet.activity.adapter.PetBindCatHouseAdapter
import io.rong.pet.net.entity.response.CatHouseInfo
import io.rong.pet.task.PetChatTask
import io.rong.pet.util.PetImUtil

class GroupBindHouseListActivity : BaseActivity() {
    /**
     * Replaced by the fetched list, which is the same instance given to the adapter. The bind
     * button reads its bindStatus values at the moment of the tap.
     */
    private var mCatHouseList: List<CatHouseInfo> = ArrayList()
    private var mSource: String? = null
    private var mGroupId: String? = null
    private var mUserId: String? = null

    companion object {
        const val GROUP_ID = "GROUP_ID"
    }

    override fun init() {
        initData()
        initEvent()
    }

    private fun initData() {
        initNavigation(this, false)

        // The spacer gets the status bar's height so the header sits below the transparent status
        // bar that initNavigation(false) sets up without fitting system windows.
        var statusBarHeigh = StatusBarUtil.getStatusBarHeight(this)
        var llHeaderBar = findViewById<View>(R.id.view_status)
        var statusBarLayoutParams = llHeaderBar.layoutParams
        statusBarLayoutParams.height = statusBarHeigh

        // Both requests are for the group the intent names; without one, the group id stored in
        // preferences (default "0") stands in.
        mGroupId = intent.getStringExtra(GROUP_ID)
        mUserId = PetImUtil.userId(this)
        var userId = PetImUtil.userId(this)
        var groupId = mGroupId ?: SPUtils.getPreference(this, "chat_group_id", "0") as String

        // With no user id, neither request is made, and setBindViewVisible is never called from
        // the fetch.
        if(userId!=null){
            PetChatTask().canBindHouseList(
                userId,
                groupId,
                {
                    // A null list becomes empty here, but the adapter is only built when the list
                    // is non-null. A null response therefore leaves the RecyclerView without an
                    // adapter.
                    mCatHouseList = it.catHouseList ?: ArrayList()
                    var petBindCatHouseAdapter = it.catHouseList?.let { catHouseInfoList ->
                        PetBindCatHouseAdapter(
                            this,
                            catHouseInfoList
                        )
                    }
                    petBindCatHouseAdapter?.setOnBindVisibleChangeListen {
                        setBindViewVisible(it)
                    }
                    findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.recycler_view)?.adapter= petBindCatHouseAdapter

                    // For example, houses with bindStatus "0", "1", "0" give true: the button is
                    // shown and the tip margin is 8dp.
                    var existBindHouse = false
                    mCatHouseList.forEach {
                        if(it.bindStatus == "1"){
                            existBindHouse = true
                        }
                    }
                    setBindViewVisible(existBindHouse)
                },
                {
                    toast(it)
                }
            )
        }

        findViewById<TextView>(R.id.tv_bind_house).setOnClickListener {
            ChatUbtUtils.trackButtonBindHouseFinishEvent()
            // Each entry marked "1" with a non-null catHouseId starts its own request and loading
            // indicator. With two marked houses, two requests go out, and the first success calls
            // finish.
            mCatHouseList.forEach {
                if(it.bindStatus == "1"){
                    it.catHouseId?.let { catHouseId ->
                        showLoading("关联中")
                        if(userId!=null){
                            PetChatTask().doBindHouse(
                                userId,
                                groupId,
                                catHouseId,
                                {
                                    hideLoading()
                                    // A null success is treated the same as false.
                                    if(it.success == true){
                                        toast("恭喜主人，关联成功")
                                        finish()
                                    }else{
                                        toast("糟糕，猫屋关联失败~")
                                    }
                                },
                                {
                                    hideLoading()
                                    toast(it)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_bind_back).setOnClickListener {
            finish()
        }

        ChatUbtUtils.trackPageViewBindHouseListEvent("1")
    }

    private fun initNavigation(context: Activity?, fitSystem: Boolean) {
        try {
            if (context != null) {
                // The transparent status bar and dark font are applied only from API 23. Older
                // versions get just the fitsSystemWindows setting. Any exception is printed and
                // the screen continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersionBar.with(context)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(fitSystem)
                        .init()
                } else {
                    ImmersionBar.with(context).fitsSystemWindows(fitSystem).init()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Exit is tracked on every stop, including when the app goes to the background, not only
        // when the screen is left for good.
        ChatUbtUtils.trackPageViewOutBindHouseListEvent("1")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun hasTransition(): Boolean {
        return false
    }

    // shows the bind button only when a house is selected and adjusts the tip's bottom margin
    fun setBindViewVisible(existBindHouse: Boolean){
        // Shown gives the tip an 8dp bottom margin and hidden gives it 12dp. The layout params are
        // reassigned so the new margin takes effect.
        if(existBindHouse){
            findViewById<TextView>(R.id.tv_bind_house).visibility = View.VISIBLE
            var bindTipLayoutParams = findViewById<TextView>(R.id.tv_bind_tip).layoutParams as ViewGroup.MarginLayoutParams
            bindTipLayoutParams.bottomMargin = DpUtils.dp2px(8f)
            findViewById<TextView>(R.id.tv_bind_tip).layoutParams = bindTipLayoutParams
        }else{
            findViewById<TextView>(R.id.tv_bind_house).visibility = View.GONE
            var bindTipLayoutParams = findViewById<TextView>(R.id.tv_bind_tip).layoutParams as ViewGroup.MarginLayoutParams
            bindTipLayoutParams.bottomMargin = DpUtils.dp2px(12f)
            findViewById<TextView>(R.id.tv_bind_tip).layoutParams = bindTipLayoutParams

        }
    }

    override fun getContentView(): Int {
        return R.layout.pet_group_bind_house_activity
    }
}
