/*
 * Callbacks a feedback popup uses to dismiss itself, handle its button, remove a creative, read ad
 * source data and delete all.
 */
package com.cytavel.ads.feedback

import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean

interface FeedbackInterface {

    fun feedbackPopDismiss()

    fun feedbackBtnClick()

    fun removeItem(creativeBean: HBAdCreativeBean?): Boolean

    fun getAdSourcesBeanData(): HBAdSourcesBean?

    fun processAllDetele()
}
