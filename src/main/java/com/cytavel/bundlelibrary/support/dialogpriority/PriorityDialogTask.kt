package com.cytavel.bundlelibrary.support.dialogpriority

/**
 * 弹框的任务
 * 可以是dialog的show，自定义view的addview等操作
 * 如：bottomSheetDialog::show
 */
interface PriorityDialogTask {

    /** 展示弹窗*/
    fun show()

    /** 跳过弹窗，即不展示*/
    fun skip()

    /** 销毁弹窗*/
    fun dismiss()
}
