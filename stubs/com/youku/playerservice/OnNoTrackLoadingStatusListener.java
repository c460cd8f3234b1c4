// Stand-in for the Youku player SDK (not served): buffering that the statistics do not count.
package com.youku.playerservice;

public interface OnNoTrackLoadingStatusListener {
    void onNoTrackStartLoading();

    void onNoTrackEndLoading();
}
