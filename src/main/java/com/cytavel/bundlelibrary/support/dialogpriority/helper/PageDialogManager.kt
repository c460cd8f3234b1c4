/*
 * Lets only the highest-priority dialog task show: a request strictly above currentPriority
 * dismisses the showing task and takes its place, while any other request is skipped. Both
 * dismissal callbacks reset currentTask and currentPriority to null and 0 only for the matching
 * dialog or task, so unreported dismissals keep blocking lower requests.
 */
package com.cytavel.bundlelibrary.support.dialogpriority.helper

import android.app.Dialog
import android.content.Context
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.support.dialogpriority.DialogDialogTaskImpl
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask

class PageDialogManager {

    private var currentTask : PriorityDialogTask? = null

    private var currentPriority : Int = 0

    fun onDialogDismiss(dialog : Dialog?) {
        if (dialog == null) {
            return
        }
        // Copied to a local so the smart cast to DialogDialogTaskImpl holds on the mutable
        // property.
        val currentTask = this.currentTask
        if (currentTask == null) {
            // 当前无任务
            return
        }
        // 关闭的弹窗要和currentTask一致
        if (currentTask is DialogDialogTaskImpl && currentTask.dialog == dialog){
            this.currentTask = null
            HiLogger.debug("当前dialog dismiss $currentPriority")
            currentPriority = 0
        }else{
            HiLogger.warn(TAG, "current dialog not match")
        }
    }


    fun show(context: Context, priority: Int, dialog: Dialog) {
        showWithPriority(context,priority,DialogDialogTaskImpl(dialog))
    }

    fun showWithPriority(context: Context, priority: Int, dialogTask: PriorityDialogTask) {
        // Strict comparison: with 3 showing, another 3 is skipped and 5 replaces it; after a reset
        // to 0, a priority of 0 or below is still skipped.
        if (priority > currentPriority) {
            // 当前有弹窗要关闭
            if (currentTask != null) {
                // Dismissal failures are ignored so the new task still shows.
                try {
                    currentTask?.dismiss()
                    HiLogger.warn(TAG, "当前屏幕展示的优先级${currentPriority}的弹窗被关闭")
                } catch (e: Exception) {
                }
            }
            dialogTask.show()
            HiLogger.warn(TAG, "优先级${priority}的弹窗显示")
            // Stored after show, so a later dismissal callback for the replaced dialog no longer
            // matches and only logs a warning.
            currentTask = dialogTask
            currentPriority = priority
        } else {
            // dialog不显示
            dialogTask.skip()
            HiLogger.warn(TAG, "优先级${priority}的弹窗因为优先级太低没展示出来,已经展示过的最高${currentPriority}")
        }
    }

    fun onTaskDismiss(task: PriorityDialogTask?) {
        if (currentTask == null) {
            return
        }
        if (task == null) {
            return
        }
        // 关闭的弹窗要和currentTask一致
        if (this.currentTask == task){
            currentTask = null
            HiLogger.warn(TAG, "当前dialog dismiss $currentPriority")
            currentPriority = 0
        }else{
            HiLogger.warn(TAG, "current dialog not match")
        }
    }

    companion object {
        private const val TAG = "PageDialogManager"
    }
}
