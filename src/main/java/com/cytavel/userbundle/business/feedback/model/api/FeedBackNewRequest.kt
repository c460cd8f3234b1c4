/*
 * Request model for submitting feedback: business type, content tag, text and image URLs, each
 * defaulting to zero or empty.
 */
package com.cytavel.userbundle.business.feedback.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("confirm.user.advice")
class FeedBackNewRequest : BaseApiModel() {
    var businessType: Int = 0
    var contentTag: String = ""
    var content: String = ""
    var imageUrls: ArrayList<String> = arrayListOf()
}
