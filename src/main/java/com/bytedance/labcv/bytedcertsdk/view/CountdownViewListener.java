package com.bytedance.labcv.bytedcertsdk.view;

/**
 * Starts the countdown, and sets its length in seconds.
 */
public interface CountdownViewListener {

    void setCountdownSeconds(int second);

    void startCountdown();
}
