/*
 * Controller contract: initialise with a notice type, then receive page enter and leave events.
 */
package com.cytavel.library.announcement.inter

import android.content.Context

interface IController {

    fun init(context: Context, noticeType: Int, cacheFirst: Boolean = false)

    fun onPageIn()

    fun onPageOut()
}
