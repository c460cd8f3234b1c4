/*
 * On success, hands type and a follow-status refresher to callBack; on failure, toasts the message
 * or a fallback.
 */
package com.pet.circle.main

internal fun PetCircleFragment.followCallback(
    type: Int,
    followUserId: String,
    callBack: (Int, () -> Unit) -> Unit
) =
    { success: Boolean, message: String?, _: Any ->
        if (success) {
            callBack(
                type,
                followStatusCallback(followUserId, type)
            )
        } else {
            toast(message ?: "网络开小差，请稍后再试")
        }
    }
