package com.cytavel.middle.securitycenter.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime-permission checks of the security centre: trip audio recording needs the microphone,
 * the certificate video needs the microphone and the camera.
 */
private fun Context.granted(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** Whether trip audio may be recorded (microphone granted). */
fun Context.isPermissionGranted(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

fun Context.isAudioPermissionGranted(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

@JvmName("isRecordPermissionGrantedFor")
fun Context.isRecordPermissionGranted(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

fun isRecordPermissionGranted(context: Context): Boolean = context.isRecordPermissionGranted()

fun hasRecordAudioPermission(context: Context): Boolean = context.granted(Manifest.permission.RECORD_AUDIO)

/** Whether the certificate video may be recorded: microphone and camera. */
fun hasRecordPermission(context: Context): Boolean =
    context.granted(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

/** Microphone check for a screen's fragment; false while it is not attached. */
fun Fragment.hasAudioPermission(): Boolean = context?.isAudioPermissionGranted() ?: false
