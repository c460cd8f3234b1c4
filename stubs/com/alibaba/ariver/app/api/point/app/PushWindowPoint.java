// Stand-in for the Ariver push-window extension point (not served): told before a page of the app
// opens a new window; true when an extension took the push.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PushWindowPoint extends Extension {
    boolean handlePushWindow(Page page, String action, Bundle startParams, Bundle options);
}
