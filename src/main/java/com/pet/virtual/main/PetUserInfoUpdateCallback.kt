/*
 * Applies a user-info load result to PetUserCenterFragment by storing the info on the fragment and
 * pushing it to its child views. Success and cached results both update the views. Every result,
 * whatever its type, ends the pull-to-refresh on the fragment's refresh layout.
 */
package com.pet.virtual.main

import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.dbbundle.accessor.DBAccessor
import com.pet.virtual.main.service.model.PetUserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PetUserInfoUpdateCallback(private val fragment: PetUserCenterFragment, private val updateCatHouse: Boolean) : (PetServiceResult, PetUserInfo?) -> Unit {

    override fun invoke(type: PetServiceResult, info: PetUserInfo?) {
        // A cached result updates the views the same way a fresh one does.
        if (type.isSuccess || type.isCache) {
            fragment.userInfo = info
            fragment.rl_user_info_group?.initUserInfoView(fragment.userInfo, fragment.isHostMode, 0)

            if (updateCatHouse) {
                // 初始化猫屋
                fragment.catHouseBusinessView?.setData(fragment.userInfo, fragment.isHostMode, fragment.targetUserID)
            }

            // 同步屏蔽状态给时间线
            fragment.tabMomentsFragment?.shieldUser(fragment.userInfo?.relationStatus == 50);
            fragment.catLoveFragment?.setUserInfo(fragment.userInfo)

            // In host mode the host-only prompt is tried; otherwise the coins-invite card is
            // shown.
            if (fragment.isHostMode) {
                fragment.try2ShowMaoMaoXia()
            } else {
                fragment.showUserCoinsInviteView(fragment.rl_user_coins_magicbox, fragment.userInfo)
            }
        } else if (DBAccessor.getInstance().userAccessor.guid?.isNotEmpty() == true) {
        }
        // Runs after both branches, so the refresh spinner stops even when the load did not
        // succeed.
        fragment.view?.findViewById<SmartRefreshLayout>(R.id.rl_userinfo_refreshView)?.finishRefresh()
    }

}
