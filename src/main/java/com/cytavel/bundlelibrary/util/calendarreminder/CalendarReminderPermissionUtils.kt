/*
 * Requests runtime permissions through AndPermission and reports through a two-method callback.
 * Any denial shows a settings dialog. "去设置" dismisses it, opens system settings, and re-runs the
 * whole request when the user returns, which can bring the dialog back. "知道了" dismisses it and
 * calls onDenied. The rationale step continues right away without showing anything, so explain
 * only appears in the settings dialog.
 */
package com.cytavel.bundlelibrary.util.calendarreminder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.cytavel.bundlelibrary.permission.AppSettingsDialog
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.RequestExecutor

/**
 * 日历权限工具类
 */
object CalendarReminderPermissionUtils {

    /**
     * 检查是否有权限
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        return AndPermission.hasPermissions(context, permission)
    }

    /**
     * 请求权限
     * @param context 上下文
     * @param permissions 权限数组
     * @param explain 权限说明
     * @param callback 回调接口
     */
    fun requestPermissions(
        context: Context,
        permissions: Array<String>,
        explain: String,
        callback: PermissionCallback
    ) {
        // A grant calls onGranted. Any denial, even of one permission, goes to the settings dialog
        // instead of calling onDenied.
        AndPermission.with(context)
            .runtime()
            .permission(*permissions)
            .onGranted { 
                callback.onGranted()
            }
            .onDenied { deniedPermissions ->
                // 处理权限被拒绝的情况
                onPermissionsDenied(context, permissions, explain, callback, deniedPermissions)
            }
            .rationale { context, permissions, executor ->
                // 权限说明
                executePermissionRequest(context, permissions, executor)
            }
            .start()
    }

    /**
     * 执行权限请求
     */
    private fun executePermissionRequest(
        context: Context,
        permissions: List<String>,
        executor: RequestExecutor
    ) {
        // Executing at once resumes the request with no explanation UI, and the context and
        // permissions are unused.
        executor.execute()
    }

    /**
     * 重新请求权限
     */
    private fun retryRequestPermissions(
        context: Context,
        permissions: Array<out String>,
        explain: String,
        callback: PermissionCallback
    ) {
        // The copy turns Array<out String> into the Array<String> that requestPermissions needs.
        // The retry restarts the full flow, including the denial dialog.
        requestPermissions(context, permissions.toList().toTypedArray(), explain, callback)
    }

    /**
     * 权限被拒绝时的处理
     */
    private fun onPermissionsDenied(
        context: Context,
        permissions: Array<out String>,
        explain: String,
        callback: PermissionCallback,
        deniedPermissions: List<String>
    ) {
        // 显示设置对话框
        showSettingsDialog(context, permissions.toList().toTypedArray(), explain, callback)
    }

    /**
     * 显示设置对话框
     */
    fun showSettingsDialog(
        context: Context,
        permissions: Array<String>,
        explain: String,
        callback: PermissionCallback
    ) {
        // 检查 context 是否已销毁
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            // Returning here delivers neither onGranted nor onDenied. A non-Activity context skips
            // this check.
            return // 如果 Activity 已销毁或正在销毁，直接返回
        }

        // The dialog appears for every denial, whether or not the permission is permanently
        // denied.
        AppSettingsDialog.Builder(context)
            .setMessage(explain)
            .setTitle("暂时无法访问日历功能")
            .setPositiveButton("去设置")
            .setNegativeButton("知道了")
            .build()
            .showDialog(
                { dialog, _ ->
                    // 用户选择去设置，返回后重新请求权限
                    requestAfterRationale(context, permissions, explain, callback, dialog)
                },
                { dialog, _ ->
                    // 用户取消，通知拒绝
                    notifyDeniedAfterDialog(callback, dialog)
                }
            )
    }

    /**
     * 打开权限设置，返回后重新请求权限
     */
    private fun requestAfterRationale(
        context: Context,
        permissions: Array<out String>,
        explain: String,
        callback: PermissionCallback,
        dialog: DialogInterface?
    ) {
        // The dialog is dismissed before the settings screen opens.
        dialog?.dismiss()
        // onComeback retries whether or not the user changed anything, so a still-denied
        // permission shows the dialog again.
        AndPermission.with(context)
            .runtime()
            .setting()
            .onComeback { retryRequestPermissions(context, permissions, explain, callback) }
            .start()
    }

    /**
     * 通知权限被拒绝
     */
    private fun notifyDeniedAfterDialog(callback: PermissionCallback, dialog: DialogInterface?) {
        dialog?.dismiss()
        // onDenied is reached only through this negative button.
        callback.onDenied()
    }

    /**
     * Receives the result of requestPermissions, possibly after several trips to the settings
     * screen.
     */
    interface PermissionCallback {
        /**
         * 权限已授予
         */
        fun onGranted()

        /**
         * 权限被拒绝
         */
        fun onDenied()
    }
}
