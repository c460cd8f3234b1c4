/*
 * A suspend wrapper that only calls hideLoading, with no dispatcher switch.
 */
package com.pet.circle.main

internal suspend fun PetCircleFragment.hideLoadingAfterRefresh() {
    hideLoading()
}
