/*
 * Declares the contract for producing ad templates: build one from an item and bind it in one
 * step, build an empty one for a view type, or bind data into an existing template.
 */
package com.cytavel.ads.template.holder

import android.content.Context
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.widget.IOnAdContainerHandler

interface HolderCreator {
    /**
     * The item is passed untyped, so each implementation decides how to read it.
     */
    fun createTemplate(
        context: Context,
        index: Int,
        any: Any,
        feedbackInterface: FeedbackInterface?,
        adContainerHandler: IOnAdContainerHandler?
    ): ITemplate?

    fun createTemplateWithItemViewType(
        context: Context,
        itemType: Int
    ): ITemplate?

    fun bindTemplateData(
        context: Context,
        template: ITemplate,
        data: HBAdCreativeBean,
        position: Int,
        feedbackInterface: FeedbackInterface?,
        adContainerHandler: IOnAdContainerHandler?
    )
}
