/*
 * Serializable announcement record; every property has a default, so it can be built without
 * arguments.
 */
package com.cytavel.library.announcement.model

import java.io.Serializable

data class AnnouncementModel(val content: String? = "", var skipUrl: String? = "",
                             var id: Long = 0, var type: Int = 0) : Serializable
