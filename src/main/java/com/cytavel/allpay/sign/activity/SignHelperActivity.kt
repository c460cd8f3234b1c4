/*
 * Runs one signing flow and hands its outcome to a caller-supplied callback. Callers go through
 * start, which puts the callback in a companion field shared by every instance and passes channel,
 * charge info and original request as extras. onCreate reads the extras back, and startSign asks
 * createModule for a module for that channel. The module's listener reports back only while the
 * activity is alive. Each outcome invokes the callback once, clears it and finishes the activity.
 */
package com.cytavel.allpay.sign.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cytavel.allpay.base.AllPayBaseActivity
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.HBSignErrorType
import com.cytavel.allpay.sign.module.BaseSignModule
import com.cytavel.allpay.sign.module.createModule

/**
 * 签约结果回调使用.
 */
internal class SignHelperActivity: AllPayBaseActivity() {
    /**
     * Null until startSign runs, and stays null when createModule has nothing for the channel.
     */
    var module: BaseSignModule? = null
    var channel = ""
    /**
     * onPause 的次数，回调签约结果时减一.
     */
    private var pauseDepth = 0

    override fun getLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = intent.getStringExtra(EXTRA_CHANNEL) ?: ""
        val originalRequest = intent.getStringExtra(EXTRA_ORIGINAL_REQUEST) ?: ""
        val chargeInfo = intent.getStringExtra(EXTRA_CHARGE_INFO) ?: ""
        startSign(channel, chargeInfo, originalRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (callBack !== null) {
            callBack = null
        }
        module?.onBeforeSign()
    }

    override fun onPause() {
        super.onPause()
        pauseDepth++
    }

    override fun onResume() {
        super.onResume()
        //只有一次onPause后回到本页面时才通知签约模块。
        if (pauseDepth == 1) {
            // Example: at launch, onResume sees depth 0, so the module is not called. Leaving for
            // another app pauses to 1, and coming back calls the module. A second trip makes it 2,
            // so later returns stay silent.
            module?.onResume()
        }
    }

    override fun onBackPressed() {
        //签约过程中屏蔽返回键。
    }

    private fun startSign(channel: String, chargeInfo: String, originalRequest: String) {
        val module = createModule(this, channel)
        this.module = module
        // The failure is reported before any listener is set, so the caller still hears a result
        // and the activity still finishes.
        if (module === null) {
            notifyFailure(HBSignErrorType.NOT_SUPPORT.errorCode, HBSignErrorType.NOT_SUPPORT.errorMsg)
            return
        }
        module.signParams = chargeInfo
        module.currentScene = channel
        module.resultListener = object : OnSignResultListener {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                // Results that arrive once the activity is finishing or destroyed are dropped, so
                // only the first outcome reaches notifySuccess or notifyFailure.
                if (!isFinishing && !isDestroyed) {
                    notifyFailure(errorCode, errorMsg)
                }
            }

            override fun onSuccess() {
                if (!isFinishing && !isDestroyed) {
                    notifySuccess()
                }
            }
        }
        module.startSign(originalRequest)
    }

    private fun notifySuccess() {
        pauseDepth--
        callBack?.onSuccess()
        // Clearing the shared field means a later call on this path cannot reach the same caller
        // twice.
        callBack = null
        finish()
    }

    private fun notifyFailure(errorCode: Int, errorMsg: String?) {
        pauseDepth--
        callBack?.onFailure(errorCode, errorMsg ?: "")
        callBack = null
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero for both resources turns off the closing animation.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val EXTRA_ORIGINAL_REQUEST = "key_original_request"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_CHARGE_INFO = "chargeInfo"
        /**
         * One slot for all instances, so a new start replaces any callback still waiting.
         */
        private var callBack: CallBack? = null

        fun getCallBack() = callBack
        fun setCallBack(newValue: CallBack?) {
            callBack = newValue
        }

        fun start(context: Context, channel: String, chargeInfo: String, originRequest: String,
                  callback: CallBack) {
            setCallBack(callback)
            val intent = Intent(context, SignHelperActivity::class.java)
            intent.putExtra(EXTRA_CHANNEL, channel)
            intent.putExtra(EXTRA_CHARGE_INFO, chargeInfo)
            intent.putExtra(EXTRA_ORIGINAL_REQUEST, originRequest)
            context.startActivity(intent)
        }
    }

    interface CallBack {
        fun onSuccess()
        fun onFailure(errorCode: Int, errorMsg: String)
    }
}
