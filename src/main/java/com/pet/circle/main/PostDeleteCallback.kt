/*
 * On success, removes the row, reports the remaining list and passes it to showTopicNoEnjoy;
 * otherwise it toasts.
 */
package com.pet.circle.main

internal fun PetCircleFragment.postDeleteCallback(position: Int) = { success: Boolean, msg: String? ->
    if (success) {
        adapter.removePosition(position)
        petCircleCallBack?.getCircleData(adapter.getDataList())
        showTopicNoEnjoy(adapter.getDataList())
    } else {
        toast(msg ?: "网络开小差，请稍后再试")
    }
}
