package com.cytavel.bundlelibrary.support.dialogpriority

/**
 * Values of the "result" field of the priorityDialog event: what the manager did with a request.
 */
object GlobalDialogPriorityResultType {

    /** 弹窗被展示*/
    const val showType = "show"

    /** 弹窗因优先级不够被跳过*/
    const val skipType = "skip"

    /** 当前弹窗被更高优先级的弹窗顶掉*/
    const val dismissType = "dismiss"
}
