package com.cytavel.bundlelibrary.support.dialogpriority

import java.lang.ref.WeakReference

/**
 * Keeps the priority strongly but the task only weakly, so a held task can be collected.
 */
internal class HBPriorityTaskHolder(dialogTask: PriorityDialogTask, var priority: Int) {
    var task: WeakReference<PriorityDialogTask> = WeakReference(dialogTask)

}
