/*
 * Wraps Android's CountDownTimer behind one shared instance held in the companion and driven
 * through companion calls. startToCountDown gets or creates that instance, starts its timer only
 * when the timer is marked cancelled, and attaches the listener that MyCountDownTimer's onTick and
 * onFinish forward to. stopCountDown detaches the listener, stops the timer and returns the last
 * remaining time seen. cancel also drops the instance, so the next start builds a fresh one with
 * the default duration. The running flag is companion state, set by a start and cleared by a stop
 * or a finish.
 */
package com.cytavel.ads.utils

import android.os.CountDownTimer

/**
 * 倒计时工具
 */
class CountDownTimerUtil private constructor(millisInFuture: Long, countDownInterval: Long) {


    /**
     * 倒计时完成或过程中回调监听
     */
    interface OnCountDownTimerListener {
        fun onNext(millisUntilFinished: Long);

        fun onFinish();
    }


    /**
     * 倒计时器
     */
    var countDownTimer: MyCountDownTimer;

    fun setContinueCountDownTimer(): MyCountDownTimer {
        countDownTimer = MyCountDownTimer(DefauteMillisInFuture, DefauteCountDownInterval);
        return countDownTimer
    }

    fun setContinueCountDownTimer(currentTime: Long, countDownInterval: Long): MyCountDownTimer {
        countDownTimer = MyCountDownTimer(currentTime, countDownInterval)
        return countDownTimer;
    }


    /**
     * 倒计时监听实例
     */
    private var onCountDownTimerListener: OnCountDownTimerListener? = null

    fun setOnCountDownTimerListener(onCountDownTimerListener: OnCountDownTimerListener?) {
        this.onCountDownTimerListener = onCountDownTimerListener
    }

    companion object {

        /**
         * 默认的倒计时时间
         *
         * 如倒计时5秒 ，默认就是5000
         */
        private const val DefauteMillisInFuture: Long = 5 * 1000

        /**
         * 默认的倒计时回调间隔
         */
        private const val DefauteCountDownInterval: Long = 1

        private var countDownTimerUtil: CountDownTimerUtil? = null

        private fun getDefault(): CountDownTimerUtil {
            return newInstance(DefauteMillisInFuture, DefauteCountDownInterval)
        }

        /**
         * 重置操作
         */
        fun cancel() {
            stopCountDown()
            countDownTimerUtil = null;
        }


        /**
         * 创建默认的实例
         */
        fun newInstance(millisInFuture: Long, countDownInterval: Long): CountDownTimerUtil {
            // millisInFuture and countDownInterval are used only when no instance exists yet;
            // later calls return the existing one unchanged.
            if (countDownTimerUtil == null) {
                countDownTimerUtil = CountDownTimerUtil(millisInFuture, countDownInterval)
            }
            return countDownTimerUtil!!
        }

        private var isRunning = false;

        fun isRunning() = isRunning

        /**
         * 启动倒计时
         */
        fun startToCountDown(
            currentTime: Long,
            countDownInterval: Long,
            onCountDownTimerListener: OnCountDownTimerListener?
        ) {
            with(getDefault()) {
                if (countDownTimer.ismCancelled()) {
                    // A positive currentTime such as 3000 makes a new 3000 ms timer, 0 makes a new
                    // default 5000 ms timer ticking every 1 ms, and a negative value reuses the
                    // current timer.
                    val timer = when {
                        currentTime > 0.005F -> setContinueCountDownTimer(
                            currentTime = currentTime,
                            countDownInterval = countDownInterval
                        )
                        currentTime == 0L -> setContinueCountDownTimer()

                        else -> countDownTimer // 默认原有执行路径
                    }
                    timer.toStart()
                    isRunning = true;
                    this.onCountDownTimerListener = onCountDownTimerListener
                }
            }
        }

        /**
         * 停止倒计时
         */
        fun stopCountDown(): Long {
            with(getDefault()) {
                onCountDownTimerListener = null;
                isRunning = false;
                // Returns the remaining milliseconds from this timer's last onTick, or 0 if it has
                // not ticked.
                return countDownTimer.toStop()
            }

        }


    }

    init {
        countDownTimer = MyCountDownTimer(millisInFuture, countDownInterval)

    }

    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Starts true so a fresh timer counts as startable; onTick clears it, and onFinish and
         * toStop set it again.
         */
        private var mCancelled = true;

        /**
         * 记录上次的倒计时时间
         */
        private var currentTime: Long = 0L;


        fun ismCancelled() = mCancelled
        override fun onFinish() {
            setCancelled(true)
            isRunning = false

            onCountDownTimerListener?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            setCancelled(false)


            onCountDownTimerListener?.onNext(millisUntilFinished = millisUntilFinished);
        }

        fun setCancelled(cancelled: Boolean) {
            if (this.mCancelled != cancelled)
            {
                this.mCancelled = cancelled
            }
        }

        fun toStart() {

            if (ismCancelled()) {
                start();
            }
        }

        fun toStop() :Long{
            if (!ismCancelled()) {
                setCancelled(true);
                cancel()
            }
            return currentTime;
        }

    }

}
