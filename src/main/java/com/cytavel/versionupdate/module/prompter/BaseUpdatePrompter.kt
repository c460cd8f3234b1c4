/*
 * Shows the update prompt only while the top activity is allowed, where an empty canShowUpdateActs
 * means any activity is allowed. Otherwise a main-looper handler rechecks every
 * retryCheckCanUpdateActInterval ms until it shows or gives up with onAbort. showPrompt resets the
 * counter and stores the info that the handler later reads.
 */
package com.cytavel.versionupdate.module.prompter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.view.activity.state.AppState

/**
 * 版本更新提示交互基本类
 */
abstract class BaseUpdatePrompter : IUpdatePrompter {

    private var reTryTimes = 0
    private lateinit var mUpdateInfo: UpdateInfo
    private val DELAY_SEND_ACTION = 1

    /**
     * Bound to the main looper, so the retries and showPromptActivity run on the main thread
     * whatever thread calls showPrompt.
     */
    private val delaySendHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == DELAY_SEND_ACTION) {
                // The count rises before the check. With a max of 3, messages 1 and 2 check the
                // top activity, and message 3 aborts without checking.
                reTryTimes++
                if (reTryTimes >= InitDataHolder.appConfig.maxCheckCanUpdateActRetryCount) {
                    removeCallbacksAndMessages(null)
                    showCallback?.onAbort()
                } else if (InitDataHolder.appConfig.canShowUpdateActs.isEmpty()
                    || InitDataHolder.appConfig.canShowUpdateActs.containsKey(AppState.getInstance().getTopActivity())
                ) {
                    // Uses the global InitDataHolder.context, not the context given to showPrompt,
                    // and throws if it is null.
                    showPromptActivity(InitDataHolder.context!!, mUpdateInfo)
                    removeCallbacksAndMessages(null)
                } else {
                    //当前屏幕Activity无法展示升级提示框，延迟重试
                    sendEmptyMessageDelayed(
                        DELAY_SEND_ACTION,
                        InitDataHolder.appConfig.retryCheckCanUpdateActInterval.toLong()
                    )
                }
            }
        }
    }

    /**
     * Only onAbort is invoked from this class.
     */
    var showCallback: IPrompterShowCallback? = null

    override fun showPrompt(context: Context, updateInfo: UpdateInfo) {
        reTryTimes = 0
        mUpdateInfo = updateInfo
        if (InitDataHolder.appConfig.canShowUpdateActs.isEmpty() || InitDataHolder.appConfig.canShowUpdateActs.containsKey(
                AppState.getInstance().getTopActivity()
            )
        ) {
            showPromptActivity(InitDataHolder.context!!, mUpdateInfo)
            // Drops any retry still pending from an earlier call.
            delaySendHandler.removeCallbacksAndMessages(null)
        } else {
            delaySendHandler.sendEmptyMessage(DELAY_SEND_ACTION)
        }
    }

    /**
     * 显示提示
     */
    abstract fun showPromptActivity(context: Context, updateInfo: UpdateInfo)
}
