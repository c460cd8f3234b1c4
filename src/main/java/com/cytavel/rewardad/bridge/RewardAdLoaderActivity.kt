/*
 * Runs a reward task inside a full-screen activity that is opened by an explicit intent or by a
 * deep-link URI. buildIntent stores the task code, scene names and platform as extras, and
 * buildIntentFromUri copies the same keys from a URI's query. init reads those extras back, shows
 * a loading dialog and starts the task. When the task fails or closes, the dialog is dismissed and
 * the activity finishes. The task is released in both finish and onDestroy.
 */
package com.cytavel.rewardad.bridge

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.RewardAd
import com.cytavel.rewardad.ext.printLog
import com.cytavel.rewardad.presenter.IOnRewardTaskListener
import com.cytavel.rewardad.presenter.IRewardTask
import com.cytavel.ui.app.dialog.HMUILoadingDialog

class RewardAdLoaderActivity : BaseActivity() {
    private var loadingDialog: Dialog? = null

    /**
     * Created together with the activity object, with this activity as its context. It lives as
     * long as the activity.
     */
    private val rewardTask: IRewardTask = RewardAd.createRewardTask(this)

    companion object {
        private const val TASK_CODE_KEY = "taskCode"
        private const val SCENE_NAME_EN_KEY = "sceneNameEn"
        private const val SUB_SCENE_NAME_EN_KEY = "subSceneNameEn"
        private const val PLATFORM_KEY = "platform"
        // This is an exact string comparison, so a trailing slash or any extra suffix gives false.
        fun isRewardVideoPath(path: String): Boolean {
            return "/reward_ad/reward_video" == path
        }

        fun buildIntent(
            context: Context,
            sceneNameEn: String,
            subSceneNameEn: String,
            taskCode: String,
            platform: String
        ): Intent? {
            val intent = Intent(context, RewardAdLoaderActivity::class.java)
            intent.putExtra(TASK_CODE_KEY, taskCode)
            intent.putExtra(SCENE_NAME_EN_KEY, sceneNameEn)
            intent.putExtra(SUB_SCENE_NAME_EN_KEY, subSceneNameEn)
            intent.putExtra(PLATFORM_KEY, platform)
            return intent
        }

        // Returns null when the incoming intent has no data URI. Missing query parameters become
        // empty strings. For example, "?taskCode=a&platform=b" yields taskCode "a", platform "b"
        // and empty scene names. The result targets this activity, not the passed intent's
        // component.
        fun buildIntentFromUri(context: Context, intent: Intent): Intent? {
            intent.data?.let { uri ->
                val taskCode = uri.getQueryParameter(TASK_CODE_KEY) ?: ""
                val sceneName = uri.getQueryParameter(SCENE_NAME_EN_KEY) ?: ""
                val subSceneName = uri.getQueryParameter(SUB_SCENE_NAME_EN_KEY) ?: ""
                val platformName = uri.getQueryParameter(PLATFORM_KEY) ?: ""
                return buildIntent(context, sceneName, subSceneName, taskCode, platformName)
            }
            return null
        }

    }

    /**
     * The dialog is built on the first call only and reused afterwards. The back key can cancel it
     * but a touch outside cannot. Cancelling also dismisses it, and the dismiss listener finishes
     * the activity, so closing the loading screen leaves the activity.
     */
    private fun showLoading6() {
        if (loadingDialog == null) {
            val builder: HMUILoadingDialog.Builder = HMUILoadingDialog.Builder(this)
            builder.withTipWord("加载中...")
            loadingDialog = builder.build()
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnCancelListener {
                printLog("RewardAdLoaderActivity >> loading cancel!")
            }
            loadingDialog!!.setOnDismissListener {
                printLog("RewardAdLoaderActivity >> loading dismiss!")
                finish()
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            it.dismiss()
        }
    }

    /**
     * Applies the same transition call as onCreate before super.finish, then releases the task, so
     * every route that finishes the activity also releases it.
     */
    override fun finish() {
        overridePendingTransition(-1,-1)
        super.finish()
        rewardTask.release()
    }

    override fun getContentView(): Int {
        return R.layout.reward_ad_activity_reward_ad_loader
    }

    /**
     * Missing extras become empty strings. The loading dialog is shown before the task starts, so
     * it stays visible while the ad loads.
     */
    override fun init() {
        val taskCode = intent.getStringExtra(TASK_CODE_KEY) ?: ""
        val sceneName = intent.getStringExtra(SCENE_NAME_EN_KEY) ?: ""
        val subSceneName = intent.getStringExtra(SUB_SCENE_NAME_EN_KEY) ?: ""
        val platformName = intent.getStringExtra(PLATFORM_KEY) ?: ""
        showLoading6()
        val adSlot = AdSlot.Builder()
            .taskCode(taskCode)
            .sceneNameEn(sceneName)
            .subSceneNameEn(subSceneName)
            .platform(platformName)
            .build()
        // Both outcomes end the same way. The dialog's dismiss listener already calls finish, and
        // finish is then called again directly.
        rewardTask.start(adSlot, object : IOnRewardTaskListener.OnRewardTaskListenerWrapper() {

            override fun onRewardTaskFailed(code: Int, message: String?) {
                super.onRewardTaskFailed(code, message)
                dismissLoadingDialog()
                finish()
            }

            override fun onRewardTaskClosed(isAdComplete: Boolean) {
                super.onRewardTaskClosed(isAdComplete)
                dismissLoadingDialog()
                finish()
            }
        })
    }

    fun doNothing(){

    }

    /**
     * The transition and the ImmersionBar full-screen, transparent-status-bar setup run before
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(-1,-1)
        ImmersionBar.with(this)
            .fullScreen(true)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .keyboardEnable(false)
            .init()
        super.onCreate(savedInstanceState)
    }

    /**
     * Releases the task again after super.onDestroy, in addition to the release in finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardTask.release()
    }
}
