package com.cytavel.middle.securitycenter.net.result

/**
 * Both URLs default to empty strings, not null.
 */
data class LessonItem(var imageUrl: String? = "",
                      var url: String? = "")
