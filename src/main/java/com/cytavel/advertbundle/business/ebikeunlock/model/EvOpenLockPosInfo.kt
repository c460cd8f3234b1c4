/*
 * A Serializable data class of nullable strings and an integer postType, every field defaulting to
 * null or 0, so it can be built with no arguments.
 */
package com.cytavel.advertbundle.business.ebikeunlock.model

import java.io.Serializable

data class EvOpenLockPosInfo(
    var appVersion: String? = null,
    var guid: String? = null,
    var postType: Int = 0,
    var posPicUrl: String? = null,
    var url: String? = null,
    var endTime: String? = null,
    var bikeForms: String? = null,
    var title: String? = null,
    var iconUrl: String? = null,
    var document: String? = null
) : Serializable
