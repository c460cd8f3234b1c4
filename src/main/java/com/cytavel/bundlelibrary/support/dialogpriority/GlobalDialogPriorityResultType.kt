package com.cytavel.bundlelibrary.support.dialogpriority

/**
 * The "result" value of a priority-dialog tracking event: the dialog was shown, it was dismissed to
 * make room for a higher one, or it was skipped because a higher one is showing.
 */
object GlobalDialogPriorityResultType {
    const val showType = "show"
    const val dismissType = "dismiss"
    const val skipType = "skip"
}
