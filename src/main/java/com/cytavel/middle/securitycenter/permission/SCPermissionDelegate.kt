/*
 * Requests runtime permissions through AndPermission and reports the outcome to one
 * PermissionCallback. Each request method records its kind in permissionType before starting. That
 * lets the settings dialog choose matching tip text, and lets dispatchRequest repeat the same
 * request after the user returns from system settings. In the normal requests a denial opens that
 * dialog instead of calling back, while the silent location request reports denial directly. Every
 * rationale step continues the request at once without showing any explanation.
 */
package com.cytavel.middle.securitycenter.permission

import android.Manifest
import android.content.Context
import com.hello.pet.R
import com.cytavel.bundlelibrary.permission.AppSettingsDialog
import com.yanzhenjie.permission.AndPermission

/**
 * 安全中心权限委托：统一处理权限申请、拒绝后的设置跳转
 */
class SCPermissionDelegate(
    val context: Context,
    val permissionCallback: PermissionCallback
) {

    /**
     * These are the request kinds stored in permissionType. TYPE_OTHER is only read by
     * getPermissionTips, and dispatchRequest has no branch for it.
     */
    companion object {
        const val TYPE_CAMERA_AND_STORAGE = 1
        const val TYPE_PHONE = 2
        const val TYPE_CONTACTS = 3
        const val TYPE_CAMERA = 4
        const val TYPE_OTHER = 5
        const val TYPE_LOCATION = 7
    }

    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    /**
     * It is zero until a request runs and then keeps the last kind requested. Calling
     * showSettingsDialog before any request therefore shows the generic tip, and returning from
     * settings retries nothing.
     */
    private var permissionType = 0

    /**
     * Asks for coarse and fine location in one request. A denial opens the settings dialog rather
     * than calling onPermissionDenied, and the rationale hook just executes the request.
     */
    fun requestLocationPermission() {
        permissionType = TYPE_LOCATION
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted {
                permissionCallback.onPermissionGranted()
            }
            .onDenied {
                showSettingsDialog()
            }
            .rationale { _, _, executor ->
                executor.execute()
            }
            .start()
    }

    /** 静默申请：只弹系统权限框，不展示弹窗提示 */
    fun requestLocationPermissionSilently() {
        // Sets the same type as requestLocationPermission, but a denial goes straight to
        // onPermissionDenied with no settings dialog.
        permissionType = TYPE_LOCATION
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted { permissionCallback.onPermissionGranted() }
            .onDenied { permissionCallback.onPermissionDenied() }
            .rationale { _, _, executor -> executor.execute() }
            .start()
    }

    fun requestCameraPermission() {
        permissionType = TYPE_CAMERA
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.CAMERA)
            .onGranted {
                permissionCallback.onPermissionGranted()
            }
            .onDenied {
                showSettingsDialog()
            }
            .rationale { _, _, executor ->
                executor.execute()
            }
            .start()
    }

    /**
     * Camera and write-storage are requested together, and the dialog reuses the camera tip text
     * for this kind.
     */
    fun requestCameraAndStoragePermission() {
        permissionType = TYPE_CAMERA_AND_STORAGE
        AndPermission.with(context).runtime()
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onGranted {
                permissionCallback.onPermissionGranted()
            }
            .onDenied {
                showSettingsDialog()
            }
            .rationale { _, _, executor ->
                executor.execute()
            }
            .start()
    }

    fun requestPhonePermission() {
        permissionType = TYPE_PHONE
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onGranted {
                permissionCallback.onPermissionGranted()
            }
            .onDenied {
                showSettingsDialog()
            }
            .rationale { _, _, executor ->
                executor.execute()
            }
            .start()
    }

    fun requestContactsPermission() {
        permissionType = TYPE_CONTACTS
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                permissionCallback.onPermissionGranted()
            }
            .onDenied {
                showSettingsDialog()
            }
            .rationale { _, _, executor ->
                executor.execute()
            }
            .start()
    }

    /**
     * Confirm dismisses the dialog and opens the app's system settings page. When the user comes
     * back, dispatchRequest asks again for the recorded kind, so a permission that is still denied
     * reopens this dialog. Cancel dismisses it and reports denial through the callback.
     */
    fun showSettingsDialog() {
        AppSettingsDialog.Builder(context)
            .setRationale(getPermissionTips())
            .setTitle(context.getString(R.string.sc_common_permission_dialog_title))
            .setPositiveButton(context.getString(R.string.sc_common_dialog_confirm))
            .setNegativeButton(context.getString(R.string.sc_common_dialog_cancel))
            .build()
            .showDialog(
                { di, _ ->
                    di?.dismiss()
                    AndPermission.with(context).runtime().setting()
                        .onComeback {
                            // 重新申请权限
                            dispatchRequest()
                        }
                        .start()
                },
                { di, _ ->
                    di?.dismiss()
                    permissionCallback.onPermissionDenied()
                }
            )
    }

    /**
     * Only the five requestable kinds are re-dispatched. A permissionType of 0, TYPE_OTHER or any
     * other value makes the return from settings do nothing.
     */
    private fun dispatchRequest() {
        when (permissionType) {
            TYPE_LOCATION -> requestLocationPermission()
            TYPE_CAMERA -> requestCameraPermission()
            TYPE_CAMERA_AND_STORAGE -> requestCameraAndStoragePermission()
            TYPE_PHONE -> requestPhonePermission()
            TYPE_CONTACTS -> requestContactsPermission()
        }
    }

    /**
     * Chooses the dialog body from permissionType. Camera-only and camera-plus-storage share the
     * camera tip, and TYPE_OTHER, 0 or any unknown value gets the generic tip.
     */
    private fun getPermissionTips(): String {
        return when (permissionType) {
            TYPE_LOCATION -> context.getString(R.string.sc_common_permission_location_tips)
            TYPE_CAMERA -> context.getString(R.string.sc_common_permission_camera_tips)
            TYPE_CAMERA_AND_STORAGE -> context.getString(R.string.sc_common_permission_camera_tips)
            TYPE_PHONE -> context.getString(R.string.sc_common_permission_phone_tips)
            TYPE_CONTACTS -> context.getString(R.string.sc_common_permission_contact_tips)
            TYPE_OTHER -> context.getString(R.string.sc_common_permission_other_tips)
            else -> context.getString(R.string.sc_common_permission_other_tips)
        }
    }
}
