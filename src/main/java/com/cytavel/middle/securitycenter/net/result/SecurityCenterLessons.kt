/*
 * Pairs a title with a nullable list of lessons, Java-serializable.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class SecurityCenterLessons(
        var title: String? = "",
        var lessonList: MutableList<LessonItem>? = null
) : Serializable
