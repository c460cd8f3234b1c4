/*
 * Holds one top push campaign as nullable strings; CacheManager keys its shown-push cache on guid
 * and activityEndTime, which it parses as yyyy-MM-dd HH:mm:ss.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity

import java.io.Serializable

data class HomePushInfo(var activityTitle: String? = null,
                        var guid: String? = null,
                        var activityStartTime: String? = null,
                        var activityEndTime: String? = null,
                        var activityPic: String? = null,
                        var mainTitle: String? = null,
                        var subTitle: String? = null,
                        var jumpUrl: String? = null) : Serializable
