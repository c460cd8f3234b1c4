// Stand-in for the container's pull-to-refresh state observer (mPaaS, not served): the states a
// pulled page goes through (open, loading, finish, over), the pull progress, and the moment before
// the header collapses.
package com.mpaas.mriver.integration.view.content;

public interface IPullableStateObserver {
    void onOpen();

    void onLoading();

    void onFinish();

    void onOver();

    void onProgressUpdate(int progress);

    void beforeCollapseAnimation(H5PullFinishListener listener);

    /** The refresh has ended and the header is back. */
    void onRefreshFinish();
}
