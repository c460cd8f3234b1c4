/*
 * Derives the microphone status string for SubmitRecordRequest: ENABLE when the application passes
 * isPermissionGranted, otherwise DISABLE. JvmName fixes the Java class name.
 */
@file:JvmName("SubmitRecordRequestKt")

package com.cytavel.middle.securitycenter.net.request

import com.cytavel.middle.securitycenter.util.isPermissionGranted
import com.cytavel.startup.TaskDispatcher

internal fun transRecordPermission(): String {
    val application = TaskDispatcher.getApplication()
    return if (application.isPermissionGranted()) {
        SubmitRecordRequest.ENABLE
    } else {
        SubmitRecordRequest.DISABLE
    }
}
