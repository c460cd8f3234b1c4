/*
 * Switches a registered bottom tab's active icon between a static JPG image and a Lottie JSON
 * animation. Each method looks up the register by tab id and rewrites its active item's format,
 * icon URL and priority in place. If that item exists, it pushes the item to the activity at index
 * 0, then sets the shared tabSwitchFlag and the cat loading status to match the mode. If the
 * register or its active item is missing, nothing happens.
 */
package com.hello.pet.livefeed.utils

import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.fragment.constants.PetTabConfigConstants
import com.cytavel.middleware.tablibrary.RegisterTabActivity
import com.cytavel.middleware.tablibrary.manager.RegisterManager

class PetBottomTabUtils {
    companion object{
        fun applyImageTab(activity: RegisterTabActivity, tabId: Int) {
            val register = RegisterManager.getInstance().getRegisterById(tabId)
            register?.data?.activeItem?.run {
                imageFormat = "jpg"
                // Clearing iconUrl drops any Lottie URL left by applyLottieTab.
                iconUrl = null
                priority = 0
            }
            register?.data?.activeItem?.run {
                activity.updateTabItem(
                    0,
                    register?.data?.activeItem
                )
                PetTabConfigConstants.tabSwitchFlag = false
                PetLiveTabServiceInstance.showCatLoadingStatus(false, 0f)
            }
        }

        fun applyLottieTab(activity: RegisterTabActivity, tabId: Int, lottieUrl: String) {
            val register = RegisterManager.getInstance().getRegisterById(tabId)
            register?.data?.activeItem?.run {
                imageFormat = "json"
                iconUrl = lottieUrl
                priority = 0
            }
            register?.data?.activeItem?.run {
                activity.updateTabItem(
                    0,
                    register?.data?.activeItem
                )
                // True marks Lottie mode, and applyImageTab resets it to false.
                PetTabConfigConstants.tabSwitchFlag = true
                PetLiveTabServiceInstance.showCatLoadingStatus(true, 1f)
            }
        }
    }
}
