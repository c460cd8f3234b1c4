// Stand-in for the Ariver splash view type (not served): the loading screen shown while an app starts.
package com.alibaba.ariver.app.api.ui.loading;

import com.alibaba.ariver.app.api.EntryInfo;

import java.util.Map;

public interface SplashView {
    enum Status {
        WAITING, LOADING, ERROR, EXIT
    }

    interface ExitListener {
        void onExit();
    }

    Status getStatus();

    void showLoading(EntryInfo loadingInfo);

    void update(EntryInfo entryInfo);

    void showError(String errorCode, String errorMsg, Map<String, String> extras);

    void exit(ExitListener listener);

    boolean backPressed();
}
