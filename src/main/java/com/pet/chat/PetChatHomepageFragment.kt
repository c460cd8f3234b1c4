/*
 * Hosts the chat tab of a tab-based home screen: it puts a PetConversationListFragment into its
 * container, forwards visibility changes to that list, and sends the user to the "petMain" tab
 * when they log out. registerTabBasicInfo(context) must run before registerPageTab, because the
 * tab callback finds the "petChat" entry by name and reads its data with !!. On select, the
 * callback checks PetConfigService and login state, then either shows this fragment and returns
 * the active item or opens the login path. On a double tap, it refreshes the list through the
 * companion's chatHomePageFragment, which initView sets.
 */
package com.pet.chat

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.service.land.PetConfigService
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.FragmentManagementUtil
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.middleware.tablibrary.RegisterTabActivity
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.AbstractTabRegisterCallback
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel

class PetChatHomepageFragment : BaseFragment(), IHomePageRegisterTabService {

    /**
     * Null until initView creates it, so each forwarding call below uses ?. and does nothing
     * before that.
     */
    private var conversationListFragment: PetConversationListFragment? = null

    companion object {
        /**
         * initView sets this field, and checkDoubleSelectStatus reads it, so a double tap
         * refreshes whichever instance last built its view; while it is null the refresh is
         * skipped.
         */
        var chatHomePageFragment: PetChatHomepageFragment? = null
        fun newInstance() = PetChatHomepageFragment()
    }
    /**
     * Resolved on first access and may be null, which is why every call on it goes through ?. or a
     * null check.
     */
    private val accountService by lazy { HelloRouter.getService(IAccountService::class.java) }

    /**
     * Assigned only in observerLoginStatus, so onDestroyView must check isInitialized before
     * unregistering.
     */
    private lateinit var loginObserver: IAccountService.Observer
    override fun getContentViewId(): Int {
        return R.layout.fragment_chat_home_page
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        showConversationListFragment()
        chatHomePageFragment = this
        // Registers a new observer every time the view is built. The observer is unregistered
        // in onDestroyView.
        observerLoginStatus()
    }

    /**
     * Each call makes a fresh list fragment and replaces the container's content through the
     * activity's fragment manager; if activity is null, the field still holds the new fragment but
     * it is never attached.
     */
    private fun showConversationListFragment() {
        conversationListFragment = PetConversationListFragment()
        activity
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fl_chat_container, conversationListFragment!!)
            ?.commit()
    }

    /**
     * On API 23 and above, the status bar becomes transparent with dark icons; below that, only
     * fitsSystemWindows is applied, since dark status-bar icons need API 23. Any exception from
     * the library is printed and ignored.
     */
    private fun initNavigation(context: Activity?, isAddStatusBar: Boolean){
        context?.let {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    ImmersionBar.with(context)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(isAddStatusBar)
                        .init()
                } else {
                    ImmersionBar.with(context)
                        .fitsSystemWindows(isAddStatusBar)
                        .init()
                }
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Unregisters before super so the observer cannot call handleNoLogin on a destroyed view.
     */
    override fun onDestroyView() {
        if (::loginObserver.isInitialized) {
            accountService?.unregisterObserver(loginObserver)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the ImmersionBar state tied to this fragment; failures are only printed.
            ImmersionBar.with(this).destroy()
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The share flag is used once: when it is set the list is refreshed, then it is cleared so
        // the next show or hide does not refresh again.
        val isHasShare = ConversationListViewModel.isHasShare()
        if (isHasShare) {
            // 有分享消息时，刷新会话列表
            conversationListFragment?.updateConversationList()
            ConversationListViewModel.setShareMessage(false)
        }

        //页面显示变化时 跟踪埋点
        val isChangePage = true
        // Visibility is the inverse of hidden; isChangePage true marks a tab switch, unlike the
        // onPause and onResume calls, which use the default.
        conversationListFragment?.trackPageViewChange(!hidden, isChangePage)
    }

    override fun onPause() {
        super.onPause()
        conversationListFragment?.trackPageViewChange(false)
    }

    override fun onResume() {
        super.onResume()
        //这里增加过滤条件：第一次不刷新
        if (conversationListFragment != null && conversationListFragment?.isFirstLoadList == false) {
            // Only logs a page view once the list has finished its first load.
            conversationListFragment?.trackPageViewChange(true)
        }
    }

    // The chat tab is for signed-in users only (checkSelectStatus): after a logout the home tab shows.
    private fun handleNoLogin() {
        (activity as? RegisterTabActivity)?.switchTab("petMain")
    }

    private fun observerLoginStatus() {
        loginObserver = object : IAccountService.Observer {
            override fun onLoginSuccess() {
                Logger.debugTagged("PetChatHomepageFragment", "用户登录成功--群聊")
            }

            override fun onLoginFailure() {}
            override fun onLoginCancel() {}
            override fun onLogout() {
                Logger.debugTagged("PetChatHomepageFragment", "用户退出登录--群聊")
                handleNoLogin()
            }
        }
        if (accountService != null) {
            accountService?.registerObserver(loginObserver)
        }
    }

    override fun registerPageTab(context: Context) {
        //注册到全局信息
        RegisterManager.getInstance().getRegisterByName("petChat")
            .setCallback(object : AbstractTabRegisterCallback() {
                // Returns the stored unselected look; !! throws if registerTabBasicInfo has not
                // yet stored data for "petChat".
                override fun checkDefaultStatus(
                    context: Context,
                    i: Int
                ): RegisterItemData {
                    return RegisterManager.getInstance()
                        .getRegisterByName("petChat").data!!.inactiveItem!!

                }

                // A second tap on the already-selected tab reloads the list only when the network
                // is available; returning null means no item change.
                override fun checkDoubleSelectStatus(
                    context: Context,
                    i: Int
                ): RegisterItemData? {
                    Log.d("uc", "checkDoubleSelectStatus$i")
                    if (NetUtils.isNetworkAvailable(context)) {
                        chatHomePageFragment?.refreshData()
                    }
                    return null
                }

                // If isAnyLandAllowed() is true, the callback returns null and shows nothing. If
                // the user is logged in, it shows this fragment class at index i with
                // fitsSystemWindows false and returns the active item. Otherwise it opens
                // "/user/login" and returns null, so the tab stays unselected.
                override fun checkSelectStatus(context: Context, i: Int): RegisterItemData? {
                    val isControlShow = PetConfigService.isAnyLandAllowed()
                    if (isControlShow == true) {
                        return null
                    }

                    val service = HelloRouter.getService(IAccountService::class.java)
                    if (service?.isLogin() == true) {
                        if (context is FragmentActivity) {
                            FragmentManagementUtil.showFragmentByClass(
                                context, context.supportFragmentManager, i,
                                PetChatHomepageFragment::class.java, false
                            )
                            initNavigation(context, false)
                        }
                        return RegisterManager.getInstance()
                            .getRegisterByName("petChat").data!!.activeItem!!

                    } else {
                        HelloRouter.openPath(context, "/user/login")
                    }
                    return null
                }
            })
    }

    /**
     * Reached only through the companion reference from a double tap.
     */
    private fun refreshData() {
        conversationListFragment?.updateConversationList()
    }

    /**
     * 注册 tab 通用逻辑
     *
     * @param context             环境
     * @param title               抬头文案
     * @param unSelectedResId     未选中资源
     * @param selectResId         选中资源
     * @param position            第几个 tab 位置
     * @param pageName            业务模块名称
     */
    private fun registerTabBasicInfo(
        context: Context, title: String, unSelectedResId: Int, selectResId: Int,
        position: Int, pageName: String
    ) {
        val resources = context.resources
        //构建信息栏未选中数据
        var inactiveItem: RegisterItemData
        // Each item stores its title, width 10, a tab colour in height, and an icon resource id in
        // position.
        inactiveItem = RegisterItemData()
        inactiveItem.height =
            ResourcesCompat.getColor(resources, R.color.mine_tab_unselect_color, null)
        inactiveItem.title = title
        inactiveItem.width = 10
        inactiveItem.position = unSelectedResId
        //构建信息栏选中数据
        var activeItem: RegisterItemData
        activeItem = RegisterItemData()
        activeItem.height =
            ResourcesCompat.getColor(resources, R.color.mine_tab_select_color, null)
        activeItem.title = title
        activeItem.width = 10
        activeItem.position = selectResId
        //添加 TAB，构建基本信息。
        val registerData = RegisterData()
        registerData.tabIndex = position
        registerData.pageName = pageName
        registerData.activeItem = activeItem
        registerData.inactiveItem = inactiveItem
        //加入列表中
        RegisterManager.getInstance().addRegister(registerData)
    }

    /**
     * Supplies the fixed chat-tab values to the private overload; it has to run before
     * registerPageTab so the callbacks find the data.
     */
    override fun registerTabBasicInfo(context: Context) {
        if (null == context) {
            return
        }
        registerTabBasicInfo(
            context, "聊天", R.mipmap.pet_chat_unselect_icon,
            R.mipmap.pet_chat_select_icon, 1, "petChat"
        )
    }
}
