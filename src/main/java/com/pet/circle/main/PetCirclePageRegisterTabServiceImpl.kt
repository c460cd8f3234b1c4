/*
 * Registers the pet-circle entry of the home bottom bar: registerTabBasicInfo builds its selected
 * and unselected item data and adds it to RegisterManager, and registerPageTab attaches the tab
 * callback. The callback reacts to bar events. Selecting shows PetCircleTabFragment in the given
 * container and styles the status bar, selecting again asks the fragment to refresh from the top,
 * and selecting another tab hides it. Each event returns the active or inactive item held by the
 * register named petCircle, or null. The select and reselect paths both return null at once while
 * PetConfigService reports that any land is allowed.
 */
package com.pet.circle.main

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.config.PetBaseConfig
import com.hello.pet.support.service.land.PetConfigService
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.bundlelibrary.config.MainBottomTabConfig
import com.cytavel.bundlelibrary.util.FragmentManagementUtil
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.AbstractTabRegisterCallback
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService
import com.pet.circle.main.fragment.PetCircleTabFragment
import com.pet.circle.main.utils.PetCircleUtils

/**
 * 首页tab页面注册
 */
class PetCirclePageRegisterTabServiceImpl : IHomePageRegisterTabService {

    /**
     * Applies a white status bar with fitsSystemWindows, and requests dark status bar icons only
     * from API 23, the level where Android supports them. Both branches yield the same builder, so
     * init runs once on whichever one was built, and any exception from the bar library is printed
     * and ignored.
     */
    private fun initNavigation(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersionBar.with(activity)
                    .statusBarColor(R.color.pet_circle_white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
            } else {
                ImmersionBar.with(activity)
                    .statusBarColor(R.color.pet_circle_white)
                    .fitsSystemWindows(true)

            }.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerCircleTab() {
        // Sets the callback on the register named petCircle; any exception thrown during the
        // lookup or the call reaches the catch in registerPageTab.
        RegisterManager.getInstance().getRegisterByName("petCircle").setCallback(
                object : AbstractTabRegisterCallback() {
                    /**
                     *  选择其他tab时触发
                     */
                    override fun checkDefaultStatus(context: Context, containId: Int): RegisterItemData {
                        // The fragment is hidden by its canonical class name, the same tag used
                        // for the lookup on reselect; a context that is not a FragmentActivity
                        // skips the hide but still gets the inactive item.
                        if (context is FragmentActivity) {
                            FragmentManagementUtil.hideFragmentByTag(context.supportFragmentManager,
                                PetCircleTabFragment::class.java.canonicalName)
                        }
                        // The non-null assertions throw if the register has no data or no inactive
                        // item, so the register must carry its item data before any tab event
                        // arrives.
                        return RegisterManager.getInstance().getRegisterByName("petCircle").data!!.inactiveItem!!
                    }


                    /**
                     * 处理双击
                     */
                    override fun checkDoubleSelectStatus(context: Context, containId: Int): RegisterItemData? {
                        // Comparing with true treats a null answer like false, so only an explicit
                        // true skips the refresh.
                        if (PetConfigService.isAnyLandAllowed() == true) return null
                        if (context is FragmentActivity) {
                            val fragmentTag = PetCircleTabFragment::class.java.canonicalName
                            val fragment =
                                FragmentManagementUtil.findFragmentByTag(context.supportFragmentManager, fragmentTag)
                            // Nothing happens if no fragment has that tag yet or it is of another
                            // type; null is returned either way.
                            if (fragment is PetCircleTabFragment) {
                                fragment.toToprefreshData()
                            }
                        }
                        return null
                    }

                    /**
                     * 点击tab时触发
                     */
                    override fun checkSelectStatus(context: Context, containId: Int): RegisterItemData? {
                        if (PetConfigService.isAnyLandAllowed() == true) return null
                        if (context is FragmentActivity) {
                            // The shared location flag is set before the fragment is shown, and
                            // none of the other callbacks here reset it.
                            PetBaseConfig.locationEnabled = true
                            FragmentManagementUtil.showFragmentByClass(context, context.supportFragmentManager,
                                    containId, PetCircleTabFragment::class.java, false)

                            // Status bar styling is reapplied on every select, not only when the
                            // fragment is first created.
                            initNavigation(context)
                        }
                        // When searchEnabled is set, a click event is tracked with the user id as
                        // a string, even for a context that is not a FragmentActivity.
                        if (PetBaseConfig.searchEnabled){
                            val event =  PetClickEvent("miaowa_app_friends_reddot","miaowa_app_friends")
                            val map = HashMap<String,String>()
                            map["userId"] = PetCircleUtils.userId(context).toString()
                            PetUbt.trackClickHash(event, map)
                        }
                        // The same non-null assertions as in the inactive case apply to the active
                        // item.
                        return RegisterManager.getInstance().getRegisterByName("petCircle").data!!.activeItem!!
                    }
                })
    }

    /**
     * Mirrors registerCircleTab for PetCircleFragment on the same register, without setting the
     * location flag or tracking the click.
     */
    private fun registerHomeTab(){
        RegisterManager.getInstance().getRegisterByName("petCircle").setCallback(
                object : AbstractTabRegisterCallback() {
                    override fun checkDefaultStatus(context: Context, containId: Int): RegisterItemData {
                        if (context is FragmentActivity) {
                            FragmentManagementUtil.hideFragmentByTag(context.supportFragmentManager,
                                    PetCircleFragment::class.java.canonicalName)
                        }
                        return RegisterManager.getInstance().getRegisterByName("petCircle").data!!.inactiveItem!!
                    }

                    override fun checkDoubleSelectStatus(context: Context, containId: Int): RegisterItemData? {
                        if (PetConfigService.isAnyLandAllowed() == true) return null
                        if (context is FragmentActivity) {
                            val fragmentTag = PetCircleFragment::class.java.canonicalName
                            val fragment =
                                    FragmentManagementUtil.findFragmentByTag(context.supportFragmentManager, fragmentTag)
                            if (fragment is PetCircleFragment) {
                                fragment.toToprefreshData()
                            }
                        }
                        return null
                    }
                    override fun checkSelectStatus(context: Context, containId: Int): RegisterItemData? {
                        if (PetConfigService.isAnyLandAllowed() == true) return null
                        if (context is FragmentActivity) {
                            FragmentManagementUtil.showFragmentByClass(context, context.supportFragmentManager,
                                    containId, PetCircleFragment::class.java, false)
                            initNavigation(context)

                        }
                        return RegisterManager.getInstance().getRegisterByName("petCircle").data!!.activeItem!!
                    }

                })

    }

    /**
     * Builds the two item states for one tab. Both share the title and a width of 10; the
     * unselected one takes the unselect colour in height and res in position, and the selected one
     * takes the select colour and selectRes. They are wrapped with the tab index and page name in
     * a RegisterData and handed to RegisterManager.
     */
    private fun registerTabBasicInfo(
        context: Context, title: String, res: Int, selectRes: Int,
        tabIndex: Int, tabName: String
    ) {
        val resource = context.resources
        val inActiveData = RegisterItemData()
        inActiveData.height = ResourcesCompat.getColor(resource, R.color.circle_tab_unselect_color, null)
        inActiveData.title = title
        inActiveData.width = 10
        inActiveData.position = res

        val activeData = RegisterItemData()
        activeData.height = ResourcesCompat.getColor(resource, R.color.circle_tab_select_color, null)
        activeData.title = title
        activeData.width = 10
        activeData.position = selectRes
        MainBottomTabConfig.TAB_HOME == tabName

        val data = RegisterData()
        data.tabIndex = tabIndex
        data.pageName = tabName
        data.activeItem = activeData
        data.inactiveItem = inActiveData
        RegisterManager.getInstance().addRegister(data)
    }

    override fun registerPageTab(context: Context) {
        if (context == null) return
        // Exceptions from attaching the callback are printed and swallowed, so they do not
        // propagate to the caller.
        try {
            registerCircleTab()
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    override fun registerTabBasicInfo(context: Context) {
        if (context == null) return
        val resource = context.resources
        // The pet-circle tab sits at index 2 with the page name petCircle, the same name the
        // callbacks look up through getRegisterByName.
        registerTabBasicInfo(
            context,
            "猫友圈",
            R.drawable.pet_circle_unselect_icon,
            R.drawable.pet_circle_select_icon,
            2,
            "petCircle"
        )
    }
}
