/*
 * Sets up two bottom-bar tabs with a tab registration library. registerTabBasicInfo adds one entry
 * per tab with its title, colors and icons. registerPageTab then fetches those entries by their
 * tags and attaches selection callbacks. The home tab callback swaps PetHomeBaseFragment into the
 * container on select, hides it on deselect, and on a repeat tap asks PetLiveTabServiceInstance to
 * reload the cat list. The apply tab opens a web page instead of a fragment. Whenever
 * PetConfigService.isAnyLandAllowed() is true, every callback returns null and does nothing else.
 */
package com.hello.pet.livefeed

import android.app.Activity
import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import com.hello.pet.livefeed.utils.PetBarUtils
import com.hello.pet.livefeed.utils.PetBottomTabUtils
import com.hello.pet.support.service.land.PetConfigService
import com.cytavel.bundlelibrary.util.FragmentManagementUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.middleware.tablibrary.RegisterTabActivity
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.AbstractTabRegisterCallback
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService
import com.cytavel.support.kotlin.extensions.runDelayed

class PetHomeBlockPageRegisterTabServiceImpl : IHomePageRegisterTabService {

    /**
     * Home is wired before the apply tab, so an exception from the first, such as a missing
     * "petMain" entry, skips the second; the catch only prints it.
     */
    override fun registerPageTab(context: Context) {
        context?.run {
            try {
                registerHomeTab()
                registerApplyCatHouseTab()
            } catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * These tags must match the names that registerHomeTab and registerApplyCatHouseTab look up;
     * the home tab takes index 0 and the apply tab index 3.
     */
    override fun registerTabBasicInfo(context: Context) {
        context?.run {
            val res = resources
            registerTabBasicInfo(this, "首页", R.drawable.pet_home_unselect_icon, R.drawable.pet_home_select_new_icon, 0, "petMain")
            registerTabBasicInfo(this, "申请/助力", R.drawable.pet_apply_cathouser_unselect, R.drawable.pet_apply_cathouser_unselect, 3, "petApplyHouse")
        }?:return
    }

    private fun registerTabBasicInfo(context: Context, title: String, unSelectResId: Int, selectResId: Int, index: Int, tag: String) {
        val res = context.resources
        // The library's fields are used as carriers: height gets the resolved text color int,
        // position gets the icon drawable id, and width is a fixed 10.
        val unSelect = RegisterItemData().apply {
            this.height = ResourcesCompat.getColor(res, R.color.new_main_tab_unselect_color, null)
            this.title = title
            this.width = 10
            this.position = unSelectResId
        }
        val select = RegisterItemData().apply {
            this.height = ResourcesCompat.getColor(res, R.color.new_main_tab_select_color, null)
            this.title = title
            this.width = 10
            this.position = selectResId
        }

        val data = RegisterData().apply {
            this.tabIndex = index
            this.pageName = tag
            this.activeItem = select
            this.inactiveItem = unSelect
        }
        RegisterManager.getInstance().addRegister(data)
    }



    private fun registerApplyCatHouseTab() {
        RegisterManager.getInstance().getRegisterByName("petApplyHouse").setCallback(object : AbstractTabRegisterCallback() {
            override fun checkSelectStatus(context: Context, containerId: Int): RegisterItemData? {
                if(PetConfigService.isAnyLandAllowed() == true){
                    return null
                }
                // The page is opened later through runDelayed and nothing is put into containerId;
                // the method returns null in both branches.
                runDelayed {
                    "petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/rescue/credibility-home/credibility-home".run {
                        WebStarter.from(context).url(this).start()
                    }
                }
                return null
            }

            override fun checkDoubleSelectStatus(context: Context, resId: Int): RegisterItemData? {
                return null
            }

            override fun checkDefaultStatus(context: Context, index: Int): RegisterItemData? {
                return null
            }
        })
    }

    private fun registerHomeTab() {
        RegisterManager.getInstance().getRegisterByName("petMain").setCallback(object : AbstractTabRegisterCallback() {
            override fun checkSelectStatus(context: Context, containerId: Int): RegisterItemData? {
                if(PetConfigService.isAnyLandAllowed() == true){
                    return null
                }
                if (context is FragmentActivity) {
                    FragmentManagementUtil.showFragmentByClass(context, context.supportFragmentManager, containerId, PetHomeBaseFragment::class.java, false)
                    PetBarUtils.applyStatusBar(context as Activity)
                }
                // The !! throws if the "petMain" entry has no activeItem; this runs on tab
                // selection, outside registerPageTab's try, so it is not caught there.
                return RegisterManager.getInstance().getRegisterByName("petMain").data.activeItem!!
            }

            override fun checkDoubleSelectStatus(context: Context, resId: Int): RegisterItemData? {
                if(PetConfigService.isAnyLandAllowed() == true){
                    return null
                }
                if (context is FragmentActivity) {
                    // The reload type depends on currentTab: 0 gives 1 and anything else gives 2,
                    // so with the default TAB_ONE (1) a repeat tap sends type 2; no extra map is
                    // passed.
                    PetLiveTabServiceInstance.refreshCatList(if(PetLiveTabServiceInstance.currentTab == 0)
                    {1}else{2},null)
                    if(context is RegisterTabActivity)
                    // Only a RegisterTabActivity gets the Lottie loading animation, played on
                    // bottom tab 0 from the given remote JSON.
                    PetBottomTabUtils.applyLottieTab(context,0,"https://static.example/resource/08210/N-NvX_pet_home_bottom_loading.json")
                }
                return null
            }

            override fun checkDefaultStatus(context: Context, index: Int): RegisterItemData? {
                if(PetConfigService.isAnyLandAllowed() == true){
                    return null
                }
                if (context is FragmentActivity) {
                    // Hides the fragment using its canonical class name as the tag, then returns
                    // the unselected item built in registerTabBasicInfo; the !! throws if that
                    // item is absent.
                    FragmentManagementUtil.hideFragmentByTag(context.supportFragmentManager, PetHomeBaseFragment::class.java.canonicalName)
                }
                return RegisterManager.getInstance().getRegisterByName("petMain").data.inactiveItem!!
            }
        })
    }
}
