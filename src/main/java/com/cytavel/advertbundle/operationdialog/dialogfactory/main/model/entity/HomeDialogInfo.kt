/*
 * Serializable data holder for one home page popup message: image URLs, title, content, link,
 * click flag, view count and business configuration, with constants naming the platform and
 * enterprise business type codes.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity

import java.io.Serializable

data class HomeDialogInfo(
    var homePageImageUrl: String? = null,
    var title: String? = null,
    var content: String? = null,
    var messageName: String? = null,
    var messageGuid: String? = null,
    var url: String? = null,
    var pureImageUrl: String? = null,
    var canClick: Boolean = false,
    var viewCount: Int = 0,
    var businessConfig: Int = 0,
    var businessConfigDetail: List<Int>? = null
) : Serializable{

    companion object {
        //平台业务
        const val TYPE_PLATFORM = 1

        //企业业务
        const val TYPE_BUSINESS = 2
    }
}
