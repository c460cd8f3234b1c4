/*
 * A Serializable pair of an image URL and a link, both defaulting to empty strings.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class LessonItem(var imageUrl: String? = "",
                      var url: String? = "") : Serializable
