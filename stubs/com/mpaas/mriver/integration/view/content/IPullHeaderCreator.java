// Stand-in for the container's pull-to-refresh header factory (mPaaS, not served).
package com.mpaas.mriver.integration.view.content;

import android.content.Context;
import android.view.ViewGroup;

public interface IPullHeaderCreator {
    IPullHeaderView createHeader(Context context, ViewGroup parent);
}
