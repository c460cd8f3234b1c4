/*
 * Shows the subscribe or unsubscribe result, then always dismisses highlights and refreshes the
 * subscription cat list in place.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.LinearLayout
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance

/**
 * 订阅结果回调
 */
internal class SubscribeResultCallback(private val fragment: PetLiveBlockFragmentV2) :
    (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Only an Int 0 counts as unsubscribed; any other result, null included, takes the
        // subscribed branch.
        if (result == 0) {
            fragment.showMessage("取消订阅猫屋成功")
        } else {
            fragment.showMessage("订阅猫屋成功")
            fragment.getRecommendHighlight()?.dismiss()
            fragment.view?.findViewById<LinearLayout>(R.id.tv_live_subscribe)?.visibility = View.GONE
        }
        fragment.dismissHighlights()
        PetLiveTabServiceInstance.refreshCatList(0, hashMapOf("pageName" to "订阅", "isStayPosition" to "true"))
    }

}
