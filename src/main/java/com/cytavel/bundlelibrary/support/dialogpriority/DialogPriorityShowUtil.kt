package com.cytavel.bundlelibrary.support.dialogpriority

import android.app.Activity
import android.app.Dialog
import android.content.Context

class DialogPriorityShowUtil {
    companion object {

        /**
         * Only an Activity can be judged; any other Context is always treated as usable.
         */
        private fun isUnavailable(context: Context?): Boolean {
            if (context is Activity) {
                // A destroyed or finishing Activity would reject a new window, so showing is
                // dropped.
                if (context.isDestroyed || context.isFinishing !=false) {
                        return true
                }

            }
            return false
        }

        /**
         * 重置弹窗优先级位0，相当于不设置优先级
         */
        fun reset() {
            // Exceptions from the manager reset are swallowed so callers never fail here.
            try {
                HBDialogManager.reset()
            } catch (e: Exception) {

            }
        }

        /**
         * 移除当前弹窗
         * @param dialog 弹窗 Dialog
         */
        @JvmStatic
        fun removeDialog(dialog: Dialog?) {
            HBDialogManager.removeDialog(dialog)
        }

        /**
         * 展示弹窗
         * @param context  Activity
         * @param dialog 弹窗 Dialog
         * @param priority 弹窗优先级，必须在1~999或者2001~3000之间
         */
        @JvmStatic
        fun showDialog(context: Context, priority: Int, dialog: Dialog) {
            // Returns silently, so the task gets neither show nor skip when the Activity is gone.
            if (isUnavailable(context)) {
                return
            }
            HBDialogManager.showDialog(context, priority, dialog)
        }

        /**
         * 展示任务
         * @param context Activity
         * @param dialog 弹窗 Dialog
         * @param businessType 业务类型
         * @param priority 弹窗优先级，必须在1000-2000之间
         */
        @JvmStatic
        fun showDialog(context: Context, priority: Int, dialog: Dialog, businessType: String) {
            if (isUnavailable(context)) {
                return
            }
            HBDialogManager.showDialog(context, priority, dialog, businessType)
        }

        /**
         * 展示任务
         * @param context Activity
         * @param dialogTask 弹窗任务 PriorityDialogTask
         * @param priority 弹窗优先级，必须在1~999或2001-3000之间
         */
        @JvmStatic
        fun showTask(context: Context, priority: Int, dialogTask: PriorityDialogTask) {
            // Same guard as showDialog; priorities outside the platform ranges are only logged by
            // the manager.
            if (isUnavailable(context)) {
                return
            }
            HBDialogManager.showTask(context, priority, dialogTask)
        }

        /**
         * 展示任务
         * @param context Activity
         * @param dialogTask 弹窗任务 PriorityDialogTask
         * @param businessType 业务类型
         * @param priority 弹窗优先级，必须在1000-2000之间
         */
        @JvmStatic
        fun showTask(context: Context, priority: Int, dialogTask: PriorityDialogTask, businessType: String) {
            // Business tasks use 1000..2000 and are compared per businessType as well as against
            // the platform holder.
            if (isUnavailable(context)) {
                return
            }
            HBDialogManager.showTask(context, priority, dialogTask, businessType)
        }

        /**
         * 移除当前任务
         * @param task 弹窗任务 PriorityDialogTask
         */
        @JvmStatic
        fun removeTask(task: PriorityDialogTask?) {
            HBDialogManager.removeTask(task)
        }
    }

}
