// Stand-in for the Ariver cross-process call callback (not served): hears the answer Bundle of a
// call made to the main process.
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

public interface RemoteCallback {
    void callback(Bundle data);
}
