// Stand-in for the Ariver tools app life-cycle manager type (not served): the tools' listeners on the
// debugged app going to the background or exiting.
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

public interface RVToolsAppLifeCycleManager {
    void registerListener(Listener listener);

    interface Listener {
        void onAppHide(App app);

        void onAppExit(App app);
    }
}
