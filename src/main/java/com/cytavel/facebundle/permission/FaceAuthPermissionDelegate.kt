/*
 * Requests camera and external-storage write permission through AndPermission and reports the
 * outcome to a PermissionCallback. A grant goes straight to onPermissionGranted. A denial opens a
 * settings dialog: its cancel button reports onPermissionDenied, and its confirm button opens the
 * system settings page. Returning from settings calls requestPermissions again, so the request,
 * dialog and settings steps can repeat until the user grants or cancels. requestPermissions must
 * be called first, since it sets the state that the retry checks.
 */
package com.cytavel.facebundle.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.hello.pet.R
import com.cytavel.bundlelibrary.permission.AppSettingsDialog
import com.yanzhenjie.permission.AndPermission

/**
 * 人脸认证权限处理委托类
 * 
 * 负责处理人脸认证所需的权限请求、拒绝后的重试、设置页面跳转等逻辑。
 * 权限请求成功后会回调 onPermissionGranted；被拒绝时弹出设置引导，用户取消则回调 onPermissionDenied。
 * 
 * @param context 上下文，用于显示对话框和访问系统设置
 * @param permissionCallback 权限状态回调接口
 */
class FaceAuthPermissionDelegate(
    val context: Context,
    val permissionCallback: PermissionCallback
) {
    
    /**
     * 权限回调接口
     */
    interface PermissionCallback {
        /** 权限授予成功时调用 */
        fun onPermissionGranted()
        /** 用户在设置引导对话框中点击取消时调用 */
        fun onPermissionDenied()
    }

    // 权限请求状态常量
    companion object {
        const val STATE_REQUESTED = 1   // 已请求权限
    }

    // 初始为 0，表示尚未请求权限
    private var permissionState = 0

    /**
     * 请求所需权限（相机、写存储）
     */
    fun requestPermissions() {
        // Set before the request starts so that retryPendingRequest, reached after the settings
        // page, sees that a request was made and asks again.
        permissionState = STATE_REQUESTED

        AndPermission.with(context)
            .runtime()
            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { permissions ->
                // 权限全部授予，回调通知
                notifyPermissionGranted()
            }
            .onDenied { permissions ->
                // 权限被拒绝，显示设置对话框引导用户手动开启
                showSettingsDialog(permissions)
            }
            .rationale { context, permissions, executor ->
                // 不展示说明，直接继续请求
                executor.execute()
            }
            .start()
    }

    /**
     * 从设置页面返回后重试之前的权限请求
     */
    private fun retryPendingRequest() {
        // Only the initial 0 fails here; the sole assignment sets STATE_REQUESTED, so any return
        // from settings after a request re-requests.
        if (permissionState == STATE_REQUESTED) {
            requestPermissions()
        }
    }

    /**
     * 显示权限设置对话框，引导用户手动开启权限
     * 
     * @param permissions 被拒绝的权限列表
     */
    private fun showSettingsDialog(permissions: List<String>) {
        for (x in permissions) {
            Log.i("xxxx,", "permission is $x")
        }
        Log.i("xxxx,", "")
        
        val _context = context
        // 检查 context 是否为 Activity 且未被销毁
        if (_context is Activity) {
            // A finishing or destroyed Activity returns here without a dialog, so neither callback
            // fires for this denial.
            if (_context.isFinishing || _context.isDestroyed) {
                return
            }
        }
        // Contexts that are not an Activity skip the lifecycle check and still get the dialog.
        val ctx: Context = _context
        AppSettingsDialog.Builder(ctx)
            .setMessage(buildTipMessage(permissions))
            .setTitle(ctx.getString(R.string.hello_permission_dialog_title))
            .setPositiveButton(ctx.getString(R.string.hello_face_auth_confirm))
            .setNegativeButton(ctx.getString(R.string.hello_face_auth_cancel))
            .build()
            .showDialog(
                { dialog, _ ->
                    // 点击确认，跳转到系统设置页面
                    openAppSettings(ctx, dialog)
                }, 
                { dialog, _ ->
                    // 点击取消，回调未授权
                    onRationaleCancelled(dialog)
                }
            )
    }

    /**
     * 从设置页面返回时重试权限请求
     */
    private fun onReturnFromSettings() {
        retryPendingRequest()
    }

    /**
     * 用户点击取消按钮，关闭对话框并回调拒绝
     */
    private fun onRationaleCancelled(dialog: DialogInterface?) {
        dialog?.dismiss()
        permissionCallback.onPermissionDenied()
    }

    /**
     * 关闭对话框并打开系统设置页面
     */
    private fun openAppSettings(context: Context, dialog: DialogInterface?) {
        dialog?.dismiss()
        // onComeback runs when the user returns from the app settings page, whatever they changed
        // there; the repeated request then decides between grant and denial again.
        AndPermission.with(context)
            .runtime()
            .setting()
            .onComeback {
                // 设置页面返回，重试权限请求
                onReturnFromSettings()
            }
            .start()
    }

    /**
     * 权限授予成功，回调通知
     */
    private fun notifyPermissionGranted() {
        permissionCallback.onPermissionGranted()
    }

    /**
     * 根据被拒绝的权限构建提示消息
     * 
     * @param permissions 被拒绝的权限列表
     * @return 提示消息字符串
     */
    private fun buildTipMessage(permissions: List<String>): String {
        // Example: both permissions denied gives the combined tip; only CAMERA gives the camera
        // tip; only WRITE_EXTERNAL_STORAGE gives the shared tip with the storage wording; an empty
        // list or any other single permission falls to else and also gives the camera tip.
        return when {
            permissions.size > 1 -> {
                // 多个权限被拒绝
                context.getString(R.string.hello_permission_other_tips, "相机、媒体与文件")
            }
            permissions.size == 1 && permissions[0] == Manifest.permission.CAMERA -> {
                // 仅相机权限被拒绝
                context.getString(R.string.hello_permission_camera_tips)
            }
            permissions.size == 1 && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                // 仅存储权限被拒绝
                context.getString(R.string.hello_permission_other_tips, "媒体与文件")
            }
            else -> {
                // 默认显示相机权限提示
                context.getString(R.string.hello_permission_camera_tips)
            }
        }
    }
}
