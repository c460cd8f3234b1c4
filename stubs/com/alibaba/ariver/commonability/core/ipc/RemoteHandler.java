// Stand-in for the Ariver remote call handler type (not served): answers one call made through
// RVRemoteUtils with a Bundle.
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

public interface RemoteHandler {
    void handle(Bundle data, RemoteCallback callback);
}
