/*
 * Wraps AndPermission runtime requests for camera, storage, audio, phone and location access and
 * reports the result through a PermissionCallback. Each check method first stores a request kind
 * in type, then starts a request. A grant calls onUserAllowPermissions. A denial either calls
 * onUserDenied or opens a settings dialog. The dialog text comes from type or from the denied
 * list, and after the user returns from the settings page onComeBack re-runs the check chosen by
 * type. Every rationale step calls executor.execute() at once, so no explanation appears before
 * the system prompt.
 */
package com.pet.business.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hello.pet.R
import com.cytavel.bundlelibrary.permission.AppSettingsDialog
import com.yanzhenjie.permission.AndPermission

/**
 * One instance holds a single type field, so it tracks only the latest request; starting another
 * check before a dialog closes changes the tips text and the retry that the earlier denial gets.
 */
class VehiclePermissionDelegate(val context: Context, val permissionCallback: PermissionCallback) {

    /**
     * These request kind codes are stored in type; no check method here assigns CONTACTS, but
     * getTipsContent still maps it.
     */
    companion object {
        const val CAMERA_STORAGE = 1
        const val CALL_PHONE = 2
        const val CONTACTS = 3
        const val CAMERA = 4
        const val STORAGE = 5
        const val RECORD_AUDIO = 6

        const val LOCATION = 7

        // 是否有录音权限
        fun hasRecordAudioPermission(context: Context): Boolean =
            AndPermission.hasPermissions(context, Manifest.permission.RECORD_AUDIO)

        // 是否有定位权限
        fun hasLocationPermission(context: Context): Boolean =
            AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)

        // 是否有后台定位权限
        fun hasBackgroundLocationPermission(context: Context) =
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || AndPermission.hasPermissions(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    && hasLocationPermission(context)
    }

    /**
     * Stays 0 until the first check runs; 0 matches no branch, so getTipsContent returns the
     * other-tips text and onComeBack does nothing.
     */
    private var type: Int = 0

    /**
     * onUserAllowPermissions fires on grant; onUserDenied fires on a direct denial or when the
     * user presses cancel in the settings dialog.
     */
    interface PermissionCallback {
        fun onUserAllowPermissions()
        fun onUserDenied()
    }


    /**
     * The companion checks and these instance checks use the context passed in as an argument, not
     * the constructor's context.
     */
    fun hasCameraPermission(context: Context) =
        AndPermission.hasPermissions(context, Manifest.permission.CAMERA)

    fun hasStoragePermission(context: Context) =
        AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 检查相机和存储权限
     */
    fun checkCameraAndStoragePermission() {
        // This is the only request whose denial passes the denied permissions on, so the dialog
        // lists camera and/or storage tips for just those permissions.
        type = CAMERA_STORAGE
        AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> showPermissionSettingDialogWithPermission(permissions) }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    /**
     * 检查相机权限
     */
    fun checkCameraPermission() {
        // On denial the dialog shows camera tips, and returning from settings calls this method
        // again, so the prompt repeats until access is granted or the user cancels.
        type = CAMERA
        AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> showPermissionSettingDialog() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    /**
     * 检查存储权限
     */
    fun checkStoragePermission() {
        // A denial goes straight to onUserDenied with no dialog, and STORAGE has no retry branch
        // in onComeBack.
        type = STORAGE
        AndPermission.with(context).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> permissionCallback.onUserDenied() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }


    /**
     * 添加录音权限
     */
    fun checkRecordAudioAndStoragePermission() {
        // On denial the dialog shows record-audio tips, but onComeBack has no RECORD_AUDIO branch,
        // so returning from settings fires neither callback.
        type = RECORD_AUDIO
        AndPermission.with(context).runtime().permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> showPermissionSettingDialog() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    /**
     * 添加定位权限
     */
    fun checkLocationPermission() {
        type = LOCATION
        // The chained permission calls add coarse and fine location to the same single request.
        AndPermission.with(context).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> showPermissionSettingDialog() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    /**
     * 添加定位权限
     */
    fun checkLocationPermissionNoDialog() {
        // Same request as checkLocationPermission, but a denial reports onUserDenied directly and
        // never opens the settings dialog.
        type = LOCATION
        AndPermission.with(context).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> permissionCallback.onUserDenied() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    /**
     * 添加录音权限
     */
    fun checkLocationAndRecordAudioPermission() {
        // A denial calls onUserDenied directly, so this type value selects no dialog text or retry
        // for this request; it only stays in place for later dialogs.
        type = STORAGE
        AndPermission.with(context).runtime().permission(Manifest.permission.RECORD_AUDIO)
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> permissionCallback.onUserDenied() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    fun checkPhonePermission() {
        // CALL_PHONE has no case in getTipsContent, so the dialog shows the other-tips text, and
        // onComeBack does not retry.
        type = CALL_PHONE
        AndPermission.with(context).runtime().permission(Manifest.permission.CALL_PHONE)
            .onGranted { permissions -> permissionCallback.onUserAllowPermissions() }
            .onDenied { permissions -> showPermissionSettingDialog() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    @SuppressLint("CheckResult")
    private fun showPermissionSettingDialog() {
        // If the context is a finishing Activity, nothing is shown and no callback fires.
        if ((context as? Activity)?.isFinishing == true) return
        (context as? LifecycleOwner)?.lifecycleScope?.launchWhenResumed {
            showPermissionSettingDialogInternal()
        } ?: run {
            showPermissionSettingDialogInternal()
        }
    }

    private fun showPermissionSettingDialogInternal() {
        AppSettingsDialog.Builder(context).setRationale(getTipsContent())
            .setTitle(context.getString(R.string.hitch_permission_dialog_title))
            .setPositiveButton(context.getString(R.string.hitch_dialog_confirm))
            .setNegativeButton(context.getString(R.string.hitch_cancel))
            .build()
            .showDialog(DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                // Confirm opens the app's system settings page; onComeback fires when the user
                // returns, and onComeBack decides whether to ask again.
                AndPermission.with(context).runtime().setting()
                    .onComeback { // 从设置页返回后的回调。
                        onComeBack()
                    }
                    .start()
            }, DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                // Cancel is the only way this dialog reports a denial to the caller.
                permissionCallback.onUserDenied()
            })
    }

    /**
     * Adds one tip line, ending in a newline, for each known permission in the list. For [CAMERA,
     * WRITE_EXTERNAL_STORAGE] it returns camera tips, newline, storage tips, newline. A list with
     * neither permission returns an empty string.
     */
    fun rationalReason(permissionList: List<String>): String {
        val sb = StringBuilder()
        // 若包含相机权限
        if (permissionList.contains(Manifest.permission.CAMERA)) {
            // 提示用户需要为该应用开启相机
            sb.append(context.getString(R.string.hitch_permission_camera_tips))
            sb.append("\n")
        }
        // 若包含读写存储空间权限
        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 提示用户开启存储空间权限
            sb.append(context.getString(R.string.hitch_permission_memory_tips))
            sb.append("\n")
        }
        return sb.toString()
    }

    @SuppressLint("CheckResult")
    private fun showPermissionSettingDialogWithPermission(permissionList: List<String>) {
        // This has the same finishing guard and resume wait as showPermissionSettingDialog.
        if ((context as? Activity)?.isFinishing == true) return
        (context as? LifecycleOwner)?.lifecycleScope?.launchWhenResumed {
            showPermissionSettingDialogWithPermissionInternal(permissionList)
        } ?: run {
            showPermissionSettingDialogWithPermissionInternal(permissionList)
        }
    }

    /**
     * This differs from showPermissionSettingDialogInternal only in its rationale, which is built
     * from the denied list rather than from type.
     */
    private fun showPermissionSettingDialogWithPermissionInternal(permissionList: List<String>) {
        AppSettingsDialog.Builder(context).setRationale(rationalReason(permissionList))
            .setTitle(context.getString(R.string.hitch_permission_dialog_title))
            .setPositiveButton(context.getString(R.string.hitch_dialog_confirm))
            .setNegativeButton(context.getString(R.string.hitch_cancel))
            .build()
            .showDialog(DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                AndPermission.with(context).runtime().setting()
                    .onComeback { // 从设置页返回后的回调。
                        onComeBack()
                    }
                    .start()
            }, DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                permissionCallback.onUserDenied()
            })
    }

    private fun getTipsContent(): String {
        // CAMERA and CAMERA_STORAGE share the camera text. STORAGE and CALL_PHONE reach the else
        // branch.
        return when(type) {
            CAMERA, CAMERA_STORAGE -> context.getString(R.string.hitch_permission_camera_tips)
            RECORD_AUDIO -> context.getString(R.string.hitch_permission_record_audio_tips)
            CONTACTS -> context.getString(R.string.hitch_permission_contact_tips)

            // This text is a literal rather than a string resource, so it does not follow the
            // app's language setting.
            LOCATION -> "位置权限已关闭，开启后以便定位您当前位置，为您提供发布行程等顺风车服务"
            else -> context.getString(R.string.hitch_permission_other_tips)
        }
    }

    private fun onComeBack() {
        // Only CAMERA, CAMERA_STORAGE and LOCATION ask again; any other type returns silently, and
        // the caller gets no callback after leaving settings.
        when(type) {
            CAMERA -> {
                checkCameraPermission()
            }
            CAMERA_STORAGE -> {
                checkCameraAndStoragePermission()
            }
            LOCATION -> {
                checkLocationPermission()
            }
        }
    }
}
