/*
 * Runs a countdown for a layout node. Show and visibility calls start one CountDownTimerHelper,
 * and pause, stop and hiding cancel it. Each tick writes the remaining milliseconds into the
 * node's scope data, or into its data when there is no scope, and then calls the optional
 * callback. The finish also notifies a widget that implements IOnCardCountDownListener. The
 * running flag stops a repeated show from restarting a live timer unless the template is dirty.
 * refresh only rewrites the remaining time and never touches the timer.
 */
package com.cytavel.magiccube.v2.node

import android.app.Activity
import android.os.Build
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.parser.timer.CountDownTimerHelper
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.click.IOnCardCountDownListener
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.ext.logD

/**
 * 倒计时控制器 用于复位倒计时 & 停止倒计时
 */
class VCountDownNode(viewModel: BaseViewModel, type: String) :
    VNode(viewModel, type), CountDownTimerHelper.ICountDownCallback {

    /**
     * Receives the node itself, with its data and scope data, on every tick and on the finish.
     */
    fun interface ICountDownCallback {
        fun onCountDown(countDownNode: VNode, data: Data, scopeData: ScopeData?)
    }

    private var callback: ICountDownCallback? = null

    private val timer = CountDownTimerHelper()

    private var running = false

    private fun resolveCountingType(viewModel: LayoutViewModel): String {
        // Falls back to "time" when the countingType expression yields no string.
        return getSafeMap(viewModel.countingType).asString() ?: "time"
    }

    private fun updateScopeValue(countingType: String, remainMs: Long) {
        // Scope data takes priority; plain data is written only when no scope data is bound.
        if (getScopeData() != null) {
            getScopeData()?.putTimeParts(countingType, remainMs)
        } else {
            getData()?.putTimeParts(countingType, remainMs)
        }
    }

    private fun dispatchFinish(finished: Boolean) {
        // Without a view, or when the hosting Activity is finishing or destroyed, the timer is
        // cancelled, but the callback below still runs for this call.
        var context = widget?.view
        // 做个兜底
        if (context == null) {
            stopTimer()
        }
        if (context?.getContext() is Activity) {
            val activity = context?.getContext() as Activity?
            if (activity?.isFinishing == true) {
                // 页面结束时的兜底
                stopTimer()
            }

            // Activity.isDestroyed exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= 17 && activity?.isDestroyed == true) {
                // 页面销毁时的兜底
                stopTimer()
            }
        }
        runSafely {
            // 处理回调
            callback?.onCountDown(this, getData()!!, getScopeData())
            // Only the call from onFinish reaches the widget's onFinish; ticks do not.
            if (finished) {
                if (widget is IOnCardCountDownListener) {
                    (widget as? IOnCardCountDownListener)?.onFinish()
                }
            }
        }
    }

    private fun stopTimer() {
        // 停止方法回收timer
        timer.cancel()
        running = false
    }

    private fun startTimer() {
        val vm = viewModel as? LayoutViewModel ?: return
        val clockOffset = getSafeMap(vm.clockOffset).asLong() ?: 0L
        val deadline = getSafeMap(vm.deadline).asLong() ?: 0L
        val interval = getSafeMap(vm.interval).asLong() ?: 1000L
        val stopThreshold = getSafeMap(vm.stop).asLong() ?: 0L
        val countingType = resolveCountingType(vm)
        // Example: a deadline of now + 10000 with clockOffset 2000 gives 12000 ms left; a past
        // deadline clamps to 0.
        var initialRemain = deadline - System.currentTimeMillis() + clockOffset
        if (initialRemain <= 0) {
            initialRemain = 0
        }
        // With a clean template and a running timer, the current countdown keeps going; a dirty
        // template restarts it with freshly read values.
        if (template.isDirty().not()) {
            if (running) {
                return
            }
        }
        // Cancelling first means an already expired deadline leaves no timer running.
        stopTimer()
        val safeStopThreshold = if (stopThreshold > 0L) stopThreshold else 0L
        // Intervals are clamped to at least 1000 ms, so 500 becomes 1000; a negative stop
        // threshold becomes 0.
        val safeInterval = if (interval > 1000L) interval else 1000L
        // With 3000 ms left and a stop threshold of 5000, no timer starts and the widget's
        // onExpire is called instead.
        if (initialRemain <= safeStopThreshold) {
            if (widget is IOnCardCountDownListener) {
                (widget as? IOnCardCountDownListener)?.onExpire()
            }
            return
        }
        logD("初始化 >> clockOffset: $clockOffset deadline: $deadline interval: $safeInterval stop: $safeStopThreshold countingType: $countingType")
        logD("开始倒计时 >> millisInFuture: $initialRemain countDownInterval: $safeInterval")
        timer.start(initialRemain, safeInterval, safeStopThreshold, this)
        running = true
    }

    override fun onFinish() {
        val vm = viewModel as? LayoutViewModel ?: return
        updateScopeValue(resolveCountingType(vm), 0)
        dispatchFinish(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        val vm = viewModel as? LayoutViewModel ?: return
        updateScopeValue(resolveCountingType(vm), millisUntilFinished)
        dispatchFinish(false)
    }

    /**
     * 设置倒计时回调
     */
    fun setCountDownCallback(callback: ICountDownCallback) {
        this.callback = callback
    }

    /**
     * 更新可见性
     */
    override fun dispatchVisibility(show: Boolean) {
        // Children are updated first through the base class, then this node's own timer starts or
        // stops.
        super.dispatchVisibility(show)
        if (show) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    /**
     * 暂停Node
     */
    override fun pause() {
        super.pause()
        stopTimer()
    }

    /**
     * 停止Node
     */
    override fun stop() {
        super.stop()
        stopTimer()
    }

    /**
     * 显示时启动倒计时
     */
    override fun onShow() {
        super.onShow()
        startTimer()
    }


    /**
     * 刷新并更新剩余时间
     */
    override fun refresh() {
        super.refresh()
        val vm = viewModel as? LayoutViewModel ?: return
        val clockOffset = getSafeMap(vm.clockOffset).asLong() ?: 0L
        val deadline = getSafeMap(vm.deadline).asLong() ?: 0L
        val countingType = resolveCountingType(vm)
        // Same remaining-time formula as startTimer, clamped to 0, so displayed values update
        // without restarting the timer.
        var remainMs = deadline - System.currentTimeMillis() + clockOffset
        if (remainMs <= 0) {
            remainMs = 0
        }
        updateScopeValue(countingType, remainMs)
    }
}
