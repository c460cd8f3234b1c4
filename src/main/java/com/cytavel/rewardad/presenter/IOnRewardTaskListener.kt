/*
 * Reward task callbacks for granted, failed and closed; the nested open wrapper supplies empty
 * bodies so callers override just the ones they need.
 */
package com.cytavel.rewardad.presenter

interface IOnRewardTaskListener {
    fun onRewardGranted()
    fun onRewardTaskFailed(code: Int, message: String?)
    fun onRewardTaskClosed(rewarded: Boolean)

    open class OnRewardTaskListenerWrapper : IOnRewardTaskListener {
        override fun onRewardGranted() {

        }

        override fun onRewardTaskFailed(code: Int, message: String?) {
        }

        override fun onRewardTaskClosed(rewarded: Boolean) {
        }

    }
}
