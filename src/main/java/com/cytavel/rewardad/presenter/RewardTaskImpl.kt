/*
 * Acts as both the reward task callers drive and the view its presenter reports to. start stores
 * the listener, clears the reward flag and hands the slot to the presenter. The presenter's
 * callbacks then set the flag, notify the listener and show toasts. release goes through
 * onDestroy, which drops the listener before stopping the session, so later callbacks reach no
 * listener.
 */
package com.cytavel.rewardad.presenter

import android.app.Activity
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.ext.Setting
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.ui.widget.HMUIToast

class RewardTaskImpl(context: Activity): BaseRewardTask(context), IRewardTask,
    IRewardTaskContract.IRewardTaskView {

    private val presenter: IRewardTaskContract.IRewardTaskPresenter = RewardTaskPresenter(this, context)
    private var listener: IOnRewardTaskListener? = null
    private var rewarded: Boolean = false
    override fun showToast(message: String?) {
        if (message.isNullOrBlank())
            return
        val c = context ?: return
        HMUIToast.toast(c.applicationContext, message)
    }

    override fun onViewLoaded() {
    }

    override fun findLifecycleOwner() {
    }

    override fun onViewClosed() {
        listener?.onRewardTaskClosed(rewarded)
    }

    override fun onRewardResult(success: Boolean, code: Int, message: String?) {
        // Keeps only the last result, so a failed result after a success clears the flag before
        // onViewClosed reports it.
        this.rewarded = success
        if (success)
            listener?.onRewardGranted()
    }

    override fun onLoadFailed(code: Int, message: String?) {
        // Codes that Setting.isRetryableCode accepts produce only this log; any other code fails
        // the task and shows a toast.
        logInfo("RewardTaskImpl >> onLoadFailed $code $message")
        // 加载失败
        if (!Setting.isRetryableCode(code)) {
            listener?.onRewardTaskFailed(code, message)
            showToast("加载失败，请重试")
        }
    }

    override fun start(adSlot: AdSlot, listener: IOnRewardTaskListener?) {
        this.listener = listener
        this.rewarded = false
        presenter.startSession(SessionResult(adSlot))
    }

    override fun isRewarded(): Boolean {
        return rewarded
    }

    override fun release() {
        onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        presenter.stopSession()
    }
}
