/*
 * Shows a group's member list and lets the owner switch into a selection mode to remove members.
 * init reads the group id, starting mode and owner flag from the intent, puts
 * GroupUserSelectFragment in the container, and links the fragment's selection callback to the
 * confirm button's label and opacity. A confirm tap with a selection opens a dialog, and its
 * confirm action sends the selected ids to GroupUserListViewModel. On removal success the LiveData
 * observer clears the selection, returns the fragment to normal mode, reloads it and sets
 * GROUP_USER_REMOVE_OK. Each change to mGroupMode is followed by updateModeUI so the header views
 * match the mode.
 */
package io.rong.pet.activity

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import io.rong.business.utils.ToastUtils
import io.rong.imkit.utils.ChatUbtUtils
import io.rong.imkit.utils.StatusBarUtil
import io.rong.imkit.widget.dialog.PetChatQuitGroupCenterDialog
import io.rong.pet.activity.adapter.GridGroupMemberAdapter
import io.rong.pet.net.entity.response.CatHouseInfo
import io.rong.pet.net.entity.response.UserInfo
import io.rong.pet.util.PetImUtil
import io.rong.pet.vm.GroupUserListViewModel

class GroupUserSelectActivity : BaseActivity() {

    private var mGroupId: String? = null

    private var mUserId: String? = null

    private var mGroupMode = 0

    private var mIsGroupOwner = false

    private lateinit var fragment: GroupUserSelectFragment

    private var mCatHouseList: List<CatHouseInfo> = ArrayList()

    private var viewModel: GroupUserListViewModel? = null

    private var mSource: String? = null

    private var memberAdapter: GridGroupMemberAdapter? = null

    private var selectUserInfos: List<UserInfo>? = null

    /**
     * ViewModelProvider keyed to this activity returns the same GroupUserListViewModel instance
     * for the activity's lifetime, however often this is called.
     */
    private fun getViewModel(): GroupUserListViewModel {
        return ViewModelProvider(this).get<GroupUserListViewModel>(GroupUserListViewModel::class.java)
    }

    private val SHOW_GROUP_MEMBER_LIMIT = 19

    companion object {
        const val GROUP_ID = "GROUP_ID"
        /**
         * Intent key whose value is NORMAL_MODE or SELECT_MODE.
         */
        const val EDIT_MODE = "EDIT_MODE"
        const val NORMAL_MODE = 0
        const val SELECT_MODE = 1
        const val IS_GROUP_OWNER = "is_group_owner"

        const val GROUP_USER_REQUEST_CODE = 1000
        /**
         * Result code set after a successful removal.
         */
        const val GROUP_USER_REMOVE_OK = 1001
    }

    override fun getContentView(): Int {
        return R.layout.rc_conversation_user_list_activity
    }

    override fun hasTransition(): Boolean {
        return false
    }

    /**
     * Must run after init assigns viewModel; with a null viewModel the safe calls would skip both
     * observers and removal results would never reach the UI.
     */
    private fun initData(){
        initNavigation(this, false)
        var statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        var lp = findViewById<View>(R.id.view_status).layoutParams
        // The placeholder view takes the status bar height, because initNavigation makes the
        // status bar transparent on Android 6.0 and later.
        lp.height = statusBarHeight

        mGroupId = intent.getStringExtra(GROUP_ID)
        mUserId = PetImUtil.userId(this)

        // Fires when removal succeeds and undoes selection mode: the button label resets, the
        // selection clears, the fragment is set to NORMAL_MODE before reloading, and then the
        // header is updated.
        viewModel?.removeUserLiveData?.observe(this){
            ToastUtils.showToast("移出成功")
            findViewById<TextView>(R.id.tv_select_end).text = "完成"
            findViewById<TextView>(R.id.tv_select_end).alpha = 0.5f
            selectUserInfos = null
            mGroupMode = NORMAL_MODE
            fragment.setGroupMode(mGroupMode)
            fragment.updatePageData()
            updateModeUI()
            setResult(GROUP_USER_REMOVE_OK)
        }
        viewModel?.errorCodeLiveData?.observe(this) { resp ->
            if (resp.errorType == 3) {
                ToastUtils.showToast("移出失败")
            }
        }
    }

    private fun initEvent(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_remove_user).setOnClickListener {
            // The fragment gets the new mode before updatePageData, so its reload uses the
            // selection layout.
            mGroupMode = SELECT_MODE
            fragment.setGroupMode(mGroupMode)
            updateModeUI()
            fragment.updatePageData()
        }
        findViewById<TextView>(R.id.tv_select_end).setOnClickListener {
            // A null or empty selection makes the tap do nothing; the 0.5 alpha set elsewhere
            // shows this state.
            if (selectUserInfos == null || selectUserInfos?.size == 0){
                // 禁止点击
            }else{
                removeGroupUser()
            }
        }
        ChatUbtUtils.trackPageViewGroupSelectEvent(if (mIsGroupOwner) "1" else "2")
    }

    override fun init(){
        mGroupId = intent.getStringExtra(GROUP_ID)
        // A missing extra gives 0, which is NORMAL_MODE.
        mGroupMode = intent.getIntExtra(EDIT_MODE, 0)
        mIsGroupOwner = intent.getBooleanExtra(IS_GROUP_OWNER, false)
        mUserId = PetImUtil.userId(this)

        // The lateinit fragment is created here, before the selection callback, the observers and
        // the click handlers use it.
        fragment = GroupUserSelectFragment(mGroupId, mUserId, mGroupMode)
        var transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_fragment_container, fragment)
        transaction.commit()
        viewModel = getViewModel()
        findViewById<TextView>(R.id.tv_select_end).alpha = 0.5f
        updateModeUI()

        // For example, selecting 3 members gives the label "完成3" at full opacity, and clearing
        // every selection gives back "完成" at 0.5.
        fragment.setOnSelectUserInfosChange {
            selectUserInfos = it
            if (it.size > 0){
                findViewById<TextView>(R.id.tv_select_end).text = "完成" + it.size
                findViewById<TextView>(R.id.tv_select_end).alpha = 1f
            }else{
                findViewById<TextView>(R.id.tv_select_end).text = "完成"
                findViewById<TextView>(R.id.tv_select_end).alpha = 0.5f
            }
        }

        initData()
        initEvent()
    }

    private fun initNavigation(activity: Activity?, fitSystemBar: Boolean) {
        try {
            if (activity == null) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
                ImmersionBar.with(activity).statusBarColor(R.color.transparent).statusBarDarkFont(true).fitsSystemWindows(fitSystemBar).init()
            } else {
                ImmersionBar.with(activity).fitsSystemWindows(fitSystemBar).init()
            }
        } catch (e: Exception) {
            // Exceptions from ImmersionBar are printed and swallowed, so init goes on without the
            // status bar styling.
            e.printStackTrace()
        }
    }

    private fun removeGroupUser(){
        var centerDiaog = PetChatQuitGroupCenterDialog()
        centerDiaog.setTitle("是否移除选中的成员？")
        centerDiaog.setCancelStr("取消")
        centerDiaog.setConfirmStr("确定")
        centerDiaog.setOnClickListener(View.OnClickListener {
            // With a null selection the tracked count is the string "null".
            ChatUbtUtils.trackButtonGroupRemoveUserEvent(selectUserInfos?.size.toString())
            var groupUserRemoveList = mutableListOf<String>()
            selectUserInfos?.forEach {
                // Members whose userId is null are skipped, so the list sent can be shorter than
                // the count tracked above.
                if (it.userId == null) return@forEach
                groupUserRemoveList.add(it.userId!!)
            }
            viewModel?.removeGroupUser(mGroupId,mUserId,groupUserRemoveList)
           centerDiaog.dismiss()
        })
        centerDiaog.show(supportFragmentManager,"")
    }

    private fun updateModeUI(){
        // In normal mode the remove entry shows only for the group owner, so other members can
        // never enter selection mode.
        if(mGroupMode == SELECT_MODE){
            findViewById<TextView>(R.id.tv_select_end).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remove_user).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_title).text = "移除成员"
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_group_select_list)
        }else {
            findViewById<TextView>(R.id.tv_select_end).visibility = View.GONE
            if (mIsGroupOwner){
                findViewById<TextView>(R.id.tv_remove_user).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_remove_user).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_user_title).text = "查看群成员"
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_group_user_list)
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // onStop also runs when the app goes to the background, so the exit event is tracked then
        // as well as on finish; "1" marks the owner and "2" others.
        ChatUbtUtils.trackPageViewOutGroupSelectEvent(if (mIsGroupOwner) "1" else "2")
    }
}
