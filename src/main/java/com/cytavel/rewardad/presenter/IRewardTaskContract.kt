/*
 * Pairs a presenter that starts and stops a session with the view it reports back to about load
 * failures, reward results, loading and closing.
 */
package com.cytavel.rewardad.presenter

interface IRewardTaskContract {

    interface IRewardTaskPresenter {
        fun stopSession()
        fun startSession(sessionResult: SessionResult)
    }

    interface IRewardTaskView {
        fun showToast(message: String?)
        fun onRewardResult(success: Boolean, code: Int, message: String?)
        fun onLoadFailed(code: Int, message: String?)
        fun onViewLoaded()
        fun findLifecycleOwner()
        fun onViewClosed()
    }
}
