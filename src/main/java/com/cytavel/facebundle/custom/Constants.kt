/*
 * Shared values for the face screens: the camera permission set and its request code, intent extra
 * keys for results, and numeric error codes.
 */
package com.cytavel.facebundle.custom

import android.Manifest

object Constants {

    const val CAMERA_PERMISSION_REQUEST_CODE = 1

    val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    const val VERIFY_SUCCEED_KEY = "intent_bundle_key_verify_succeed"

    const val RESULT_CODE_KEY = "intent_bundle_key_result_code"
    const val RESULT_MESSAGE_KEY = "intent_bundle_key_result_message"

    const val errorCodeCameraOpen = 7
    const val errorCodeTimeout = 41000
    const val errorCodeAuthFailed = 1009
    const val errorCodeCancelled = 8

}
