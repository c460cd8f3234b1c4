/*
 * Applies a TNR info response to the user center: when the alert is flagged to show, it reveals
 * the image view, loads the image and stores the link URL.
 */
package com.pet.virtual.main

import com.bumptech.glide.Glide
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.entity.TNRInfoResp

fun PetUserCenterFragment.showTnrInfo(res: HiResponse<TNRInfoResp?>) {
    // A failed response leaves the view and stored link untouched.
    if (res.isSuccess) {
        val tnrAlert = res.data?.tnrAlert
        // A null flag or missing alert hides the view.
        if (tnrAlert != null && tnrAlert.showTnr == true) {
            ivTnrView?.visible()
            context?.let { ctx ->
                Glide.with(ctx).load(tnrAlert.imageUrl).into(ivTnrView)
            }
            tnrLinkUrl = tnrAlert.linkUrl
        } else {
            ivTnrView?.gone()
        }
    }
}
