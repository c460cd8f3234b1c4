/*
 * Callbacks that report a typed feedback click or a button click on an ad creative.
 */
package com.cytavel.ads.feedback

import com.cytavel.ads.dataservice.model.HBAdCreativeBean

interface FeedbackClickInterface {
    fun reportFeedbackClick(type: Int, creativeBean: HBAdCreativeBean)

    fun reportBtnClick(creativeBean: HBAdCreativeBean)
}
