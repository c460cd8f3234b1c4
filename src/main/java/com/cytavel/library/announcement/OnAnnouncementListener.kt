package com.cytavel.library.announcement

import com.cytavel.library.announcement.model.AnnouncementModel

/**
 * Receives looped announcements; onShow runs on an IO-dispatcher coroutine.
 */
interface OnAnnouncementListener {


    fun onShow(model: AnnouncementModel)


    fun onFinished()


}
