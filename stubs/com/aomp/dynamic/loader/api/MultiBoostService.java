// Stand-in for the device performance boost service (not served): a framework service that raises the
// hardware clocks or a thread's priority while media plays. The device here has none to raise, so nothing
// registers it and callers find no service.
package com.aomp.dynamic.loader.api;

import android.content.Context;

public interface MultiBoostService {

    interface OnPermissionListener {
        void onPermissionResult(boolean success);
    }

    void setApiContext(Context context, String bizName);

    void checkPermission(OnPermissionListener listener);

    void beginHardwareAccelerated(int level);

    void endHardwareAccelerated(int level);

    void requestThreadPriority(long threadId);

    void cancelThreadPriority(long threadId);
}
