/*
 * Shows an explanatory popup before asking for read and write external storage at runtime, then
 * reports the outcome through one optional Action. Confirming starts the AndPermission request,
 * and cancelling calls the action with null. On denial, if both permissions are permanently denied
 * and the context is a live Activity, a settings dialog appears. Its positive button opens app
 * settings without calling the action, and its negative button reports the denied list. In every
 * other denial case the denied list is passed straight to the action.
 */
package com.cytavel.bundlelibrary.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.ActivityUtils
import com.cytavel.bundlelibrary.permission.AppSettingsDialog
import com.cytavel.bundlelibrary.permission.PermissionGrantPopHelper
import com.cytavel.publicbundle.utils.SystemUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

object MTPermissionUtil {

    fun requestStoragePermission(context: Context, action: Action<List<String>>?) {
        PermissionGrantPopHelper.showPermissionPopup(context, "存储权限申请", "申请存储权限，用于存储",
            object : PermissionGrantPopHelper.OnPermissionPopCallback {
                override fun onConfirm() {
                    checkAndRequestStorage(context, action)
                }

                override fun onCancel() {
                    // The action gets null here rather than a list, so callers must treat null as
                    // a cancel that happens before any system request.
                    action?.onAction(null)
                }
            })
    }

    /**
     * 检查并请求存储权限
     */
    private fun checkAndRequestStorage(context: Context, action: Action<List<String>>?) {
        // A grant goes to the action with the granted list, and any denial goes through
        // handleDenied.
        AndPermission.with(context)
            .runtime()
            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            .onDenied { handleDenied(context, action, it) }
            .onGranted { invokeAction(action, it) }
            .start()
    }

    /**
     * 处理权限被拒绝的逻辑
     */
    private fun handleDenied(context: Context, action: Action<List<String>>?, deniedPermissions: List<String>) {
        // 只有 Activity 才弹出去设置的对话框
        if (AndPermission.hasAlwaysDeniedPermission(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            && context is Activity
        ) {

            // 检查 Activity 是否正在销毁或已经销毁
            if (!ActivityUtils.isActivityAlive(context)) {
                // Returning here means the action is never called for this request.
                return // 如果 Activity 已经被销毁或正在销毁，直接退出
            }

            try {
                AppSettingsDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("允许启用存储权限 同意后可继续使用")
                    .setPositiveButton("同意")
                    .setNegativeButton("取消")
                    .build()
                    .showDialog(
                        { dialog, _ -> goToAppSettings(context, dialog) },
                        { dialog, _ -> invokeActionAfterDismiss(action, deniedPermissions, dialog) }
                    )
            } catch (e: Exception) {
                // If building or showing the dialog throws, the caller still gets the denied list.
                action?.onAction(deniedPermissions) // 弹窗失败时直接回调
            }
        } else {
            // 否则直接执行回调
            action?.onAction(deniedPermissions)
        }
    }

    /**
     * 跳转到应用设置页面
     */
    private fun goToAppSettings(context: Context, dialog: DialogInterface) {
        // Only this path leaves the action uncalled after the dialog, so a result must come from a
        // later request.
        SystemUtils.openAppSettings(context)
        dialog.dismiss()
    }

    /**
     * 调用回调函数
     */
    private fun invokeAction(action: Action<List<String>>?, permissions: List<String>) {
        action?.onAction(permissions)
    }

    /**
     * 关闭对话框后调用回调函数
     */
    private fun invokeActionAfterDismiss(
        action: Action<List<String>>?,
        permissions: List<String>,
        dialog: DialogInterface
    ) {
        // The dialog is dismissed before the callback runs.
        dialog.dismiss()
        action?.onAction(permissions)
    }
}
