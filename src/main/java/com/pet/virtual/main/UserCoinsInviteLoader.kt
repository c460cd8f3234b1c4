package com.pet.virtual.main

import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.pet.virtual.main.utils.ConfigData

/**
 * Does nothing when magicBoxLayout is null; the style URL is fixed to
 * ConfigData.USER_INFO_LOVEMONEY_INVITERECORDS2 and clicks go to a listener built for this
 * fragment.
 */
suspend fun loadUserCoinsInviteLayout(magicBoxLayout: MagicBoxLayout?, data: HashMap<String, Any>?, magicInfo: MagicInfo?, fragment: PetUserCenterFragment) {
    magicBoxLayout?.loadWithStyleUrl(ConfigData.USER_INFO_LOVEMONEY_INVITERECORDS2,
            data, magicInfo, createInviteUrlListener(fragment))
}
