/*
 * Reacts to a feeding-state change. When feeding starts and the room shows zero subscribers, a
 * user-info query runs; a result of 1 marks the cat house subscribed and hides the subscribe UI.
 * Highlights are dismissed in every feeding path.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.support.utils.dp
import com.cytavel.publicbundle.logger.Logger

/**
 * 是否处于喂食状态回调
 */
internal class FeedStatusCallback(private val fragment: PetLiveBlockFragmentV2) : (Boolean) -> Unit {
    override fun invoke(isFeeding: Boolean) {
        Logger.debugTagged("fedd", "setFeedStatusCallback $isFeeding")
        // A false value does nothing, so highlights stay as they are.
        if (isFeeding) {
            val hasNotFollowed =
                fragment.loadRoomData()?.catHouseDetail?.liteInfo?.userSubsCount == 0
            if (hasNotFollowed) {
                fragment.blockDataService?.queryUserInfo(fragment.loadRoomData()?.catHouseId ?: "") {
                    if (it == 1) {
                        fragment.showMessage("订阅猫屋成功")
                        fragment.loadRoomData()?.subscribeFlag = true

                        fragment.getRecommendHighlight()?.dismiss()
                        fragment.view?.findViewById<LinearLayout>(R.id.tv_live_subscribe)?.visibility =
                            View.GONE
                        fragment.view?.findViewById<TextView>(R.id.tv_cat_house_name)
                            ?.setPadding(0, 0, dp(12), 0)
                        PetLiveTabServiceInstance.refreshCatList(0, hashMapOf("pageName" to "订阅", "isStayPosition" to "true"))
                    }
                    // Runs whatever the query result, after any success updates above.
                    fragment.dismissHighlights()
                }
            } else {
                fragment.dismissHighlights()
            }
        }
    }
}
