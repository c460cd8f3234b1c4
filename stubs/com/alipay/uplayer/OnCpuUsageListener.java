// Stand-in for the Youku/uplayer player SDK (not served): callback for the CPU use of playback (percent).
package com.alipay.uplayer;

public interface OnCpuUsageListener {
    void onCpuUsage(int ratio);
}
