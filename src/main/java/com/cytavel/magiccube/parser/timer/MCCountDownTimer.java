/*
 * Abstract countdown that calls onTick at roughly fixed intervals and onFinish once the remaining
 * time drops to finishThreshold, driven by messages to a Handler. start() records a stop time on
 * the elapsedRealtime clock and posts the first tick at once. Each handled tick computes the time
 * left, reports it and schedules the next one, correcting for time spent in onTick. cancel() and
 * the handler synchronize on the timer, so a cancel takes effect before any later tick runs.
 */
package com.cytavel.magiccube.parser.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MCCountDownTimer {
    private static final int MSG_TICK = 1;

    private long millisInFuture;

    private long countDownInterval;

    private long stopTimeMillis;

    private long finishThreshold = 0;

    private boolean cancelled = false;

    public MCCountDownTimer(long millisInFuture, long countDownInterval, long finishThreshold) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // Non-positive thresholds become 0, so by default onFinish fires only once the stop time
        // has been reached or passed.
        if (finishThreshold <= 0) {
            finishThreshold = 0L;
        }
        this.finishThreshold = finishThreshold;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public final synchronized MCCountDownTimer start() {
        cancelled = false;
        // Example: 500 ms with a threshold of 1000 calls onFinish straight away on the calling
        // thread, with no onTick.
        if (millisInFuture <= finishThreshold) {
            onFinish();
            return this;
        }
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes.
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * timer, so callbacks run there and that thread needs a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MCCountDownTimer.this) {
                // A tick dequeued just before cancel() removed pending messages still arrives
                // here, and this check drops it.
                if (cancelled) {
                    return;
                }

                long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= finishThreshold) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = 0;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    if (millisLeft < countDownInterval) {
                        // Less than one interval remains, so it waits only for the rest: 400 ms
                        // left with a 10 ms onTick gives 390, and the next message lands near the
                        // stop time and finishes.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = countDownInterval - lastTickDuration;

                        // If onTick overran the interval, whole intervals are added until the
                        // delay is not negative, skipping missed ticks: interval 1000 and a 2300
                        // ms onTick give -1300, then -300, then 700.
                        while (delay < 0) {
                            delay += countDownInterval;
                        }
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
