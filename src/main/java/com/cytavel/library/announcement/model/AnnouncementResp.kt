/*
 * Response wrapper holding the announcement list; it is empty by default but may be null.
 */
package com.cytavel.library.announcement.model

data class AnnouncementResp(var list: List<AnnouncementModel>? = listOf())
