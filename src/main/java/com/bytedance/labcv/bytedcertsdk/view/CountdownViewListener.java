package com.bytedance.labcv.bytedcertsdk.view;

/**
 * Callbacks for each countdown tick and for the countdown's end.
 */
public interface CountdownViewListener {

    void onTick(int i);

    void onFinish();
}
