package com.pet.virtual.main

import com.cytavel.bundlelibrary.util.WebStarter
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

/**
 * A url the invite card opens goes to the web page, started from the fragment's context.
 */
private fun createInviteUrlListener(fragment: PetUserCenterFragment): (url: String) -> Unit = { url ->
    fragment.context?.let {
        WebStarter.with(it)
            .setUrl(url)
            .start()
    }
}
