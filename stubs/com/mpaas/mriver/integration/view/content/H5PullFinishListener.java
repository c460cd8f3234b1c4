// Stand-in for the container's pull-to-refresh finish listener (mPaaS, not served): told when the
// pull header may collapse.
package com.mpaas.mriver.integration.view.content;

public interface H5PullFinishListener {
    void onPullFinish();
}
