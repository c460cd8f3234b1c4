/*
 * Request model for an upload, carrying an optional file string, with image and type both
 * defaulting to 1.
 */
package com.cytavel.userbundle.business.feedback.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.upload")
class FeedbackUploadRequest(var file: String? = null) : BaseApiModel() {

    var image: Int = 1
    var type: Int = 1
}
