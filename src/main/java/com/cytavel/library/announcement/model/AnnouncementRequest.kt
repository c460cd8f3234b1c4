/*
 * Request body for fetching announcements by notice type; the location codes are read from the
 * LocationManager singleton once, when each instance is built.
 */
package com.cytavel.library.announcement.model

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.notice.announcementNoticeList")
class AnnouncementRequest : BaseApiModel() {
    var noticeType: Int = 0
    var adcode: String? = LocationManager.getInstance().adCode
    var cityCode: String? = LocationManager.getInstance().cityCode
}
