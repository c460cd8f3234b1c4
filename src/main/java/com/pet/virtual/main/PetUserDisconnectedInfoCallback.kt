/*
 * Fills the user-info view from a service result while disconnected. A cached result shows the cat
 * house and coins views and stores the info in the shared ref. The stored info then goes to the
 * info view, the fragment's cat house view and the coins invite view. Any other result blanks the
 * stored info's nickname and redraws the info view with a different third argument.
 */
package com.pet.virtual.main

import android.widget.FrameLayout
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.ads.ext.visible
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.widget.CatHouseBusinessView
import com.pet.virtual.main.widget.PetUserInfoView
import kotlin.jvm.internal.Ref

class PetUserDisconnectedInfoCallback(
    private val catInfoView: CatHouseBusinessView?,
    private val coinsGroup: FrameLayout?,
    private val userInfoDis: Ref.ObjectRef<PetUserInfo?>,
    private val userInfoView: PetUserInfoView?,
    private val fragment: PetUserCenterFragment,
    private val coinsMagicBox: MagicBoxLayout?
) : Function2<PetServiceResult, PetUserInfo?, Unit> {
    override fun invoke(type: PetServiceResult, element: PetUserInfo?) {
        if (type.isCache) {
            catInfoView?.visible()
            coinsGroup?.visible()
            // The ref is shared with the creator, so later calls and other holders see this info.
            userInfoDis.element = element
            userInfoView?.initUserInfoView(userInfoDis.element, fragment.isHostMode, 0)
            userInfoView?.activity = fragment.activity
            fragment.catHouseBusinessView?.setData(
                userInfoDis.element,
                fragment.isHostMode,
                fragment.targetUserID
            )
            fragment.showUserCoinsInviteView(coinsMagicBox, userInfoDis.element)
        } else {
            // The passed element is ignored here: the previously cached info, if any, is reused
            // with an empty nickname.
            userInfoDis.element?.nickname = ""
            userInfoView?.initUserInfoView(userInfoDis.element, fragment.isHostMode, 1)
            userInfoView?.activity = fragment.activity
        }
    }
}
