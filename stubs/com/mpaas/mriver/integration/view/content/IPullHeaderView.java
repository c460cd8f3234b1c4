// Stand-in for the container's pull-to-refresh header type (mPaaS, not served): the view shown above
// the content while it is pulled down.
package com.mpaas.mriver.integration.view.content;

import android.view.View;

public interface IPullHeaderView {
    View getView();

    /** The pull went past the header's height (true) or back under it. */
    void onOpen(boolean over);

    /** The refresh runs. */
    void onLoading();

    /** The refresh ended. */
    void onFinish();
}
