/*
 * On success, replaces the held bean's creative list with a one-element list holding the given
 * creative, then hands that same bean to the success callback.
 */
package com.cytavel.ads.widget.splash

import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean

/**
 * 预处理成功后的回调
 */
class HBSplashPretreatmentSuccess(
    private val success: (HBAdSourcesBean) -> Unit,
    private val adSourcesBean: HBAdSourcesBean,
) : (HBAdCreativeBean) -> Unit {
    override fun invoke(creative: HBAdCreativeBean) {
        adSourcesBean.creative = arrayListOf(creative)
        success.invoke(adSourcesBean)
    }
}
