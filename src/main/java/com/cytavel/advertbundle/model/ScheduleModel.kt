/*
 * Serializable schedule entry: a title, start and end time strings, and a previousMinutes count
 * that defaults to 0.
 */
package com.cytavel.advertbundle.model

import java.io.Serializable

class ScheduleModel(
        var title: String? = "",
        var startTime: String? = "",
        var endTime: String? = "",
        var previousMinutes: Int = 0
) : Serializable
