/*
 * Holds shared constants for the task center, plus a guard that code is running on the main
 * thread.
 */
package com.cytavel.taskcenter.ext

import android.os.Looper

object Setting {

    const val appTag = "HBAndroidTaskCenter"

    const val maxRetryCount = 4

    const val frequentRequestMessage = "请求太频繁"
    const val popupShowingMessage = "任务弹框正在展示"

    /**
     * 任务加载失败信息
     */
    const val dslLoadFailedMessage = "dsl load failed"

    /**
     * 关闭弹窗URL协议
     */
    const val closePopupUrl = "demoapp://demo.example/closepop"

    fun assertMainThread() {
        // The check's message lambda throws, so calls off the main thread get a RuntimeException
        // instead of check's usual IllegalStateException.
        check((Looper.getMainLooper() == Looper.myLooper())) {
            throw RuntimeException("只能运行在主线程!!")
        }
    }
}
