// Stand-in for the Ariver debug console extension point (not served).
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface DebugConsolePoint extends Extension {
    void sendMsgToConsoleView(JSONObject message);

    /** Shows or hides the console's toggle button on the app's pages. */
    void showToggleButton(boolean show);
}
