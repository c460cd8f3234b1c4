/*
 * A serializable description of one tab: its checked and unchecked images with suffixes, type,
 * name, display options, end time, cache flag, content and a red-point flag.
 */
package com.cytavel.middleware.tablibrary.entity

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists; alwaysShow and useCache start
 * at 1 and showMomentRedPoint at false.
 */
data class TabInfo(
    var checkedPicUrl: String? = null,
    var uncheckedPicUrl: String? = null,
    var tabType: String? = null,
    var tabName: String? = null,
    var showType: String? = null,
    var alwaysShow: Int? = 1,
    var endTime: Long? = null,
    var checkedSuffix: String? = null,
    var uncheckedSuffix: String? = null,
    var useCache: Int? = 1,
    var content: String? = null,
    var guid: String? = null,
    // 圈子tab角标红点
    var showMomentRedPoint: Boolean? = false
) : Serializable
