/*
 * Fixed priority bands: business dialogs use 1000 to 2000, and platform dialogs use the bands
 * below and above it.
 */
package com.cytavel.bundlelibrary.support.dialogpriority

object GlobalDialogPriority {

    /** 业务线弹窗优先级范围*/
    val businessRange = 1000..2000

    /** 低优先级平台弹窗优先级范围*/
    val lowPlatformRange = 1..999

    /** 高优先级平台弹窗优先级范围*/
    val highPlatformRange = 2001..3000
}
