/*
 * Opens the group conversation when the map's "inGroup" entry is 1, otherwise the group homepage
 * tagged with a live share source.
 */
package com.hello.pet.livefeed.fragment.block

import android.content.Context
import com.cytavel.router.HelloRouter

internal class ConversationRouteCallback(
    private val context: Context?,
    private val fragment: PetLiveBlockFragmentV2
) : (HashMap<String, Any?>) -> Unit {

    override fun invoke(groupInfo: HashMap<String, Any?>) {
        // Any other value, including a missing key, takes the homepage branch; the target id
        // always comes from the fragment, not from this map.
        val isGroup = groupInfo["inGroup"] as Int?
        if (isGroup == 1) {
            val request = HelloRouter.createPathRequest(context, "/pet/conversation")
                .putExtra("targetId", fragment.getGroupInfo()?.id)
                .putExtra("ConversationType", "group")
            request.start()
        } else {
            val request = HelloRouter.createPathRequest(fragment.context, "/pet/chat/groupHomepage")
                .putExtra("GROUP_ID", fragment.getGroupInfo()?.id)
                .putExtra("SHARE_SOURCE", "live")
            request.start()
        }
    }
}
