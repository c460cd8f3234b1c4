/*
 * Serializable data holder for one push entry: activity title, guid, start and end times, picture,
 * main and sub titles, and jump flag with URL.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity

import java.io.Serializable

data class PushInfo(
    var activityTitle: String? = null,
    var guid: String? = null,
    var activityStartTime: String? = null,
    var activityEndTime: String? = null,
    var activityPic: String? = null,
    var mainTitle: String? = null,
    var subTitle: String? = null,
    var canJump: Boolean = false,
    var jumpUrl: String? = null
) : Serializable
